/* Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: only the members this project calls. */
package com.lidroid.xutils.util;

import android.util.Log;

public class LogUtils {
    public static String customTagPrefix = "";

    public static boolean allowD = true;
    public static boolean allowE = true;
    public static boolean allowI = true;
    public static boolean allowV = true;
    public static boolean allowW = true;
    public static boolean allowWtf = true;

    private static String tag() {
        return customTagPrefix == null || customTagPrefix.length() == 0 ? "xUtils" : customTagPrefix;
    }

    public static void i(String msg) {
        if (allowI) Log.i(tag(), String.valueOf(msg));
    }

    public static void e(String msg) {
        if (allowE) Log.e(tag(), String.valueOf(msg));
    }
}
