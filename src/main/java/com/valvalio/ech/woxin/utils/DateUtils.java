package com.valvalio.ech.woxin.utils;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具: 浏览记录的时间戳用 yyyyMMddHHmmss.
 */
public class DateUtils {

    private static final String FORMAT_SS = "yyyyMMddHHmmss";

    /**
     * 当前时间, 格式 yyyyMMddHHmmss
     */
    public static String getDateSs() {
        return getDate(FORMAT_SS);
    }

    /**
     * 当前时间, 按给定格式
     */
    public static String getDate(String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date());
    }

    /**
     * 从 start(yyyyMMddHHmmss) 到现在经过的秒数; 无法解析时为 "0"
     */
    public static String getIntervalTime(String start) {
        if (TextUtils.isEmpty(start)) {
            return "0";
        }
        try {
            Date begin = new SimpleDateFormat(FORMAT_SS, Locale.CHINA).parse(start);
            return String.valueOf((System.currentTimeMillis() - begin.getTime()) / 1000);
        } catch (ParseException e) {
            return "0";
        }
    }

    /**
     * 毫秒时间戳显示为 yyyy-MM-dd HH:mm, 其他格式原样返回
     */
    public static String getNormalTime(String time) {
        if (TextUtils.isEmpty(time) || !TextUtils.isDigitsOnly(time)) {
            return time;
        }
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(Long.parseLong(time)));
    }

    /**
     * 毫秒时间所在年月, 格式 yyyyMM
     */
    public static String getYMTime(long time) {
        return new SimpleDateFormat("yyyyMM", Locale.CHINA).format(new Date(time));
    }
}
