/*
 * Callback receiving the boolean outcome of an authorization call.
 */
package com.melteza.account.engine;

public interface IAuthCallBack {
	 //用来监控授权api结果，result:true授权成功，否则失败
	void doAuthResult(boolean result);
}
