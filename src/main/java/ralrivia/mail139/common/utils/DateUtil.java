package ralrivia.mail139.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Date formatting helpers.
 */
public class DateUtil {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_PATTERN = "yyyy-MM-dd";

    private static final ThreadLocal<Map<String, SimpleDateFormat>> FORMATS =
            new ThreadLocal<Map<String, SimpleDateFormat>>() {
                @Override
                protected Map<String, SimpleDateFormat> initialValue() {
                    return new HashMap<String, SimpleDateFormat>();
                }
            };

    private static TodayDateCache sTodayCache;

    /** Today's bounds, computed once a day. */
    public static class TodayDateCache {
        public long mTodyStartMillis;
        public long mTodyEndMillis;
        public long mCurrentYearStartMillis;
        /** Day of the week, Monday = 1 ... Sunday = 7. */
        public int mDayOfWeek;

        TodayDateCache(long now) {
            Calendar c = Calendar.getInstance();
            c.setTimeInMillis(now);
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            mTodyStartMillis = c.getTimeInMillis();
            int dow = c.get(Calendar.DAY_OF_WEEK);
            mDayOfWeek = dow == Calendar.SUNDAY ? 7 : dow - 1;
            c.add(Calendar.DAY_OF_MONTH, 1);
            mTodyEndMillis = c.getTimeInMillis();
            c.setTimeInMillis(mTodyStartMillis);
            c.set(Calendar.DAY_OF_YEAR, 1);
            mCurrentYearStartMillis = c.getTimeInMillis();
        }
    }

    public static synchronized TodayDateCache getCacheDate() {
        long now = System.currentTimeMillis();
        if (sTodayCache == null || now < sTodayCache.mTodyStartMillis || now >= sTodayCache.mTodyEndMillis) {
            sTodayCache = new TodayDateCache(now);
        }
        return sTodayCache;
    }

    /** A SimpleDateFormat of the pattern, one per thread. */
    public static SimpleDateFormat getDateFormatFromCache(String pattern) {
        Map<String, SimpleDateFormat> map = FORMATS.get();
        SimpleDateFormat format = map.get(pattern);
        if (format == null) {
            format = new SimpleDateFormat(pattern, Locale.getDefault());
            map.put(pattern, format);
        }
        return format;
    }

    public static String formatTime(long millis, String pattern) {
        return getDateFormatFromCache(pattern).format(new Date(millis));
    }

    public static String getTimestampDatetime(long millis) {
        return formatTime(millis, DEFAULT_PATTERN);
    }

    public static String getDefaultDatetime(long millis) {
        return formatTime(millis, DEFAULT_PATTERN);
    }

    public static String getDefaultDatetime(Long millis) {
        return millis == null ? "" : getDefaultDatetime(millis.longValue());
    }

    public static String getDate(long millis) {
        return formatTime(millis, DATE_PATTERN);
    }

    public static String getNowDateTime(String pattern) {
        return formatTime(System.currentTimeMillis(), pattern);
    }

    public static String getCurrentDate(String pattern) {
        return getNowDateTime(pattern);
    }

    /** Current date, "yyyy-MM-dd". */
    public static String getCurrentDateForLife() {
        return getNowDateTime(DATE_PATTERN);
    }

    public static int getHour(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c.get(Calendar.HOUR_OF_DAY);
    }

    /** Milliseconds since start. */
    public static long getDifference(long start) {
        return System.currentTimeMillis() - start;
    }

    public static long string2Millis(String time, String pattern) {
        try {
            return getDateFormatFromCache(pattern).parse(time).getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    /** True when the date ("yyyy-MM-dd", time optional) is yesterday or earlier. */
    public static boolean IsYesterday(String day) throws ParseException {
        String datePart = day.length() > DATE_PATTERN.length() ? day.substring(0, DATE_PATTERN.length()) : day;
        Date date = getDateFormatFromCache(DATE_PATTERN).parse(datePart);
        return date.getTime() < getCacheDate().mTodyStartMillis;
    }
}
