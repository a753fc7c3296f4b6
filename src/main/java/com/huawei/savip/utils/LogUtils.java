package com.huawei.savip.utils;

import android.util.Log;

import com.huawei.savip.AccelerationSDK;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Log helpers of the VIP acceleration SDK: logcat, and, once the SDK has its context, the SDK's
 * log files (FileUtils). A failure while writing the file is only sent to logcat.
 */
public class LogUtils {
    private static final ThreadLocal<Boolean> WRITING = new ThreadLocal<Boolean>();

    public static void d(String tag, String message) {
        Log.d(tag, message);
        toFile(message, "sdk-vip-");
    }

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void logException(Exception e) {
        String trace = Log.getStackTraceString(e);
        Log.e("savip", trace);
        toFile(trace, "sdk-vip-exception-");
    }

    private static void toFile(String message, String prefix) {
        if (AccelerationSDK.getInstance().getContext() == null || Boolean.TRUE.equals(WRITING.get())) {
            return;
        }
        WRITING.set(Boolean.TRUE);
        try {
            FileUtils.appendLog(message, "Log/", prefix
                    + new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date()) + ".log");
        } finally {
            WRITING.set(Boolean.FALSE);
        }
    }
}
