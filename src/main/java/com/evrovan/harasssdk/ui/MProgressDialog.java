package com.evrovan.harasssdk.ui;

import android.content.Context;

/**
 * 加载进度对话框，交给 CustomProgressDialog 显示
 */
public class MProgressDialog {
    public static void show(Context context, String msg) {
        CustomProgressDialog.ShowDialog(context, msg);
    }

    public static void cancle() {
        CustomProgressDialog.CancleDialog();
    }
}
