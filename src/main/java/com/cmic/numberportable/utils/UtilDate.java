package com.cmic.numberportable.utils;

/**
 * 日期工具：显示格式见 MsgUtilDate
 */
public class UtilDate extends MsgUtilDate {

	/**
	 * 当前时间（毫秒）
	 */
	public static final long H24_AS_MILLISECOND = 24 * 60 * 60 * 1000L;

	public static long getCurrentDate() {
		return System.currentTimeMillis();
	}
}
