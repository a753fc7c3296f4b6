package com.zendarel.uem.statistics.event;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

/**
 * UEM事件上报入口。上报服务不可用，事件只写入日志。
 */
public class EventAction {
    private static final String TAG = "EventAction";

    public static void onEvent(String eventId, HashMap<String, String> params, Context context) {
        Log.i(TAG, "event " + eventId + " " + params);
    }
}
