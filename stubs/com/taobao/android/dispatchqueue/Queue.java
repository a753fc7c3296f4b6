/*
 * Stand-in for the taobao dispatchqueue library (not served): a queue that runs tasks in order,
 * either on the main looper or on one background thread of its own.
 */
package com.taobao.android.dispatchqueue;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public abstract class Queue {

    public abstract void async(Runnable task);

    public void async(final Callable<?> task, long delay, TimeUnit unit) {
        asyncAfter(new Runnable() {
            @Override
            public void run() {
                try {
                    task.call();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, unit.toMillis(delay));
    }

    protected abstract void asyncAfter(Runnable task, long delayMillis);
}
