/*
 * Turns the age of a timestamp into a short relative label, using fixed 30-day months and 360-day
 * years.
 */
package com.melteza.utils;

public class TimeUtil {

    private static final int MINUTE = 60;// 分钟
    private static final int HOUR = 60 * MINUTE;// 小时
    private static final int DAY = 24 * HOUR;// 天
    private static final int MONTH = 30 * DAY;// 月
    private static final int YEAR = 12 * MONTH;// 年

	/**
	 * 最后一次时间刷新描述
	 */
	public static String getLastTimeDescription(long lastTime) {
		// This default covers ages under 60 seconds and future timestamps, since both give 0 or
		// less at every division.
		String lastTimeDesc = "1分钟前";
		long time = System.currentTimeMillis() - lastTime;
		int seconds = (int) (time / 1000);

		// Checks go from the largest unit to the smallest, reusing n. For example, 90 minutes ago
		// gives 5400 seconds: 0 years, months and days, then 5400/3600 = 1, so "1小时前".
		int n = seconds / YEAR;

		if (n > 0) {

			lastTimeDesc = n + "年前";
		} else if ((n = seconds / MONTH) > 0) {

			lastTimeDesc = n + "月前";
		} else if ((n = seconds / DAY) > 0) {

			lastTimeDesc = n + "日前";
		} else if ((n = seconds / HOUR) > 0) {

			lastTimeDesc = n + "小时前";
		} else if ((n = seconds / MINUTE) > 0) {

			lastTimeDesc = n + "分钟前";
		}

		return lastTimeDesc;
	}

}
