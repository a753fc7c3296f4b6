/*
 * Formats a compact timestamp by comparing its leading digits with the current time, rendered in
 * the same digit layout. It shows a full date for another year, today plus time for the current
 * day, and month-day plus time otherwise.
 */
package com.obletec.sdk.migureader.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ReconstructTimeFormat {
	/**
	 * 将yyyyMMddHHmm开头的时间转换成显示用的格式：
	 * 非今年为yyyy-MM-dd，今天为"今天 HH:mm"，其余为MM-dd HH:mm
	 * @param time
	 * @return
	 */
	public static String reconstructTime(String time) {
		String strYear = "";
		String strMonth = "";
		String strDay = "";
		String strMinute = "";
		String strHour = "";
		
		StringBuilder builder = new  StringBuilder();
		
		CharSequence currentTime = getCurrentTime();
		// Year is characters 0-4 and month-day is 4-8 in both strings. The different-year branch
		// reads only 8 characters; the other branches need at least 12, or subSequence throws.
		if(currentTime.subSequence(0, 4).equals(time.subSequence(0, 4)) == false){
			// The casts hold because String.subSequence returns a String.
			strYear = (String) time.subSequence(0, 4);
			strMonth = (String) time.subSequence(4, 6);
			strDay = (String) time.subSequence(6, 8);
			builder.append(strYear).append("-").append(strMonth).append("-").append(strDay);
		}else if(currentTime.subSequence(4, 8).equals(time.subSequence(4, 8)) == true){
			strHour = (String) time.subSequence(8, 10);
			strMinute = (String) time.subSequence(10, 12);
			builder.append("\u4eca\u5929").append(" ").append(strHour).append(":").append(strMinute);
		}else{
			strMonth = (String) time.subSequence(4, 6);
			strDay = (String) time.subSequence(6, 8);
			builder.append(strMonth).append("-").append(strDay).append(" ");
			strHour = (String) time.subSequence(8, 10);
			strMinute = (String) time.subSequence(10, 12);
			builder.append(strHour).append(":").append(strMinute);
		}
	
		return builder.toString();
		
	}
	
	private static CharSequence getCurrentTime() {
		// A new formatter on each call avoids sharing a SimpleDateFormat across threads; it uses
		// the default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");     
		Date curDate = new Date(System.currentTimeMillis());//获取当前时间   
		CharSequence currenttime = formatter.format(curDate);   
		return currenttime;
	}
}
