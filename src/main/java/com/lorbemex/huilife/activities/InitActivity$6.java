/*
 * Token listener tied to one InitActivity. It keeps the auth helper it was given so that the
 * native onGetTokenComplete can use it together with the JSON result.
 */
package com.lorbemex.huilife.activities;

import com.ali.fixHelper;
import com.cmcc.hysso.sdk.auth.AuthnHelper;
import com.cmcc.hysso.sdk.auth.TokenListener;

import org.json.JSONObject;

class InitActivity$6 implements TokenListener {
    InitActivity activity;
    
    static {
    	fixHelper.fixfunc(new int[]{15376, 15377});
    }

    /**
     * Held so the callback reaches the same helper instance the caller created.
     */
    private AuthnHelper authnHelper;

    
    InitActivity$6(InitActivity initActivity, AuthnHelper authnHelper) {
    	activity = initActivity;
    	this.authnHelper = authnHelper;
    }
    
    @Override
    public native void onGetTokenComplete(JSONObject json);
    
}
