package com.calnenix.mobile.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics SDK's data collector (the collection server can't be had). Events
 * are written to the log instead of being sent; nothing leaves the device.
 */
public class CalnenixDataCollector {
    private static final String TAG = "CalnenixDataCollector";
    private static CalnenixDataCollector instance;

    private boolean configured;
    private String sessionId;

    public static synchronized CalnenixDataCollector getInstance() {
        if (instance == null) {
            instance = new CalnenixDataCollector();
        }
        return instance;
    }

    public void setConfigured(boolean configured) {
        this.configured = configured;
    }

    public void setSessionInfo(String sessionId, Context context) {
        this.sessionId = sessionId;
    }

    public void onCustomEvent(String eventPath, String eventDesc, Map<String, String> customData) {
        Map<String, String> data = customData == null ? new HashMap<String, String>() : new HashMap<String, String>(customData);
        data.put("WT.dl", eventPath);
        data.put("WT.ev", eventDesc);
        Log.i(TAG, (configured ? "" : "(not configured) ") + "session=" + sessionId + " " + data);
    }
}
