/*
 * Stand-in for the Huawei push SDK's receiver base (com.huawei.android.pushagent): a vendor push
 * service, not rebuilt. onReceive hands a broadcast on by its extras: "device_token" (token
 * arrived), "pushMsg" (notification opened, with "pushNotifyId") or "msgData" (pass-through bytes).
 */
package com.huawei.android.pushagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public abstract class PushReceiver extends BroadcastReceiver {

    public enum Event {
        NOTIFICATION_OPENED, NOTIFICATION_CLICK_BTN, PLUGINRSP
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        if (intent.hasExtra("device_token")) {
            onToken(context, intent.getStringExtra("device_token"), extras);
        } else if (intent.hasExtra("msgData")) {
            onPushMsg(context, intent.getByteArrayExtra("msgData"), extras);
        } else if (intent.hasExtra("pushMsg")) {
            onEvent(context, Event.NOTIFICATION_OPENED, extras);
        }
    }

    public void onToken(Context context, String token, Bundle extras) {
    }

    public boolean onPushMsg(Context context, byte[] msg, Bundle extras) {
        return false;
    }

    public void onEvent(Context context, Event event, Bundle extras) {
    }
}
