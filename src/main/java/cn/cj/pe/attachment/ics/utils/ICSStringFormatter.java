/*
 * Turns calendar values into Chinese display text. Epoch milliseconds become a month, day and
 * weekday, a 24-hour clock time, or a trigger date. Recurrence settings become phrases such as
 * 每2周的 星期一. Every time conversion goes through getTimeField, which reads a default-locale Calendar
 * into a TimeField. The recurrence builders share formatByDay for their weekday lists. Instances
 * hold no state, and the lookup tables are static.
 */
package cn.cj.pe.attachment.ics.utils;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import cn.cj.pe.attachment.ics.beans.Triggle;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Locale;

public class ICSStringFormatter {
    /**
     * Pairs each two-letter weekday code with its Chinese name. Index 0 is Sunday.
     */
    @NonNull
    private static String[][] SHORT_WEEKDAY_MAP = new String[][]{{"SU", "星期天"}, {"MO", "星期一"}, {"TU", "星期二"}, {"WE", "星期三"}, {"TH", "星期四"}, {"FR", "星期五"}, {"SA", "星期六"}};
    /**
     * Keys 1 to 7 follow Calendar.DAY_OF_WEEK, where 1 is Sunday, so a TimeField weekday can be
     * looked up directly.
     */
    private static SparseArray<String> WEEKDAY_CHINESE_ARRAY = new SparseArray(7);
    /**
     * Set to -1 in the static block. It marks "no set position", and the monthly and yearly
     * builders then leave out the ordinal.
     */
    public static int INVALID_INT;

    static {
        WEEKDAY_CHINESE_ARRAY.put(1, "星期天");
        WEEKDAY_CHINESE_ARRAY.put(2, "星期一");
        WEEKDAY_CHINESE_ARRAY.put(3, "星期二");
        WEEKDAY_CHINESE_ARRAY.put(4, "星期三");
        WEEKDAY_CHINESE_ARRAY.put(5, "星期四");
        WEEKDAY_CHINESE_ARRAY.put(6, "星期五");
        WEEKDAY_CHINESE_ARRAY.put(7, "星期六");
        INVALID_INT = -1;
    }

    public ICSStringFormatter() {
    }

    @NonNull
    private String parseDaily(int interval, @NonNull String byDay) {
        // An interval of 1 or less prints no number, so 1 gives 每天 and 3 gives 每3天.
        String prefix = "每" + (interval > 1 ? interval : "") + "天";
        String s;
        if(!TextUtils.isEmpty(byDay)) {
            s = this.formatByDay(byDay);
            // The weekday list replaces the prefix only when it comes back as the workday phrase.
            // Any other day list is dropped.
            if(s.equals("每个工作日")) {
                prefix = s;
            }
        }

        return prefix;
    }

    private String parseWeekly(int interval, @NonNull String byDay) {
        StringBuilder builder = new StringBuilder("每" + (interval > 1 ? interval : "") + "周");
        if(!TextUtils.isEmpty(byDay)) {
            builder.append("的 ");
            builder.append(this.formatByDay(byDay));
        }

        return builder.toString();
    }

    private String parseMonthly(int interval, String byMonthDay, @NonNull String byDay, int setPos) {
        // When both are given, byMonthDay takes priority over byDay. For example, interval 2 with
        // byMonthDay "15" gives 每2月15号.
        StringBuilder builder = new StringBuilder("每" + (interval > 1 ? interval : "") + "月");
        if(!TextUtils.isEmpty(byMonthDay)) {
            builder.append(byMonthDay);
            builder.append("号");
        } else if(!TextUtils.isEmpty(byDay)) {
            builder.append("的 ");
            // For example, interval 1, byDay "MO" and setPos 2 give 每月的 第2个 星期一.
            if(setPos != INVALID_INT) {
                builder.append("第" + setPos + "个 ");
            }

            builder.append(this.formatByDay(byDay));
        }

        return builder.toString();
    }

    private String parseYearly(int interval, String byYearDay, String byMonth, String byMonthDay, @NonNull String byDay, int setPos) {
        // A space always follows 年. For example, interval 2, byMonth "3" and byMonthDay "15" give
        // 每2年 3月15号.
        StringBuilder builder = new StringBuilder("每" + (interval > 1 ? interval : "") + "年");
        builder.append(" ");
        // A day-of-year value overrides the month, month-day and weekday parts entirely. For
        // example, byYearDay "100" gives 每年 的 第100天.
        if(!TextUtils.isEmpty(byYearDay)) {
            builder.append("的 ");
            builder.append("第");
            builder.append(byYearDay);
            builder.append("天");
        } else {
            if(!TextUtils.isEmpty(byMonth)) {
                builder.append(byMonth);
                builder.append("月");
            }

            if(!TextUtils.isEmpty(byMonthDay)) {
                builder.append(byMonthDay);
                builder.append("号");
            } else if(!TextUtils.isEmpty(byDay)) {
                builder.append("的 ");
                if(setPos != INVALID_INT) {
                    builder.append("第");
                    builder.append(setPos);
                    builder.append("个 ");
                }

                builder.append(this.formatByDay(byDay));
            }
        }

        return builder.toString();
    }

