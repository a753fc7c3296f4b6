package com.obletec.mgreadsdkbase.utils;

import android.os.Handler;
import android.os.HandlerThread;

/**
 * 共用的后台线程，按提交顺序执行任务
 */
public class BackgroundThread extends HandlerThread {
    private static BackgroundThread sInstance;
    private Handler mHandler;

    private BackgroundThread() {
        super("MgReadBackgroundThread");
    }

    public static synchronized BackgroundThread getInstance() {
        if (sInstance == null) {
            sInstance = new BackgroundThread();
            sInstance.start();
            sInstance.mHandler = new Handler(sInstance.getLooper());
        }
        return sInstance;
    }

    public void post(Runnable runnable) {
        mHandler.post(runnable);
    }

    public Handler getHandler() {
        return mHandler;
    }
}
