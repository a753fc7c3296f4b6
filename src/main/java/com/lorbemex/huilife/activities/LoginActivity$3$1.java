/*
 * Auth SDK TokenListener that keeps a reference to the LoginActivity$3 listener that created it;
 * the token JSON it receives is handled by the native onGetTokenComplete.
 */
package com.lorbemex.huilife.activities;

import com.ali.fixHelper;
import com.cmcc.hysso.sdk.auth.TokenListener;

import org.json.JSONObject;

class LoginActivity$3$1 implements TokenListener {
    LoginActivity$3 this$1;

    static {
        fixHelper.fixfunc(new int[]{17896, 17897});
    }

    LoginActivity$3$1(LoginActivity$3 clickListener) {
        this.this$1 = clickListener;
    }

    @Override
    public native void onGetTokenComplete(JSONObject objt);
}
