/*
 * Handler tied to one InitActivity; its messages go to a native handleMessage.
 */
package com.lorbemex.huilife.activities;

import android.os.Handler;
import android.os.Message;

import com.ali.fixHelper;

class InitActivity$3 extends Handler {
    InitActivity activity;
    
    static {
    	fixHelper.fixfunc(new int[]{15248, 15249});
    }

    
    /**
     * The implicit no-argument Handler constructor binds to this thread's Looper and throws if the
     * thread has none.
     */
    InitActivity$3(InitActivity initActivity) {
    	activity = initActivity;
    }

    public native void handleMessage(Message msg);
}
