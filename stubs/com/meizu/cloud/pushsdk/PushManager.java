/*
 * Stand-in for the Meizu push SDK's PushManager (com.meizu.cloud.pushsdk): a vendor push service,
 * not rebuilt. No registration reaches a server, so no pushId comes back.
 */
package com.meizu.cloud.pushsdk;

import android.content.Context;

public class PushManager {

    public static void register(Context context, String appId, String appKey) {
    }
}
