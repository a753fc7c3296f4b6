/*
 * Static entry points called from the Unity layer that post plain string events on the default
 * EventBus. Return posts its event and then hands the screen back to the task stored in
 * webActivityId through UnityCheck.exit; the two capture methods only log and post. getActivity
 * reads Unity's static currentActivity field by reflection once it is set, and caches it.
 */
package com.mellaza.demo;

import android.app.Activity;
import android.util.Log;

import com.unity3d.player.UnityCheck;

import org.greenrobot.eventbus.EventBus;

/**
 * 用于Unity层的通信
 */
public class UnityToAndroid {

    /**
     * Public and mutable; Return passes whatever value it holds to UnityCheck.exit as the task ID
     * to bring to the front.
     */
    public static int webActivityId = -999;
    public static final String EVENT_RETURN_AR = "Return_AR";//返回
    public static final String EVENT_CAPTURESUCESS = "CaptureSucess";
    public static final String EVENT_CAPTURESUCESS_5G = "CaptureSucess5G";

    private static Activity _unityActivity;

    private static Activity getActivity() {
        if (_unityActivity == null) {
            try {
                Class playerCls = Class.forName("com.unity3d.player.UnityPlayerActivity");
                _unityActivity = (Activity) playerCls.getDeclaredField("currentActivity").get(playerCls);
            } catch (ClassNotFoundException | NoSuchFieldException | IllegalAccessException e) {
            }
        }

        return _unityActivity;
    }

    /**
     * Unity返回
     */
    public static void Return() {
        EventBus.getDefault().post(EVENT_RETURN_AR);
        Log.i("全民抓AP", "Return");
        UnityCheck.exit(webActivityId);
    }

    public static void CaptureSucess() {
        Log.i("全民抓AP", "CaptureSucess");
        EventBus.getDefault().post(EVENT_CAPTURESUCESS);
    }

    public static void CaptureSucess5G() {
        Log.i("全民抓AP", "CaptureSucess5G");
        EventBus.getDefault().post(EVENT_CAPTURESUCESS_5G);
    }
}
