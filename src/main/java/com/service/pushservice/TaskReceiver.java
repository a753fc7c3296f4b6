package com.service.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.service.log.Logger;

/**
 * 定时任务接收器：PushService 每15分钟发出 com.service.pushservice.task，有网络时向推送服务器取消息
 */
public class TaskReceiver extends BroadcastReceiver {

	private static final String TAG = "TaskReceiver";

	@Override
	public void onReceive(Context context, Intent intent) {
		if (!"com.service.pushservice.task".equals(intent.getAction())) {
			return;
		}
		final Context appContext = context.getApplicationContext();
		if (!HttpUtil.isNetOk(appContext)) {
			Logger.d(TAG, "network unavailable, skip request");
			return;
		}
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestServer requestServer = new RequestServer(appContext);
				requestServer.setRequestBody();
				requestServer.sendAndHandleRespone();
			}
		}).start();
	}
}
