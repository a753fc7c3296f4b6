/*
 * Stand-in for the Xiaomi push SDK (com.xiaomi.mipush.sdk): a vendor push service, not rebuilt.
 * No token ever arrives.
 */
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

    public static void registerPush(Context context, String appId, String appKey) {
    }
}
