/*
 * Holds one static background thread pool and one Handler on the main looper, both created when
 * the class loads, so callers can move work off or back onto the UI thread.
 */
package com.evrerel.universalapp.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 工具类
 */
public class Utility {

    /**
     * Fixed size equal to the processor count at load time; extra tasks wait in the pool's queue.
     */
    private static ExecutorService mExecutorService = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors());
    private  static  Handler mDefaultHandler=new Handler(Looper.getMainLooper());
    private static Handler sMainThreadHandler;

    /**
     * 获取主线程Handler
     */
    public static Handler getMainThreadHandler() {
        return mDefaultHandler;
    }

    public static ExecutorService getmExecutorService() {
        return mExecutorService;
    }

    public static void runInThreadPool(Runnable run) {
        mExecutorService.submit(run);
    }

    public static void runInUIThread(Runnable run) {
        mDefaultHandler.post(run);
    }
    public  static  void runInUIThreadDelay(Runnable run,long delay){
        mDefaultHandler.postDelayed(run,delay);
    }
}
