/*
 * Bridge handler that reloads the held WebView when the page asks. It ignores the payload, never
 * calls back, and does nothing if the view is null.
 */
package com.evrerel.universalapp.index.presenter.brigehandler;

import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * 刷新当前网页
 */
public class RefreshBridgeHandler implements BridgeHandler {

    public static final String BRIDGE_NAME = "refreshWebView";

    private WebView webView;

    public RefreshBridgeHandler(WebView webView){
        this.webView = webView;
    }

    @Override
    public void handler(String s, CallBackFunction callBackFunction) {
        if (webView!=null){
            webView.reload();
        }
    }
}
