package com.chinamobile.icloud.im.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期工具
 */
public class DateUtil {

	/** 按格式返回当前时间，如 yyyy/MM/dd HH:mm:ss */
	public static String getNowDateTime(String pattern) {
		return new SimpleDateFormat(pattern).format(new Date());
	}

	/** 返回日期的小时（0-23） */
	public static int getHour(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		return calendar.get(Calendar.HOUR_OF_DAY);
	}
}
