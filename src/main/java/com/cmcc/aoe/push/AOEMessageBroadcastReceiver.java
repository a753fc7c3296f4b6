/*
 * A subclass of AOEBroadcastReceiver with native methods only, including its own onReceive.
 * fixHelper.fixfunc is called when the class loads.
 */
package com.cmcc.aoe.push;

import android.content.Context;
import android.content.Intent;

import com.ali.fixHelper;

public class AOEMessageBroadcastReceiver extends AOEBroadcastReceiver {

    static {
        fixHelper.fixfunc(new int[]{4529, 4530, 4531, 4532});
    }

    private native void a(Context context);

    private native void a(Context context, Intent intent, String keyDecode);

    @Override
    public native void onReceive(Context context, Intent intent);
}
