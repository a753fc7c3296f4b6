package com.lorbemex.huilife.util.netstate;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorbemex.huilife.bean.NetState;

import org.simple.eventbus.EventBus;

/**
 * 网络连接变化的接收器: NetworkStateService 登记与注销的是同一个实例; 每次变化向 EventBus 发一个 NetState,
 * 由界面按当前网络刷新.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

	private static NetBroadcastReceiver instance;

	public static synchronized NetBroadcastReceiver newInstance() {
		if (instance == null) {
			instance = new NetBroadcastReceiver();
		}
		return instance;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		EventBus.getDefault().post(new NetState());
	}
}
