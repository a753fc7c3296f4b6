/*
 * Stand-in for the carrier's one-key sign-in SDK callback (com.cmic.cmccssolibrary.auth).
 */
package com.cmic.cmccssolibrary.auth;

import org.json.JSONObject;

public interface TokenListener {
    void onGetTokenComplete(JSONObject result);
}
