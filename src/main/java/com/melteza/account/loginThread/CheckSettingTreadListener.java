/*
 * Receives the single outcome of a CheckSettingThread check.
 */
package com.melteza.account.loginThread;

public interface CheckSettingTreadListener {

	/**
	 * login fail
	 */
	void onFail(Throwable t);

	/**
	 * login success
	 */
	void onSucess();

}
