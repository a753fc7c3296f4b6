/*
 * Carries the settings of a channel with two server endpoints, a speed endpoint and a no-speed
 * endpoint, each an IP and a port. It also holds a key, credentials, a priority, a direction, up
 * and down rate bounds, and three flags. Every member is a plain getter or setter with no
 * validation, so no rule between values, such as a minimum staying below its maximum, is enforced
 * here. PingTest reads the speed IP and port from the instance the accelerator returns, and uses
 * them as the target of its probes. The fields are declared after the accessors that use them,
 * which Java allows.
 */
package com.huawei.sa.model;

public class SecureChannel {
    /**
     * This field has no initializer, so until setSpeedServerIp runs the IP is null and the port
     * below is 0. A PingTest built at that point would aim its probes at that null address and
     * port 0.
     */
    private String speedServerIp;
    private int speedServerPort;
    public String getSpeedServerIp() {
        return speedServerIp;
    }

    public void setSpeedServerIp(String speedServerIp) {
        this.speedServerIp = speedServerIp;
    }

    public int getSpeedServerPort() {
        return speedServerPort;
    }

    public void setSpeedServerPort(int speedServerPort) {
        this.speedServerPort = speedServerPort;
    }

    public String getNoSpeedServerIp() {
        return noSpeedServerIp;
    }

    public void setNoSpeedServerIp(String noSpeedServerIp) {
        this.noSpeedServerIp = noSpeedServerIp;
    }

    public int getNoSpeedServerPort() {
        return noSpeedServerPort;
    }

    public void setNoSpeedServerPort(int noSpeedServerPort) {
        this.noSpeedServerPort = noSpeedServerPort;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getMinUpStreamSpeedRate() {
        return minUpStreamSpeedRate;
    }

    public void setMinUpStreamSpeedRate(int minUpStreamSpeedRate) {
        this.minUpStreamSpeedRate = minUpStreamSpeedRate;
    }

    public int getMinDownStreamSpeedRate() {
        return minDownStreamSpeedRate;
    }

    public void setMinDownStreamSpeedRate(int minDownStreamSpeedRate) {
        this.minDownStreamSpeedRate = minDownStreamSpeedRate;
    }

    public int getMaxUpStreamSpeedRate() {
        return maxUpStreamSpeedRate;
    }

    public void setMaxUpStreamSpeedRate(int maxUpStreamSpeedRate) {
        this.maxUpStreamSpeedRate = maxUpStreamSpeedRate;
    }

    public int getMaxDownStreamSpeedRate() {
        return maxDownStreamSpeedRate;
    }

    public void setMaxDownStreamSpeedRate(int maxDownStreamSpeedRate) {
        this.maxDownStreamSpeedRate = maxDownStreamSpeedRate;
    }

    public int getDirection() {
        return direction;
    }

    public void setDirection(int direction) {
        this.direction = direction;
    }

    public String getAuthPass() {
        return authPass;
    }

    public void setAuthPass(String authPass) {
        this.authPass = authPass;
    }

    public String getAuthName() {
        return authName;
    }

    public void setAuthName(String authName) {
        this.authName = authName;
    }

    /**
     * The three boolean properties use the JavaBeans is-prefix form, so reflective tools see the
     * properties useAES, returnInner and udp.
     */
    public boolean isUseAES() {
        return useAES;
    }

    public void setUseAES(boolean useAES) {
        this.useAES = useAES;
    }

    public boolean isReturnInner() {
        return returnInner;
    }

    public void setReturnInner(boolean returnInner) {
        this.returnInner = returnInner;
    }

    public boolean isUdp() {
        return udp;
    }

    public void setUdp(boolean udp) {
        this.udp = udp;
    }

    /**
     * These fields have no initializer either, so the strings start as null and the ints as 0.
     */
    private String noSpeedServerIp;
    private int noSpeedServerPort;
    private String secretKey;
    private int priority;
    /**
     * The four rate bounds are independent ints. Nothing ties a minimum to its maximum, and
     * nothing ties the up rates to the down rates.
     */
    private int minUpStreamSpeedRate;
    private int minDownStreamSpeedRate;
    private int maxUpStreamSpeedRate;
    private int maxDownStreamSpeedRate;
    private int direction;
    private String authPass;
    private String authName;
    /**
     * These three flags are the only fields here with explicit initial values. A new instance
     * therefore reports udp and returnInner as true before any setter is called.
     */
    private boolean useAES = false; // 默认为false
    private boolean returnInner = true; //默认为true
    private boolean udp = true; //默认为true

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so an empty value prints as '' and an unset
        // one as 'null'. The flags are labelled isUseAES, isReturnInner and isUdp rather than by
        // their field names.
        return "SecureChannel{" +
                "speedServerIp='" + speedServerIp + '\'' +
                ", speedServerPort=" + speedServerPort +
                ", noSpeedServerIp='" + noSpeedServerIp + '\'' +
                ", noSpeedServerPort=" + noSpeedServerPort +
                ", secretKey='" + secretKey + '\'' +
                ", priority=" + priority +
                ", minUpStreamSpeedRate=" + minUpStreamSpeedRate +
                ", minDownStreamSpeedRate=" + minDownStreamSpeedRate +
                ", maxUpStreamSpeedRate=" + maxUpStreamSpeedRate +
                ", maxDownStreamSpeedRate=" + maxDownStreamSpeedRate +
                ", direction=" + direction +
                ", authPass='" + authPass + '\'' +
                ", authName='" + authName + '\'' +
                ", isUseAES=" + useAES +
                ", isReturnInner=" + returnInner +
                ", isUdp=" + udp +
                '}';
    }
}
