package com.lorbemex.huilife.util;

/**
 * 打开页面等待结果时用的请求码.
 */
public class RequestCode {

	/** 换城市 */
	public static final int CHANGE_CITY = 3001;

	/** 家庭或城市有变动 */
	public static final int UPDATE_CHANGE = 3002;
}
