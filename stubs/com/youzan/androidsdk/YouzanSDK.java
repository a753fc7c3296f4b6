/*
 * Stand-in for the Youzan shop SDK (com.youzan.androidsdk), a hosted shop service that can't be
 * had here. It only records that init ran with a client id; no shop session is ever opened.
 */
package com.youzan.androidsdk;

import android.content.Context;

import com.youzan.androidsdk.basic.YouzanBasicSDKAdapter;

public class YouzanSDK {

    private static boolean sReady;

    public static void init(Context context, String clientId, YouzanBasicSDKAdapter adapter) {
        sReady = context != null && clientId != null && adapter != null;
    }

    public static boolean isReady() {
        return sReady;
    }

    public static void userLogout(Context context) {
    }
}
