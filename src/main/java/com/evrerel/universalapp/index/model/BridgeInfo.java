/*
 * Holds the Activity and BridgeWebView passed to bridge factories and handlers; both stay null
 * until set and can be replaced later.
 */
package com.evrerel.universalapp.index.model;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.BridgeWebView;

public class BridgeInfo {
    private Activity activity;
    private BridgeWebView webView;

    public Activity getActivity() {
        return activity;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public BridgeWebView getWebView() {
        return webView;
    }

    public void setWebView(BridgeWebView webView) {
        this.webView = webView;
    }
}
