/*
 * Stand-in for the taobao dispatchqueue library (not served): the main queue posts to the main
 * looper; each global priority has one background thread with its own looper.
 */
package com.taobao.android.dispatchqueue;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.taobao.android.dispatchqueue.queue.GlobalQueuePriority;

import java.util.EnumMap;
import java.util.Map;

public final class DispatchUtil {

    private static final class LooperQueue extends Queue {
        private final Handler mHandler;

        LooperQueue(Looper looper) {
            mHandler = new Handler(looper);
        }

        @Override
        public void async(Runnable task) {
            mHandler.post(task);
        }

        @Override
        protected void asyncAfter(Runnable task, long delayMillis) {
            mHandler.postDelayed(task, delayMillis);
        }

        boolean isCurrent() {
            return Looper.myLooper() == mHandler.getLooper();
        }
    }

    private static LooperQueue sMainQueue;
    private static final Map<GlobalQueuePriority, LooperQueue> sGlobalQueues = new EnumMap<>(GlobalQueuePriority.class);

    private DispatchUtil() {
    }

    public static synchronized Queue getMainQueue() {
        if (sMainQueue == null || sMainQueue.mHandler.getLooper() != Looper.getMainLooper()) {
            sMainQueue = new LooperQueue(Looper.getMainLooper());
        }
        return sMainQueue;
    }

    public static Queue getDefaultQueue() {
        return getMainQueue();
    }

    public static synchronized Queue getGlobalQueue(GlobalQueuePriority priority) {
        LooperQueue queue = sGlobalQueues.get(priority);
        if (queue == null) {
            HandlerThread thread = new HandlerThread("dispatch-" + priority.name().toLowerCase());
            thread.start();
            queue = new LooperQueue(thread.getLooper());
            sGlobalQueues.put(priority, queue);
        }
        return queue;
    }

    /** The queue whose thread is calling, or null when the caller runs on none of them. */
    public static synchronized Queue getCurrentQueue() {
        if (getMainQueue() != null && sMainQueue.isCurrent()) {
            return sMainQueue;
        }
        for (LooperQueue queue : sGlobalQueues.values()) {
            if (queue.isCurrent()) {
                return queue;
            }
        }
        return null;
    }
}
