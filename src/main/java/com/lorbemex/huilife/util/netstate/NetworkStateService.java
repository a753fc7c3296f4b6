/*
 * Background service that registers a connectivity-change broadcast receiver when it is created
 * and unregisters it when it is destroyed. It offers no binding.
 */
package com.lorbemex.huilife.util.netstate;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;

import com.ali.fixHelper;

public class NetworkStateService extends Service {
	public NetworkStateService() {
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null means clients can start this service but cannot bind to it.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		IntentFilter intentFilter = new IntentFilter(
				"android.net.conn.CONNECTIVITY_CHANGE");
		registerReceiver(NetBroadcastReceiver.newInstance(), intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(NetBroadcastReceiver.newInstance());
	}

	static {
		fixHelper.fixfunc(new int[]{5373, 5374, 5375, 5376});
	}
}
