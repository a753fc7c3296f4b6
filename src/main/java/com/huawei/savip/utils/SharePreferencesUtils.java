package com.huawei.savip.utils;

import android.content.Context;

/**
 * String values kept in the app's private shared preferences.
 */
public final class SharePreferencesUtils {
    private SharePreferencesUtils() {
    }

    /** The stored value, or "" when there is none. */
    public static String getString(Context context, String fileName, String key) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getString(key, "");
    }

    public static void putString(Context context, String fileName, String key, String value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}
