package com.lorbemex.huilife.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具.
 */
public class DateUtil {

    /**
     * 按给定格式取当前时间.
     */
    public static String getCurrentDate(String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    /**
     * 生活服务 (如车票) 用的当天日期, 形如 2016-05-20.
     */
    public static String getCurrentDateForLife() {
        return getCurrentDate("yyyy-MM-dd");
    }
}
