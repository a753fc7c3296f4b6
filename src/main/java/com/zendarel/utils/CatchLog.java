package com.zendarel.utils;

/**
 * Stand-in for the ad SDK's error reporting to its log server (an ad service, not rebuilt): each report is written
 * to the local log instead. type 1 is an exception, 2 a wrong call.
 */
public class CatchLog {
    private static final String TAG = "Ad_Android_SDK";

    public static void sendLog(int type, String msg, String adUnitId) {
        Logger.e(TAG, "catch " + type + " " + adUnitId + ": " + msg);
    }

    public static void sendDeviceInfoCatch(String msg, int type) {
        Logger.e(TAG, "device info " + type + ": " + msg);
    }

    public static void sendRequestLog(long duration, Object requestData) {
        Logger.d_dev(TAG, "request took " + duration + "ms: " + requestData);
    }

    public static void sendTimeoutLog(long timeout, Object requestData, String msg) {
        Logger.e(TAG, "request timed out after " + timeout + "ms: " + requestData + " " + msg);
    }
}
