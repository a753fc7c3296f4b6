package com.zendarel.video.mgsv_palyer_sdk.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SDK的本地存储
 */
public class MGSVSharedPreferUtil {

    private static final String SP_NAME = "mgsv_sdk";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static String read(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void write(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }
}
