/*
 * Callback pairing a mid-fetch result with an authorization result.
 */
package com.melteza.account.engine;

public interface IRemindCallBack {
	 //用来监控mid，isSucess:true获取mid成功，否则失败,mid:对应项目的mid字段
	void getMidResult(boolean isSucess,String mid);
	//用来获取授权结果，isSucess:true获取授权成功，否则失败
	void doAuthResult(boolean isSucess);
}
