package com.evrerel.universalapp.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 吐司提示，init 时保存应用 Context，show 时 context 为空则用它
 */
public class ToastUtils {
    private static Context sAppContext;

    public static void init(Context context) {
        sAppContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void show(Context context, int resId) {
        Context c = context != null ? context : sAppContext;
        if (c != null) {
            show(c, c.getString(resId));
        }
    }

    public static void show(Context context, String msg) {
        Context c = context != null ? context : sAppContext;
        if (c != null && msg != null) {
            Toast.makeText(c, msg, Toast.LENGTH_SHORT).show();
        }
    }
}
