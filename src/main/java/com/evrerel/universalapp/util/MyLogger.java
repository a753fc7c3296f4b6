package com.evrerel.universalapp.util;

import android.util.Log;

import com.evrerel.universalapp.base.AppConstant;

/**
 * 日志：按标签输出到 logcat，debug 级别只在 AppConstant.DEBUG 为 true 时输出
 */
public class MyLogger {
    private final String tag;

    private MyLogger(String tag) {
        this.tag = tag;
    }

    public static MyLogger getLogger(String tag) {
        return new MyLogger(tag);
    }

    public void d(String msg) {
        if (AppConstant.DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public void i(String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public void w(String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    public void e(String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
