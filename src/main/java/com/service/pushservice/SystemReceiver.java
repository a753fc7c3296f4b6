package com.service.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.service.log.Logger;

/**
 * 系统消息接收器：亮屏、解锁、时间变化时检查推送服务，未运行则重新启动
 */
public class SystemReceiver extends BroadcastReceiver {

	private static final String TAG = "SystemReceiver";

	public static IntentFilter getintentFilter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_SCREEN_ON);
		filter.addAction(Intent.ACTION_USER_PRESENT);
		filter.addAction(Intent.ACTION_TIME_TICK);
		return filter;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		Logger.d(TAG, "action : " + intent.getAction());
		if (!PushService.isMyServiceExisted(context)) {
			context.startService(new Intent(context, PushService.class));
		}
	}
}
