/*
 * Formats and reformats dates as strings in several fixed patterns. Shared static formatters back
 * the "now" and "one month ago" helpers. The Calendar-based methods build year, month and day
 * strings by hand, adding 1 to Calendar.MONTH because it counts from zero. The Date and String
 * methods create a new SimpleDateFormat on every call. The String methods parse one pattern and
 * output another, and they return null when parsing fails.
 */
package com.lorbemex.huilife.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {

	/**
	 * These formatters use Chinese year, month and day characters with Locale.CHINA.
	 * FORMAT_SEND_SMS and FORMAT_FEED share one pattern and use the default locale.
	 */
	public static SimpleDateFormat FORMAT_DEFAULT_ALL = new SimpleDateFormat(
			"yyyy年MM月dd日 HH:mm:ss", Locale.CHINA);
	public static SimpleDateFormat FORMAT_DEFAULT = new SimpleDateFormat(
			"yyyy年MM月dd日 HH:mm", Locale.CHINA);

	public static SimpleDateFormat FORMAT_YY_MM = new SimpleDateFormat(
			"yyyy年MM月", Locale.CHINA);

	public static SimpleDateFormat FORMAT_YYMM = new SimpleDateFormat(
			"yyyyMM", Locale.CHINA);
	
	public static SimpleDateFormat FORMAT_SEND_SMS = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");
	
	public static SimpleDateFormat FORMAT_FEED = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	/**
	 * A null format returns null instead of throwing.
	 */
	public static String nowToString(SimpleDateFormat format) {
		return format == null ? null : format.format(new Date());
	}
	
	public static String lastToString(SimpleDateFormat format) {
		
		if(format == null){
			return null;
		}else{
			Calendar calendar = Calendar.getInstance();
			// Calendar.add moves into the previous year and clamps the day when needed. January
			// gives December of the year before, and the 31st of March gives the last day of
			// February.
			calendar.add(Calendar.MONTH, -1);
			return format.format(calendar.getTime());
		}
		
	}

	public static String nowToStringYYMM() {
		return nowToString(FORMAT_YY_MM);
	}
	
	public static String nowYYMM() {
		return nowToString(FORMAT_YYMM);
	}
	
	public static String lastYYMM() {
		return lastToString(FORMAT_YYMM);
	}
	
	public static String getSmsMonthRequestFormat(Calendar calendar) {
		
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		// The month is zero-padded. A Calendar in June has MONTH 5, so the result ends in "06".
		return String.format("%d%02d", year, month + 1);
	}
	
	public static String getSmsMonthShowFormat(Calendar calendar) {
		
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		// The month is not padded here. June gives the year followed by " - 6月".
		return String.format("%d - %d月", year, month + 1);
	}

	public static String getSmsMonthShowFormat1(Calendar calendar) {
		
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		return String.format("%d年%d月", year, month + 1);
	}
	
	public static String getSchoolTimeDateShowFormat(Calendar calendar) {
		
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// Only the month needs +1, because DAY_OF_MONTH already starts at 1.
		return String.format("%d-%02d-%02d", year, month + 1, day);
	}
	
	public static String getSchoolTimeDateFormat(Calendar calendar) {
		
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		return String.format("%d%02d%02d", year, month + 1, day);
	}
	
 public static String getStrData1(Date d) {
    	
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM");
    	return dateFormat.format(d);
    }
 
    public static String getStrData(Date d ) {
    	
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    	return dateFormat.format(d);
    }  
    
    public static String getStrData4(Date d) {
    	
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
    	return dateFormat.format(d);
    }
    
    public static String getStrData3(Date d) {
    	
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    	return dateFormat.format(d);
    }
    
    public static String getStrData(String string) {
    	
    	// Turns a compact yyyyMMdd string into dashed form. The formatter is lenient by default,
    	// so out-of-range fields such as month 13 roll into the next year instead of failing.
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    	Date mDate =null;
		try {
			mDate = sdf.parse(string);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
    	return dateFormat.format(mDate);
    }
    
    
    public static String getStrData2(Date d) {
    	
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");
    	return dateFormat.format(d);
    }  
    
    public static String getStrData3(String string) {
    	
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    	Date mDate =null;
    	try {
			// This is the reverse of getStrData(String). It parses the dashed form and returns the
			// compact yyyyMMdd string.
			mDate=dateFormat.parse(string);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
    	return sdf.format(mDate);
    }  
    
    public static String getStrData5(String string) {
    	
    	SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
    	// The output uses the Chinese year, month and day characters, for example 2 March gives
    	// 03月02日 after the year.
    	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
    	Date mDate =null;
		try {
			mDate = sdf.parse(string);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
    	return dateFormat.format(mDate);
    }
    /**时间精确到分钟
     * @param time 要显示的时间
     * @return 返回时间
     */
	public static String getTimeStingByMinute(long time){
		// time is in milliseconds since the epoch. The method uses the shared FORMAT_DEFAULT, so
		// seconds are dropped.
		return FORMAT_DEFAULT.format(new Date(time));
		
	}
}
