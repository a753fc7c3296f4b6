/*
 * Handles Huawei push agent callbacks. A new token is registered with PushHelper.regDevice under
 * "huawei" and the device is tagged location=yunnan. Pass-through payloads are only logged. A
 * tapped notification is cancelled and its JSON payload is opened through PushHelper.jumpUrl.
 */
package com.valvalio.ech.woxin.broadcast;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.valvalio.ech.woxin.utils.PushHelper;
import com.huawei.android.pushagent.PushReceiver;
import com.huawei.android.pushagent.api.PushEventReceiver;
import com.huawei.android.pushagent.api.PushManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class HuaweiReceiver extends PushEventReceiver {
	private static final String TAG = "HuaweiReceiver";
	@Override
	public void onToken(Context arg0, String token, Bundle arg2) {
		super.onToken(arg0, token, arg2);
		PushHelper.regDevice("huawei", token);
		Map<String, String> tags = new HashMap<String, String>();
		tags.put("location", "yunnan");
		PushManager.setTags(arg0, tags);
	}

	@Override
	public boolean onPushMsg(Context arg0, byte[] arg1, Bundle arg2) {
		try{
			// The payload is decoded as UTF-8 only to be logged. Nothing else is done with it.
			String msg = new String(arg1,"UTF-8");
			Log.i(TAG, "onPushMsg： "+msg);
		}catch (Exception e){
			Log.e(TAG, e.getMessage());
		}
		
		return false;
	}

	

	@Override
	public void onEvent(Context arg0, PushReceiver.Event event, Bundle extras) {
		super.onEvent(arg0, event, extras);
		// Only notification-open and button-click events are handled; any other event just goes to
		// super.
		if(PushReceiver.Event.NOTIFICATION_OPENED.equals(event) || PushReceiver.Event.NOTIFICATION_CLICK_BTN.equals(event)) {
        	int notifyId = extras.getInt("pushNotifyId", 0);
        	// 0 is the getInt default here and stands for "no id supplied", so nothing is
        	// cancelled.
        	if (0 != notifyId) {
        		NotificationManager notificationManager = (NotificationManager)arg0.getSystemService(Context.NOTIFICATION_SERVICE);
        		notificationManager.cancel(notifyId);
        	}
        	String msg = extras.getString("pushMsg");
        	Log.i(TAG,"huawei clicked： "+extras.getString("pushMsg"));
        	JSONArray actions=null;
			try {
				actions = new JSONArray(msg);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// A payload that fails to parse leaves actions null and ends handling without a jump.
			if(actions == null){
				return;
			}
        	String unifyUrl="";
			String title="";
			try{
				// The payload is read as an array, with unifyUrl in element 0 and title in element
				// 1. A missing element makes optJSONObject return null and the call throw, which
				// is caught. For example, a one-element array keeps its unifyUrl and leaves title
				// "".
				unifyUrl = actions.optJSONObject(0).optString("unifyUrl");
				title = actions.optJSONObject(1).optString("title");
			}catch (Exception e){
				Log.e(TAG, e.getMessage());
			}
			
			// jumpUrl is called even when both values are still empty.
			PushHelper.jumpUrl(title,unifyUrl);
        	
        }
	}

}
