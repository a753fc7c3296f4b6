package com.obletec.mgreadsdkbase.utils;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 设置控件背景
 */
public class ViewUtil {

    public static void setCustomBackground(View view, int resId) {
        view.setBackgroundResource(resId);
    }

    public static void setCustomBackground(View view, Drawable drawable) {
        view.setBackground(drawable);
    }
}
