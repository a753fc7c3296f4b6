package com.huawei.sa.speedtest;

/**
 * One instance can receive both Integer samples and JSON strings.
 */
public abstract class SpeedTestCallBack {

	/**逐次回调方法
	 * @param msg 单次时延(int)，或 JSON 格式的结果字符串
	 */
	protected abstract void onResult(Object msg);
}
