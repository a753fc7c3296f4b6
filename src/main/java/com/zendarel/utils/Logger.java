package com.zendarel.utils;

import android.content.Context;
import android.util.Log;

/**
 * 广告SDK日志：_dev 结尾的方法只在调试日志打开时输出
 */
public class Logger {
    private static boolean debugLogging = false;

    public static void setDebugLogging(boolean enabled) {
        debugLogging = enabled;
    }

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void d_dev(String tag, String msg) {
        if (debugLogging) Log.d(tag, String.valueOf(msg));
    }

    public static void i_dev(String tag, String msg) {
        if (debugLogging) Log.i(tag, String.valueOf(msg));
    }

    public static void w_dev(String tag, String msg) {
        if (debugLogging) Log.w(tag, String.valueOf(msg));
    }

    public static void e_dev(String tag, String msg) {
        if (debugLogging) Log.e(tag, String.valueOf(msg));
    }

    public static void s(Throwable e) {
        if (debugLogging) Log.e("Ad_Android_SDK", Log.getStackTraceString(e));
    }

    /**
     * level: 1 错误，2 信息
     */
    public static void writeLog(Context context, String msg, int level) {
        if (level == 1) {
            e("Ad_Android_SDK", msg);
        } else {
            d_dev("Ad_Android_SDK", msg);
        }
    }
}
