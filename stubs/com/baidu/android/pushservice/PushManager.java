package com.baidu.android.pushservice;

import android.content.Context;

/**
 * Stand-in for the Baidu push SDK's manager (the push service can't be had): push is never
 * connected here.
 */
public class PushManager {

    public static boolean isPushEnabled(Context context) {
        return false;
    }
}
