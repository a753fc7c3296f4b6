package com.huawei.sa.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Utility methods for writing logs.
 *
 */
public class LogUtils {

    /**
     * Writes a debug message to logcat and to the SDK log file.
     *
     * @param logLevel Log tag
     * @param message Message to write on the log
     */
    public static void d(String logLevel, String message) {
        Log.d(logLevel, message);
        FileUtils2.appendLog(message, "Log/", "sdk-32850-"
                + LogUtils.getCurrentDate()
                + ".log");
    }

    /**
     * Print log entry for exception.
     *
     * @param e Exception
     */
    public static void printException(Exception e) {
        e.printStackTrace();
        FileUtils2.appendLog(Log.getStackTraceString(e) , "Log/",
                "sdk-exception32850-"
                + LogUtils.getCurrentDate()
                + ".log");
    }

    public static String getCurrentDate() {
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat("yyyy-MM-dd");
        return simpleDateFormat.format(new Date());
    }

    public static void ex(String logLevel, String message) {
        Log.d(logLevel, message);

        FileUtils2.appendLog(message, "Log/", "experience-32850-"
                + LogUtils.getCurrentDate() + ".log");
    }
}
