/*
 * A mutable settings holder that SDKInitializer.initialize reads for the environment, channel id,
 * license and debug flag.
 */
package com.evrerel.universalapp.sdk;

public class SDKConfiguration {
    public static final String ENV_DEV = "dev";
    public static final String ENV_TEST = "test";
    public static final String ENV_ONLINE = "online";
    /**
     * Defaults to ENV_ONLINE. SDKInitializer matches only these three constants exactly, by
     * equals.
     */
    private String env = ENV_ONLINE;

    /**
     * 渠道号
     */
    private String channelId;

    /**
     * license协议
     */
    private String license;

    /**
     * Off unless set; initialize copies it into AppConstant.DEBUG.
     */
    private boolean debugable = false;

    public String getChannelId() {
        return channelId;
    }

    public String getEnv() {
        return env;
    }

    public String getLicense() {
        return license;
    }

    public boolean isDebugable() {
        return debugable;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setDebugable(boolean debugable) {
        this.debugable = debugable;
    }

    public void setEnv(String env) {
        this.env = env;
    }

    public void setLicense(String license) {
        this.license = license;
    }
}
