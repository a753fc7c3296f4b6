package com.lorbemex.huilife.util;

/**
 * 页面回传的结果码.
 */
public class ResultCode {

	/** 家庭或城市有变动 */
	public static final int UPDATE_CHANGE = 3002;
}
