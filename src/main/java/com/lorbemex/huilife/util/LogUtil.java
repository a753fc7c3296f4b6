package com.lorbemex.huilife.util;

import android.util.Log;

/**
 * 日志: 与 xUtils 的 LogUtils 用同一个开关.
 */
public class LogUtil {

	private static final String TAG = "huilife";

	public static void d(String msg) {
		if (com.lidroid.xutils.util.LogUtils.allowD) {
			Log.d(TAG, msg);
		}
	}
}
