package com.lorbemex.huilife.util;

import android.content.Context;
import android.widget.Toast;

/**
 * 提示工具. 不带 Context 的方法用 MyApplaction 启动时建好的 myToast.
 */
public class ToastUtil {
    public static Toast myToast;

    private static void showText(CharSequence text, int duration) {
        if (myToast == null) {
            return;
        }
        myToast.setText(text);
        myToast.setDuration(duration);
        myToast.show();
    }

    public static void show(int resId) {
        if (myToast != null) {
            showText(MyApplaction.getInstance().getString(resId), Toast.LENGTH_SHORT);
        }
    }

    public static void showLongToast(String msg) {
        showText(msg, Toast.LENGTH_LONG);
    }

    public static void showShortToast(String msg) {
        showText(msg, Toast.LENGTH_SHORT);
    }

    public static void showShortText(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShortToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showToast(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }
}
