package com.huawei.gameqos.config;

/**
 * Two no-argument callbacks, one for each lifecycle change.
 */
public interface GameQosListener {
	/**
	 * 
	 * onStartedCallback. <br>
	 */
	public void onStarted();

	/**
	 * 
	 * onStoppedCallback. <br>
	 */
	public void onStopped();
}
