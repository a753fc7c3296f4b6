package com.cmic.numberportable.utils;

import android.content.Context;

import com.cmic.numberportable.log.Log;

/**
 * 埋点：记录统计事件编号（统计服务不在本 SDK 内，事件写入日志）
 */
public class BuriedPoint {
	private static final String TAG = "BuriedPoint";
	private static final BuriedPoint INSTANCE = new BuriedPoint();

	public static BuriedPoint getInstance() {
		return INSTANCE;
	}

	public void onEventForAnalyze(Context context, String eventId) {
		Log.i(TAG, "event " + eventId);
	}
}
