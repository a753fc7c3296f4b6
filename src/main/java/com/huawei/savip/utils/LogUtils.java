package com.huawei.savip.utils;

import android.util.Log;

/**
 * Log helpers of the VIP acceleration SDK: the same log calls and files as com.huawei.sa.utils.LogUtils, plus the
 * debug and exception forms its callers use.
 */
public class LogUtils extends com.huawei.sa.utils.LogUtils {

    public static void debug(String tag, String message) {
        d(tag, message);
    }

    public static void logException(Exception e) {
        Log.e("savip", Log.getStackTraceString(e));
        printException(e);
    }
}