    private String formatByDay(@NonNull String byDay) {
        // Splits on commas and translates each known code in list order. Unknown codes are
        // dropped, so "MO,XX,WE" gives 星期一,星期三.
        String[] byDayArray = byDay.split(",");
        StringBuilder byDayBuilder = new StringBuilder();
        byte check_bit = 0;

        for(String day : byDayArray) {
            for(int i = 0; i < SHORT_WEEKDAY_MAP.length; ++i) {
                if(day.equals(SHORT_WEEKDAY_MAP[i][0])) {
                    check_bit = (byte)(check_bit & 1 << i);
                    byDayBuilder.append(byDayBuilder.length() == 0?"":",");
                    byDayBuilder.append(SHORT_WEEKDAY_MAP[i][1]);
                }
            }
        }

        if((check_bit & 127) == 127) {
            return "每个工作日";
        } else {
            return byDayBuilder.toString();
        }
    }

    @NonNull
    private LinkedHashMap<String, String> parseProperty(@NonNull String recur) {
        // Splits a rule such as "FREQ=WEEKLY;BYDAY=MO" into an insertion-ordered map. A repeated
        // key keeps its first position but takes the last value. Only the text between the first
        // and second '=' is kept as the value.
        String[] properties = recur.split(";");
        LinkedHashMap<String, String> map = new LinkedHashMap();

        for(String property : properties) {
            String[] kv = property.split("=");
            map.put(kv[0], kv[1]);
        }

        return map;
    }

    @NonNull
    private static TimeField getTimeField(long timeInMillis) {
        // Uses the default locale and the default time zone, so the same instant can give
        // different fields on different devices.
        Calendar calender = Calendar.getInstance(Locale.getDefault());
        calender.setTimeInMillis(timeInMillis);
        TimeField field = new TimeField();
        field.year = calender.get(Calendar.YEAR);
        // Calendar months are zero-based, so callers add 1 before display.
        field.month = calender.get(Calendar.MONTH);
        field.day = calender.get(Calendar.DAY_OF_MONTH);
        field.hour = calender.get(Calendar.HOUR_OF_DAY);
        field.minute = calender.get(Calendar.MINUTE);
        field.second = calender.get(Calendar.SECOND);
        field.weekday = calender.get(Calendar.DAY_OF_WEEK);
        field.mothday = calender.get(Calendar.DAY_OF_MONTH);
        return field;
    }

    public String formatMothWeekDay(long timeInMillis) {
        TimeField field = getTimeField(timeInMillis);
        // For example, month field 2, month-day 5 and weekday 3 give 3月5日 星期二.
        return String.format(Locale.getDefault(), "%d月%d日 %s", new Object[]{Integer.valueOf(field.month + 1), Integer.valueOf(field.mothday), WEEKDAY_CHINESE_ARRAY.get(field.weekday)});
    }

    public String formateHourTime(long timeInMillis) {
        TimeField field = getTimeField(timeInMillis);
        // A zero-padded 24-hour time, so 9:05 in the evening gives 21:05.
        return String.format(Locale.getDefault(), "%02d:%02d", new Object[]{Integer.valueOf(field.hour), Integer.valueOf(field.minute)});
    }

    @NonNull
    public String formatTriggerDur(@NonNull Triggle.Dur dur, long dtStart) {
        String format = "";
        return format;
    }

    /**
     * Zero means no trigger and returns an empty string. The year is shown only when it differs
     * from the current year. For example, month field 0 and day 8 in another year give 2027年1月8日
     * style text, and in the current year only 1月8日.
     */
    public String formatTrigerTime(long trigTimeInMills) {
        String result = "";
        if(trigTimeInMills != 0L) {
            TimeField field = getTimeField(trigTimeInMills);
            if(field.year != Calendar.getInstance().get(Calendar.YEAR)) {
                result = String.format(Locale.getDefault(), "%d年%d月%d日", new Object[]{Integer.valueOf(field.year), Integer.valueOf(field.month + 1), Integer.valueOf(field.day)});
            } else {
                result = String.format(Locale.getDefault(), "%d月%d日", new Object[]{Integer.valueOf(field.month + 1), Integer.valueOf(field.day)});
            }
        }

        return result;
    }

    /**
     * A plain holder of the Calendar fields read in getTimeField. day and mothday always hold the
     * same DAY_OF_MONTH value.
     */
    private static class TimeField {
        private int year;
        private int month;
        private int day;
        private int hour;
        private int minute;
        private int second;
        private int weekday;
        private int mothday;

        private TimeField() {
        }
    }
}
