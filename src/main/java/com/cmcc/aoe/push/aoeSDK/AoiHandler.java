/*
 * A Handler that keeps only a weak reference to its AoiSDK, so a pending message can't keep the
 * SDK from being garbage collected.
 */
package com.cmcc.aoe.push.aoeSDK;

import android.os.Handler;
import android.os.Message;

import com.ali.fixHelper;

import java.lang.ref.WeakReference;

class AoiHandler extends Handler {
    static {
        fixHelper.fixfunc(new int[]{3104, 3105});
    }

    AoiHandler(AoiSDK aAoeSDK) {
        sdkRef = new WeakReference<AoiSDK>(aAoeSDK);
    }

    @Override
    public native void handleMessage(Message msg);

    /**
     * get() may return null once the AoiSDK has been collected.
     */
    WeakReference< AoiSDK> sdkRef;
}
