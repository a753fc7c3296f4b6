/*
 * Holds one channel's settings as plain fields: three server endpoints (speed, no-speed and
 * acquisition), a secret key, an auth name and password, a priority, upstream and downstream rate
 * bounds, and a direction. Every setter stores its argument unchanged and every getter returns it,
 * with no validation or cross-field checks. The object shares no state, so its methods can be
 * called in any order.
 */
package com.huawei.savip.settings;

public class SecureChannel {

	/**
	 * No field has an initializer, so until set the string fields are null and the int fields are
	 * 0, unlike the defaults LocalParameters supplies.
	 */
	private String speedServerIp;     //加速业务的加速ip
	/**
	 * Ports are plain ints with no range check; Constants.CHECK_PORT is not applied here, so an
	 * out-of-range value is stored as given.
	 */
	private int speedServerPort;

	private String noSpeedServerIp;   //加速业务的无速率ip
	private int noSpeedServerPort;

	private String acquisitionServerIp;
	private int acquisitionServerPort;

	private String secretKey;   //密钥

	private int priority;   //优先级

	/**
	 * Min and max rates are independent fields; nothing checks that a minimum stays at or below
	 * its maximum, so a minimum of 10 with a maximum of 5 is stored unchanged.
	 */
	private int minUpStreamSpeedRate;
	private int minDownStreamSpeedRate;

	private int maxUpStreamSpeedRate;
	private int maxDownStreamSpeedRate;

	/**
	 * Direction is a bare int; the class gives it no set of allowed values.
	 */
	private int direction;
	/**
	 * Name and password are stored as plain Strings and kept until overwritten; the class never
	 * clears them.
	 */
	private String authPass;
	private String authName;

	/**
	 * @return the authPass
	 */
	public String getAuthPass() {
		return authPass;
	}
	/**
	 * @param authPass the authPass to set
	 */
	public void setAuthPass(String authPass) {
		this.authPass = authPass;
	}
	/**
	 * @return the authName
	 */
	public String getAuthName() {
		return authName;
	}
	/**
	 * @param authName the authName to set
	 */
	public void setAuthName(String authName) {
		this.authName = authName;
	}

	/**
	 * @return the speedServerIp
	 */
	public String getSpeedServerIp() {
		return speedServerIp;
	}
	
	/**
	 * @param speedServerIp the speedServerIp to set
	 */
	public void setSpeedServerIp(String speedServerIp) {
		this.speedServerIp = speedServerIp;
	}
	
	/**
	 * @return the speedServerPort
	 */
	public int getSpeedServerPort() {
		return speedServerPort;
	}
	
	/**
	 * @param speedServerPort the speedServerPort to set
	 */
	public void setSpeedServerPort(int speedServerPort) {
		this.speedServerPort = speedServerPort;
	}
	
	/**
	 * @return the noSpeedServerIp
	 */
	public String getNoSpeedServerIp() {
		return noSpeedServerIp;
	}
	
	/**
	 * @param noSpeedServerIp the noSpeedServerIp to set
	 */
	public void setNoSpeedServerIp(String noSpeedServerIp) {
		this.noSpeedServerIp = noSpeedServerIp;
	}
	
	/**
	 * @return the noSpeedServerPort
	 */
	public int getNoSpeedServerPort() {
		return noSpeedServerPort;
	}
	
	/**
	 * @param noSpeedServerPort the noSpeedServerPort to set
	 */
	public void setNoSpeedServerPort(int noSpeedServerPort) {
		this.noSpeedServerPort = noSpeedServerPort;
	}
	
	/**
	 * @return the acquisitionServerIp
	 */
	public String getAcquisitionServerIp() {
		return acquisitionServerIp;
	}
	
	/**
	 * @param acquisitionServerIp the acquisitionServerIp to set
	 */
	public void setAcquisitionServerIp(String acquisitionServerIp) {
		this.acquisitionServerIp = acquisitionServerIp;
	}
	
	/**
	 * @return the acquisitionServerPort
	 */
	public int getAcquisitionServerPort() {
		return acquisitionServerPort;
	}
	
	/**
	 * @param acquisitionServerPort the acquisitionServerPort to set
	 */
	public void setAcquisitionServerPort(int acquisitionServerPort) {
		this.acquisitionServerPort = acquisitionServerPort;
	}

	/**
	 * Returns the stored key string as it was set; no encoding or decoding happens here.
	 */
	public String getSecretKey() {
		return secretKey;
	}

	public void setSecretKey(String secretKey) {
		this.secretKey = secretKey;
	}

	/**
	 * @return the priority
	 */
	public int getPriority() {
		return priority;
	}
	
	/**
	 * @param priority the priority to set
	 */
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
		this.direction =direction;
	}

	@Override
	public String toString() {
		// Builds the text from every field, including secretKey, authPass and authName, as they
		// are. String fields are wrapped in single quotes, so an unset one prints as 'null', while
		// ints print bare.
		return "SecureChannel{" +
				"speedServerIp='" + speedServerIp + '\'' +
				", speedServerPort=" + speedServerPort +
				", noSpeedServerIp='" + noSpeedServerIp + '\'' +
				", noSpeedServerPort=" + noSpeedServerPort +
				", acquisitionServerIp='" + acquisitionServerIp + '\'' +
				", acquisitionServerPort=" + acquisitionServerPort +
				", secretKey='" + secretKey + '\'' +
				", authPass='" + authPass + '\'' +
				", authName='" + authName + '\'' +
				", priority=" + priority +
				", minUpStreamSpeedRate=" + minUpStreamSpeedRate +
				", minDownStreamSpeedRate=" + minDownStreamSpeedRate +
				", maxUpStreamSpeedRate=" + maxUpStreamSpeedRate +
				", maxDownStreamSpeedRate=" + maxDownStreamSpeedRate +
				", direction=" + direction +
				'}';
	}
}
