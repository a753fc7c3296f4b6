/*
 * Runnable holding a LoginActivity in this$0; its run body is native and bound by the static
 * block.
 */
package com.lorbemex.huilife.activities;

import com.ali.fixHelper;

class LoginActivity$2 implements Runnable {
    LoginActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{4358, 4359});
    }

    LoginActivity$2(LoginActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public native void run();
}
