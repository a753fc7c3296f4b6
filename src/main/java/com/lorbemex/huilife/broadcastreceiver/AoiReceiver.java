/*
 * Broadcast receiver whose onReceive is native; the static block calls fixHelper.fixfunc when the
 * class loads, before any broadcast can arrive.
 */
package com.lorbemex.huilife.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ali.fixHelper;

public class AoiReceiver extends BroadcastReceiver {
	static {
		fixHelper.fixfunc(new int[]{2279, 2280});
	}

	@Override
	public native void onReceive(Context context, Intent intent);
}
