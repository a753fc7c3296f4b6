/*
 * Handler tied to a LoginActivity through this$0. Its no-argument Handler constructor binds it to
 * the Looper of the constructing thread, and handleMessage is native.
 */
package com.lorbemex.huilife.activities;

import android.os.Handler;
import android.os.Message;

import com.ali.fixHelper;

class LoginActivity$1 extends Handler {
    LoginActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{4308, 4309});
    }

    LoginActivity$1(LoginActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public native void handleMessage(Message msg);
}
