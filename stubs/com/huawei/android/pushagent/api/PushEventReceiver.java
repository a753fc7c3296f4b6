/*
 * Stand-in for the Huawei push SDK's event receiver (com.huawei.android.pushagent.api): the type
 * apps extend; all the work is in PushReceiver.
 */
package com.huawei.android.pushagent.api;

import com.huawei.android.pushagent.PushReceiver;

public class PushEventReceiver extends PushReceiver {
}
