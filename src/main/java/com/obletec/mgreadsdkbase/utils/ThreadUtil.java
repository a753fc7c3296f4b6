package com.obletec.mgreadsdkbase.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 线程工具：判断与切换到主线程，另起后台线程
 */
public class ThreadUtil {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static boolean isRunInUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    public static void runOnUiThread(Runnable runnable) {
        sMainHandler.post(runnable);
    }

    public static void start(Runnable runnable) {
        new Thread(runnable).start();
    }
}
