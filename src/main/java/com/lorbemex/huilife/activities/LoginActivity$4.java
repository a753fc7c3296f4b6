/*
 * Second click listener on the login screen; it holds its LoginActivity in this$0, and its onClick
 * is native.
 */
package com.lorbemex.huilife.activities;

import android.view.View;

import com.ali.fixHelper;

class LoginActivity$4 implements View.OnClickListener {
    LoginActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{4480, 4481});
    }

    LoginActivity$4(LoginActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public native void onClick(View v);
}
