/*
 * Receives the outcome of a token request: either the token, or a failure code and message.
 */
package com.evrerel.universalapp.login;

public interface OnTokenGotCallback {
    void onTokenGot(String token);

    void onTokenGetFailed(String code, String msg);
}
