package com.obletec.sdk.migureader.productcharge;

/**
 * 订阅结果
 */
public class ProductChargeResult {

	// 取消订阅
	public static final int RESULT_CANCEL = 1;

	// 已经订购
	public static final int RESULT_RESERVE = 2;

	// 出现异常
	public static final int RESULT_ERROR = 3;

	// 返回到听书界面
	public static final int RESULT_LISTEN_BACK = 4;

}
