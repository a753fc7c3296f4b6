/*
 * Base receiver for the AOE broadcast receivers. Both its methods are native and are set up by a
 * fixHelper.fixfunc call when the class loads.
 */
package com.cmcc.aoe.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ali.fixHelper;

/**
 * Base BroadcastReceiver of the AOE receivers.
 */
public class AOEBroadcastReceiver extends BroadcastReceiver {

    static {
        // Runs once when the class loads. Subclasses run their own static blocks after this one,
        // since a superclass is initialised first.
        fixHelper.fixfunc(new int[]{18260, 18261, 18262});
    }

    /**
     * Handle the received intent.
     *
     * @param ctx    The Context in which the receiver is running.
     * @param intent The Intent being received.
     */
    protected native void a(Context ctx, Intent intent);

    @Override
    public native void onReceive(Context context, Intent intent);
}
