package com.cmic.numberportable.utils;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * 在屏幕底部显示提示
 */
public class ToastUtil {
	public static void showToastAtBottom(Context context, String msg) {
		Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
		toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
		toast.show();
	}
}
