package com.valvalio.ech.woxin.ui.activity.alipay.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * 支付流程里的提示框
 */
public class BaseHelper {

    public static void showDialog(Context context, String title, String message, int icon) {
        new AlertDialog.Builder(context)
                .setIcon(icon)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("确定", null)
                .show();
    }
}
