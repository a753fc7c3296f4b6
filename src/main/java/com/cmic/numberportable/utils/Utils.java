/*
 * Static helpers and shared static state: getTimeBySecond turns a call length in seconds into a
 * Chinese duration label, getTimeString turns an epoch-millisecond string into a label whose
 * detail shrinks with the date's age in calendar days, and getSerialNumber reads the serial number
 * of the app's first signing certificate. The public static fields are mutable globals, so their
 * values depend on whatever code last set them.
 */
package com.cmic.numberportable.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import com.cmic.numberportable.bean.InterceptPhone;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class Utils
{
	public static int CALL_RECEIVE = 1;
	public static int CALL_DIAL = 2;
	public static int CALL_MISS = 3;
	public static int VOICEMAIL_TYPE = 4;
	public static boolean isReceive = false;
	public static boolean showDialog = false;
	public static String number;
	public static int CUT_DOWN = 5;
	public static int CUT_DOWN1 = 10;
	public static int CUT_DOWN2 = 8;
	/**
	 * Chinese labels for the five interception modes, in fixed array order.
	 */
	public static final String[] INTERCEPT_KINDS = { "响铃一声", "黑名单", "只接受通讯录", "只接受白名单","全部拦截"};
	public static boolean isCooipad = Build.MODEL.equals("Coolpad8729");
	public static Map<String, String> allCallPlaceMap = new HashMap<String, String>();
	public static Map<String, Object> allCallMessageMap = new HashMap<String, Object>();
	/**
	 * Starts as null; unlike the two maps above it is not created here.
	 */
	public static HashMap<String, InterceptPhone> interceptPhoneMap;

	
	/**
	 * Bounds are strict and only the hour range shows two units: 3700 gives 通话1小时1分钟 and 90000
	 * gives 通话1天, while exactly 3600 gives 通话60分钟 and exactly 60 gives 通话60秒.
	 */
	public static String getTimeBySecond(int second){
		StringBuffer buff=new StringBuffer("通话");
		if(second>60*60*24){
			int day=((second/3600)/24);
			buff.append(day);
			buff.append("天");
		}else if(second>60*60){
			buff.append(second/(60*60));
			buff.append("小时");
			buff.append((second%(60*60))/60);
			buff.append("分钟");
		}else if(second>60){
			buff.append(second/60);
			buff.append("分钟");
		}else{
			buff.append(second);
			buff.append("秒");
		}
		return buff.toString();
	}

	

	/**
	 * 将毫秒值返回合适的日期时间描述
	 * @param time 毫秒值字符串
	 * @return 日期时间描述
	 */

	public static String getTimeString(String time) {
        
	    // Null or empty input yields an empty label; other non-numeric text makes Long.parseLong
	    // throw NumberFormatException.
	    if (time == null || time.equals("")) {
	        return "";
        }
	    
        Date date=new Date(Long.parseLong(time));
        SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
		SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
		String timeString = df.format(date);
		String dateString = df1.format(date);
		String[] timePart =  timeString.split(":");
		String[] datePart = dateString.split("-");
        // 获取当前时间的毫秒数  
        long currentTime = System.currentTimeMillis();   
		SimpleDateFormat dFormat = new SimpleDateFormat("yyyy-MM-dd");
        String nowDate = dFormat.format(new Date(currentTime));
        // 创建2个日历（Calendar）对象，并采用yyyymmdd形式0时0分0秒的毫秒数  
        Calendar c1 = Calendar.getInstance();  
        Calendar c2 = Calendar.getInstance();  
        try {  
            // Both calendars hold midnight of their day because the dates were formatted to
            // yyyy-MM-dd and parsed back, so the loop counts whole calendar days.
            c1.setTime(dFormat.parse(dateString));  
            c2.setTime(dFormat.parse(nowDate));  
        } catch (ParseException e) {  
            e.printStackTrace();  
        }  
        // 初始化一个天数，int对象。  
        int diff = 0;
        // diff ends as the day gap plus one: today gives 1, yesterday 2, and a future date leaves
        // it 0.
        while (!c1.after(c2)) {  
            // 天+1d
            diff++;  
            // 计算天+1  
            c1.add(Calendar.DAY_OF_MONTH, 1);  
        } 
        // Over 366 gives year-month-day, 2 to 366 gives month-day, and 0 or 1 (today or a future
        // date) gives HH:mm.
        if (diff > 366) return datePart[0] + "年" + datePart[1] + "月" + datePart[2] + "日";
        else if (diff > 1) return datePart[1] + "月" + datePart[2] + "日";
		else return timePart[0] +":"+ timePart[1];
	}
	public static String getPackageName(Context context) {
		return context.getPackageName();
	}
	
	/**
	 * Any exception, including an empty signature array, is only printed and leaves the result
	 * null.
	 */
	public static String getSerialNumber(Context context){
		String serial = null;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
			Signature[] signatures = packageInfo.signatures;
			CertificateFactory certificateFactory = CertificateFactory.getInstance("X.509");
	        InputStream certStream = new ByteArrayInputStream(signatures[0].toByteArray());
			X509Certificate cert = (X509Certificate) certificateFactory.generateCertificate(certStream);
			serial = cert.getSerialNumber().toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return serial;
	}
	
}
