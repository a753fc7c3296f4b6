package com.obletec.mgreadsdkbase.utils;

import android.util.Log;

/**
 * 日志输出，UI_DEBUG 打开时才输出调试日志
 */
public class NLog {
    private static boolean UI_DEBUG = false;

    public static boolean getUI_DEBUG() {
        return UI_DEBUG;
    }

    public static void setUI_DEBUG(boolean debug) {
        UI_DEBUG = debug;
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
}
