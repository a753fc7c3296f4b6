/*
 * Token callback tied to a LoginActivity$4 listener. It also keeps the AuthnHelper passed to its
 * constructor, so that same helper instance is available to the native onGetTokenComplete.
 */
package com.lorbemex.huilife.activities;

import com.ali.fixHelper;
import com.cmcc.hysso.sdk.auth.AuthnHelper;
import com.cmcc.hysso.sdk.auth.TokenListener;

import org.json.JSONObject;

class LoginActivity$4$1 implements TokenListener {
    LoginActivity$4 this$1;
    private AuthnHelper val$authnHelper;

    static {
        fixHelper.fixfunc(new int[]{2277, 2278});
    }

    LoginActivity$4$1(LoginActivity$4 clickListener, AuthnHelper authnHelper) {
        this.this$1 = clickListener;
        this.val$authnHelper = authnHelper;
    }

    @Override
    public native void onGetTokenComplete(JSONObject objt);
}
