package com.evrovan.harasssdk.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 时间字符串与毫秒之间的转换
 */
public class TimeManagement {
    public static long stringToLongDate(String time, String format) {
        try {
            Date date = new SimpleDateFormat(format, Locale.CHINA).parse(time);
            return date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    public static String longToStringDate(long time, String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date(time));
    }
}
