package com.huawei.logging;

import android.content.Context;
import android.util.Log;

/**
 * Logging for the acceleration and QoS SDKs: writes to logcat while logging is enabled; error lines are always
 * written.
 */
public class Logger2 {
    private static final Logger2 INSTANCE = new Logger2();
    private static boolean loggingEnabled = true;
    private static String logDir = "";
    private Context context;

    public static Logger2 getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context == null ? null : context.getApplicationContext();
    }

    public static void setLoggingEnabled(boolean enabled) {
        loggingEnabled = enabled;
    }

    public static void setLogDir(String dir) {
        logDir = dir;
    }

    public static String getLogDir() {
        return logDir;
    }

    public static void debug(String tag, String msg) {
        if (loggingEnabled) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void info(String tag, String msg) {
        if (loggingEnabled) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
