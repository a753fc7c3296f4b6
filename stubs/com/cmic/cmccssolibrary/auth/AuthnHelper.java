/*
 * Stand-in for the carrier's one-key sign-in SDK (com.cmic.cmccssolibrary.auth), a sign-in service
 * that can't be had: it is not rebuilt. Every token request answers at once that no token was
 * obtained, so the app falls back to its other login paths.
 */
package com.cmic.cmccssolibrary.auth;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthnHelper {

    /** resultCode of a request that got no token */
    public static final String CODE_NO_TOKEN = "200010";

    private static AuthnHelper instance;

    public static synchronized AuthnHelper getInstance(Context context) {
        if (instance == null) {
            instance = new AuthnHelper();
        }
        return instance;
    }

    public void init(String appId, String appKey) {
    }

    public void setDebugMode(boolean debug) {
    }

    public void setTimeOut(long timeout) {
    }

    public void clearChache() {
    }

    public void getTokenImp(String authType, TokenListener listener) {
        listener.onGetTokenComplete(noToken());
    }

    public void umcLoginPre(long timeout, TokenListener listener) {
        listener.onGetTokenComplete(noToken());
    }

    private static JSONObject noToken() {
        JSONObject result = new JSONObject();
        try {
            result.put("resultCode", CODE_NO_TOKEN);
            result.put("desc", "sign-in service unavailable");
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }
}
