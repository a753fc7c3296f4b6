package com.obletec.mgreadsdkbase.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isNullOrEmpty(String str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isNotBlank(String str) {
        return !isBlank(str);
    }

    public static boolean isNumeric(String str) {
        if (isNullOrEmpty(str)) {
            return false;
        }
        for (int i = 0; i < str.length(); i++) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** 转换失败时返回0 */
    public static int parseInt(String str) {
        try {
            return Integer.parseInt(str.trim());
        } catch (Exception e) {
            return 0;
        }
    }

    /** 转换失败时返回0 */
    public static float parseFloat(String str) {
        try {
            return Float.parseFloat(str.trim());
        } catch (Exception e) {
            return 0f;
        }
    }

    /** 在每个escChar前插入同一个字符（SQL中的转义） */
    public static String InsertEscChar(String str, char escChar) {
        if (str == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            if (c == escChar) {
                sb.append(escChar);
            }
            sb.append(c);
        }
        return sb.toString();
    }

    /** 取出字符串中的第一串数字（如电话号码），没有时返回"" */
    public static String getNumFromStr(String str) {
        if (str == null) {
            return "";
        }
        Matcher m = Pattern.compile("\\d+").matcher(str);
        return m.find() ? m.group() : "";
    }

    /** 最近阅读时间：今天的显示时分，其余显示日期 */
    public static String getRectentlyTime(long timeStamp) {
        Date date = new Date(timeStamp);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(date);
        if (today.equals(day)) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
        }
        return day;
    }

    /** 收听进度（秒）显示为 时:分:秒，无法解析时返回"" */
    public static String getTimeFormProgress(String progress) {
        long seconds;
        try {
            seconds = Long.parseLong(progress.trim());
        } catch (Exception e) {
            return "";
        }
        long h = seconds / 3600;
        long m = seconds % 3600 / 60;
        long s = seconds % 60;
        return String.format(Locale.CHINA, "%02d:%02d:%02d", h, m, s);
    }
}
