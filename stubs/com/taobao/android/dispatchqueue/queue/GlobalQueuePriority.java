/*
 * Stand-in for the taobao dispatchqueue library (not served): priorities of the global queues.
 */
package com.taobao.android.dispatchqueue.queue;

public enum GlobalQueuePriority {
    HIGH,
    DEFAULT,
    LOW,
    BACK_GROUND
}
