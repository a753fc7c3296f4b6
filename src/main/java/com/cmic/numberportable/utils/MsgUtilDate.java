/*
 * Formats millisecond timestamps as display text in the device's default time zone and locale.
 * getDate(Long) shows the time alone for today, month and day for this year, and the full date
 * otherwise. The other methods give a padded clock time, a date for any day but the current one,
 * and a minute-precise stamp. The formatters are static instances built once and shared by every
 * call.
 */
package com.cmic.numberportable.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class MsgUtilDate {
	private final static SimpleDateFormat sdfToday = new SimpleDateFormat("HH:mm");
	private final static SimpleDateFormat sdfThisYear = new SimpleDateFormat("MM-dd");
	private final static SimpleDateFormat sdfOtherYear = new SimpleDateFormat("yyyy-MM-dd");
	private final static SimpleDateFormat sdfPreciseDate = new SimpleDateFormat("yyyy-MM-dd HH:mm");

	/**
	 * A null _time throws when it is unboxed into setTimeInMillis.
	 */
	public static String getDate(Long _time) {
		// 下面可以设定显示的日期格式
		Calendar mNowCal = Calendar.getInstance();
		int mNowYear = mNowCal.get(Calendar.YEAR);
		int mNowMonth = mNowCal.get(Calendar.MONTH);
		int mNowDay = mNowCal.get(Calendar.DAY_OF_MONTH);

		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(_time);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// Example: a stamp from earlier today prints like "09:05", one from another day this year
		// prints as "MM-dd", and one from an earlier year adds the year.
		if (mNowYear == year && mNowMonth == month && mNowDay == day) {
			return sdfToday.format(cal.getTime());
		} else if (mNowYear == year) {
			return sdfThisYear.format(cal.getTime());
		} else {
			return sdfOtherYear.format(cal.getTime());
		}
	}

	/**
	 * 获取详细时间
	 * 时:分:秒
	 */
	public static String getDetailTime(Long _time){
		StringBuffer date = new StringBuffer();
		Date d = new Date(_time);
		//下面可以设定显示的日期格式
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		int hour = cal.get(Calendar.HOUR_OF_DAY);
		int minute = cal.get(Calendar.MINUTE);
		int second = cal.get(Calendar.SECOND);
		// Each part is padded by getDoubleTime, so 9 h 5 min 3 s gives "09:05:03".
		date.append(getDoubleTime(""+hour)+":"+getDoubleTime(""+minute)+":"+getDoubleTime(""+second));
		return date.toString();
	}

	/**
	 * 将数字转换成双位格式，
	 * 比如将 1转换成 01
	 * 将 12转换成 12
	 */
	public static String getDoubleTime(String st){
		// Only one-character input is padded; an empty string or "123" comes back unchanged.
		if(st.length() == 1){
			return "0"+st;
		}else{
			return st;
		}
	}


	/**
	 * @param _time 对方时间
	 * @param now	现在的系统时间
	 */
	public static String getDate(Long _time,Long now) {
		StringBuffer date = new StringBuffer();
		Date d = new Date(now);
		//下面可以设定显示的日期格式
		Calendar nowCal = Calendar.getInstance();
		nowCal.setTime(d);
		int nowYear = nowCal.get(Calendar.YEAR);
		// Adding 1 turns the zero-based Calendar month into the printed number, so a MONTH of 2
		// prints as "03".
		int nowMonth = nowCal.get(Calendar.MONTH) + 1;
		int nowDay = nowCal.get(Calendar.DAY_OF_MONTH);

		d = new Date(_time);
		Calendar cal = Calendar.getInstance();
		cal.setTime(d);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH) + 1;
		int day = cal.get(Calendar.DAY_OF_MONTH);
		// The same calendar day as now gives an empty string, unlike getDate(Long).
		if (nowYear == year && nowMonth == month && nowDay == day) {
			return "";
		}
		date.append(year+"-"+getDoubleTime(""+month)+"-"+getDoubleTime(""+day));
		return date.toString();
	}

    /**
     * 精确到分钟
     */
    public static String getPreciseDate(long _time) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(_time);
        return sdfPreciseDate.format(cal.getTime());
    }

}
