/*
 * Thin wrappers over android.util.Log. The one-argument forms log under the fixed tag "hdh", and
 * log() writes at error level.
 */
package com.cmic.numberportable.utils;

import android.util.Log;

public class HDHLogUtil
{
    private static final String TAG = "hdh";

    public static void v(String msg)
    {
        v(TAG, msg);
    }

    public static void d(String msg)
    {
        d(TAG, msg);
    }

    public static void i(String msg)
    {
        i(TAG, msg);
    }

    public static void w(String msg)
    {
        w(TAG, msg);
    }

    public static void e(String msg)
    {
        e(TAG, msg);
    }

    public static void v(String tag, String msg)
    {
        // Appending "" turns a null message into the text "null" before it reaches Log.
        Log.v(tag, msg + "");
    }

    public static void d(String tag, String msg)
    {
        Log.d(tag, msg + "");
    }

    public static void i(String tag, String msg)
    {
        Log.i(tag, msg + "");
    }

    public static void w(String tag, String msg)
    {
        Log.w(tag, msg + "");
    }

    public static void e(String tag, String msg)
    {
        Log.e(tag, msg + "");
    }

    public static void log(String msg) {
        HDHLogUtil.e(msg);
    }
}
