/*
 * Static date and time helpers built on SimpleDateFormat and Calendar: they format the current
 * time or a timestamp with a pattern, parse strings into Date or epoch milliseconds, convert
 * between seconds-of-day and HH:mm text, and compare dates by day, month or year. The timing
 * methods chain: timingFormatToData and timingFormatToDataAddOne format seconds with
 * timingLongToString and then parse that text on a fixed date. Each call builds its own
 * SimpleDateFormat, so no formatter is shared. stringToLong and the two timingFormat methods turn
 * failures into 0, while stringToDate throws ParseException.
 */
package com.evrerel.universalapp.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 描述：时间工具类
 */

public class TimeUtil {

    /**
     * Patterns for callers to pass as format arguments; within this class only DATE_FORMAT_YEAR is
     * used, by getDateFormatDay.
     */
    public static final String DATE_FORMAT_DAY = "MM-dd";
    public static final String DETAIL_DATE_FORMAT_DAY = "MM-dd HH:mm";
    public static final String DATE_FORMAT_YEAR_MONTH_DAY = "yyyy年M月d日";
    public static final String DATE_FORMAT_MONTH_DAY = "M月d日";
    public static final String DATE_FORMAT_TODAY = "HH:mm";
    public static final String CALL_DATE_FORMAT = "yyyy-MM-dd HH:mm";
    public static final String CALL_DATE_FORMAT_CN = "yyyy年MM月dd日 HH点mm分";
    public static final String CALL_DATE_FORMAT_CN1 = "yyyy年M月d日 H点m分";
    public static final String DATE_FORMAT_YEAR = "yyyy.MM.dd";


    public static final String TIME_SPACE_UNITE = " ";
    public static final MyLogger MYLOGGER = MyLogger.getLogger("TimeUtil");
    public static final String LIFE_MSG_FLOW_DATE_FORMAT_TODAY = "HH:mm";
    public static final String LIFE_MSG_FLOW_DATE_FORMAT_DAY = "M/d";
    public static final String LIFE_MSG_FLOW_DATE_FORMAT_YEAR = "yyyy/M/d";

    /**
     * 获取当前时间字符串
     * @param simpleDateFormat 日期格式
     * @return 当前时间字符串
     */
    public static String getCurrentTime(String simpleDateFormat) {
        return new SimpleDateFormat(simpleDateFormat, Locale.getDefault()).format(new Date());
    }

    public static long stringToLong(String strTime, String formatType) {
        Date date = null;
        try {
            date = stringToDate(strTime, formatType);
        } catch (ParseException e) {
            MYLOGGER.e("stringToLong ParseException:" + e.getMessage());
        }

        // Null or empty input and parse failures both come back as 0L.
        return date == null ? 0L : dateToLong(date);
    }

    public static Date stringToDate(String strTime, String formatType) throws ParseException {
        // Returns null for null or empty input; other text that does not fit formatType throws
        // ParseException to the caller.
        if(strTime != null && !strTime.isEmpty()) {
            SimpleDateFormat formatter = new SimpleDateFormat(formatType);
            return formatter.parse(strTime);
        } else {
            return null;
        }
    }

    public static long dateToLong(Date date) {
        return date.getTime();
    }

    public static String parseTime(long timestamp, String dataFormat) {
        return  new SimpleDateFormat(dataFormat, Locale.getDefault()).format(new Date(timestamp));
    }

    public static String getDateFormatDay(long timestamp) {
        // Negative timestamps give an empty string; any other timestamp is formatted as yyyy.MM.dd
        // in the default time zone.
        if(timestamp < 0L) {
            return "";
        } else {
            Calendar today = Calendar.getInstance();
            today.set(11, 0);
            today.set(12, 0);
            today.set(13, 0);
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(timestamp);
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_YEAR, Locale.getDefault());
            return simpleDateFormat.format(Long.valueOf(timestamp));
        }
    }

    public static String timingLongToString(long totalS) {
        // Seconds-of-day become HH:mm with seconds truncated: 3725 gives 1 hour and (3725 - 3600)
        // / 60 = 2 minutes, so 01:02; hours above 23 are shown as 23.
        int hour = (int)totalS / 3600;
        int minute = (int)(totalS - (long)(hour * 3600)) / 60;
        String h = hour < 10?"0" + String.valueOf(hour):(hour > 23?"23":String.valueOf(hour));
        String m = minute < 10?"0" + String.valueOf(minute):String.valueOf(minute);
        return h + ":" + m;
    }

    public static long timingStringToLong(String timing) {
        // Inverse of timingLongToString without seconds: 01:02 gives 3600 + 120 = 3720; the input
        // needs two colon-separated integers or parsing throws.
        String[] timingS = timing.split(":");
        int h = Integer.parseInt(timingS[0]);
        int m = Integer.parseInt(timingS[1]);
        return (long)(h * 60 * 60 + m * 60);
    }

    public static long timingFormatToData(long totalS) {
        long data = 0L;

        try {
            String time = timingLongToString(totalS);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // The HH:mm text is parsed on 2000-01-01 in the default time zone, so the result is
            // epoch milliseconds on that fixed date; any failure leaves 0.
            data = dateToLong(sdf.parse("2000-01-01 " + time));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    public static long timingFormatToDataAddOne(long totalS) {
        long data = 0L;

        try {
            String time = timingLongToString(totalS);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // Same as timingFormatToData but on 2000-01-02, one calendar day later than that
            // method's result for the same input.
            data = dateToLong(sdf.parse("2000-01-02 " + time));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return data;
    }

    /**
     * 判断给定日期是否是今天
     * @param calendar
     * @return
     */
    public static boolean isToday(Calendar calendar) {
        boolean isEvery = false;
        if (calendar != null) {
            // Matches when the year and day-of-year equal those of the current time; a null
            // calendar gives false.
            Calendar toDay = Calendar.getInstance();
            int toDayYear = toDay.get(Calendar.YEAR);
            int toDayDayOfYear = toDay.get(Calendar.DAY_OF_YEAR);
            int calendarYear = calendar.get(Calendar.YEAR);
            int calendarYearDayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
            if (toDayYear == calendarYear && toDayDayOfYear == calendarYearDayOfYear) {
                //同一天
                isEvery = true;
            }
        }

        return isEvery;
    }

    /**
     * 判断给定日期是否在同一天
     * @param d1
     * @param d2
     * @return
     */
    public static boolean isSameDay(Date d1, Date d2) {
        if (d1 == null || d2 == null)
            return false;
        // Dates are compared by calendar fields in the default time zone, not by elapsed time, so
        // instants hours apart can count as the same day; a null argument gives false.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(d2);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(d1);
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                && cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 判断给定日期是否在同一月份
     * @param d1
     * @param d2
     * @return
     */
    public static boolean isSameMonth(Date d1, Date d2) {
        if (d1 == null || d2 == null)
            return false;
        // Only year and month are compared, so the same month in different years is not a match.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(d2);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(d1);
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR)
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH);
    }

    /**
     * 判断给定日期是否在同一年
     * @param d1
     * @param d2
     * @return
     */
    public static boolean isSameYear(Date d1, Date d2) {
        if (d1 == null || d2 == null)
            return false;
        // Only the calendar year in the default time zone is compared; a null argument gives
        // false.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(d2);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(d1);
        return cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
    }
}
