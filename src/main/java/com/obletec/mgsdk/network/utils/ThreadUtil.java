/*
 * Answers whether the caller runs on the main thread by comparing the current looper with the main
 * one, and posts work to the main thread asynchronously through DispatchUtil's main queue.
 */
package com.obletec.mgsdk.network.utils;

import android.os.Looper;

import com.taobao.android.dispatchqueue.DispatchUtil;

import org.jetbrains.annotations.NotNull;

public final class ThreadUtil {
    public static boolean isRunInUiThread() {
        boolean ret = false;
        // Any Throwable raised while looking up the loopers leaves the result at false.
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                ret = true;
            }
        } catch (Throwable e) {

        }
        return ret;
    }


    public static void runOnUiThread(@NotNull Runnable action) {
        DispatchUtil.getMainQueue().async(action);
    }
}
