package com.obletec.mgreadsdkbase.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * 主线程与后台线程切换
 */
public class ThreadUtils {
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            sMainHandler.post(runnable);
        }
    }

    public static void doBackground(Runnable runnable) {
        BackgroundThread.getInstance().post(runnable);
    }
}
