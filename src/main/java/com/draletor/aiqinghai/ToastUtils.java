/*
 * Shows short toast messages through one shared Toast; showToast does nothing until init supplies
 * a context, or when the tip is null or empty.
 */
package com.draletor.aiqinghai;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

@SuppressLint("ShowToast")
public class ToastUtils {

    private static Context context;
    private static Toast toast;

    public static void init(Context context) {
        ToastUtils.context = context;
        ToastUtils.toast = Toast.makeText(ToastUtils.context, "", Toast.LENGTH_SHORT);
    }

    public static void showToast(String tip) {
        if (context == null) {
            return;
        }
        if (TextUtils.isEmpty(tip)) {
            return;
        }
        // Cancelling the previous toast first makes a new message replace one still showing rather
        // than queue behind it.
        toast.cancel();
        toast = Toast.makeText(context, tip, Toast.LENGTH_SHORT);
        toast.show();
    }
}
