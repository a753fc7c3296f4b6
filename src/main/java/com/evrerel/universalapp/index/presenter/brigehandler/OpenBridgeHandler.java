/*
 * Bridge handler that passes the page's payload, taken as a URL, straight to the view's openUrl. A
 * null payload is only logged, and the callback is never used.
 */
package com.evrerel.universalapp.index.presenter.brigehandler;

import com.evrerel.universalapp.index.view.IWebView;
import com.evrerel.universalapp.util.MyLogger;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * 子页面打开新网页
 *
 */

public class OpenBridgeHandler implements BridgeHandler {
    public static final String BRIDGE_NAME = "openUrl";

    private static final MyLogger LOGGER = MyLogger.getLogger(OpenBridgeHandler.class.getSimpleName());

    private IWebView iWebView;

    public OpenBridgeHandler(IWebView iWebView){
        this.iWebView = iWebView;
    }

    @Override
    public void handler(String s, CallBackFunction callBackFunction) {
        // Only null is rejected here; an empty string is still passed on to openUrl.
        if (s != null) {
            iWebView.openUrl(s);
        } else {
            LOGGER.e("registerHandler --> openUrl --> url is empty.");
        }
    }
}
