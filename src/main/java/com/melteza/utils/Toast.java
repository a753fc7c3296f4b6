/*
 * Wraps one shared platform toast with a custom layout. makeText writes the text into that shared
 * view and returns an empty Toast whose show() displays the shared one, so a later makeText
 * replaces the text of any toast not yet shown.
 */
package com.melteza.utils;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import cn.cj.pe.AppInfo;
import cn.cj.pe.R;

public class Toast {
    private static android.widget.Toast tempToast;
    private static TextView textview;
    private static View view;
    /**
     * These values equal the platform Toast LENGTH_SHORT and LENGTH_LONG and are passed straight
     * to setDuration.
     */
    public static final int LENGTH_SHORT = 0;
    public static final int LENGTH_LONG = 1;

    private static void init(Context context, int length) {
        if (context == null) {
            context = AppInfo.getApp();
        }
        // The application context is used so the static toast and view do not hold an activity; a
        // null context falls back to AppInfo.getApp().
        context = context.getApplicationContext();

        if (tempToast == null) {
            tempToast = new android.widget.Toast(context);
        }
        if (view == null) {
            view = View.inflate(context, R.layout.pe_sdk_hjl_toast, null);

        }
        if (textview == null) {
            textview = (TextView) view.findViewById(R.id.text);
        }

        tempToast.setView(view);
        tempToast.setDuration(length);
    }

    public static Toast makeText(Context context, CharSequence charSequence, int duration) {
        init(context, duration);
        textview.setText(charSequence);
        return new Toast();
    }

    public static Toast makeText(Context context, int resId, int duration) {
        init(context, duration);
        // The fallback is repeated because init only reassigns its own parameter, and getResources
        // needs a non-null context here.
        if (context == null) {
            context = AppInfo.getApp();
        }
        textview.setText(context.getResources().getString(resId));
        return new Toast();
    }

    public void show() {
        tempToast.show();
    }
}
