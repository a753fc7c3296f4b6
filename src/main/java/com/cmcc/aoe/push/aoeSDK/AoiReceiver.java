/*
 * A BroadcastReceiver tied to one AoiSDK. It holds a strong reference to the SDK, and onReceive is
 * native.
 */
package com.cmcc.aoe.push.aoeSDK;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ali.fixHelper;

class AoiReceiver extends BroadcastReceiver {
    static {
        fixHelper.fixfunc(new int[]{3067, 3068});
    }

    AoiReceiver(AoiSDK aAoeSDK){
        sdk = aAoeSDK;
    }

    @Override
    public native void onReceive(Context context, Intent intent);

    /**
     * A strong reference, so a registered receiver keeps its AoiSDK reachable.
     */
    AoiSDK sdk;
}
