package com.cmcc.hysso.sdk.util;

import android.util.Log;

/**
 * 统一认证SDK的日志
 */
public class LogUtil {
    private static final String TAG = "CMCC_SSO";

    public static void info(String msg) {
        Log.i(TAG, msg);
    }
}
