package com.blankj.utilcode.utils;

import android.content.Context;

/**
 * Stand-in for utilcode's Utils (com.blankj.utilcode.utils, the package this code was built against; the served
 * utilcode uses another package): holds the application context.
 */
public class Utils {
    private static Context context;

    public static void init(Context context) {
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
