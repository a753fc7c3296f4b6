/*
 * A boot-completed receiver whose onReceive is native. Its static block calls fixHelper.fixfunc
 * once, when the class loads.
 */
package com.cmcc.aoe.push;

import android.content.Context;
import android.content.Intent;

import com.ali.fixHelper;

/**
 * The AOEBootCompletedReceiver receives the boot completed broadcast.
 */
public class AOEBootCompletedReceiver extends AOEBroadcastReceiver {

    static {
        // Runs once per class load, before any instance method can be called.
        fixHelper.fixfunc(new int[]{13454, 13455});
    }

    @Override
    public native void onReceive(Context context, Intent intent);

}
