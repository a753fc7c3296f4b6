package com.huawei.sa.utils;

import android.content.Context;

/**
 * Values kept in the app's private shared preferences.
 */
public final class PreferenceUtils {
    private PreferenceUtils() {
    }

    public static String getString(Context context, String fileName, String key, String defValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, defValue);
    }

    public static int getInt(Context context, String fileName, String key, int defValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getInt(key, defValue);
    }
}
