/*
 * Click listener holding a LoginActivity in this$0; onClick is native. Its static access$0 lets
 * code that holds only this listener, such as a LoginActivity$3$1, reach the activity.
 */
package com.lorbemex.huilife.activities;

import android.view.View;

import com.ali.fixHelper;

class LoginActivity$3 implements View.OnClickListener {
    LoginActivity this$0;

    static {
        fixHelper.fixfunc(new int[]{4419, 4420});
    }

    static LoginActivity access$0(LoginActivity$3 listener) {
        return listener.this$0;
    }

    LoginActivity$3(LoginActivity activity) {
        this.this$0 = activity;
    }

    @Override
    public native void onClick(View v);
}
