package com.zendarel.video.components.jsbridge;

import com.github.lzyzsd.jsbridge.BridgeWebViewClient;

/**
 * Stand-in for the video SDK's relocated copy of the JsBridge library (not served by a registry):
 * hands on to the JsBridge stand-in's BridgeWebViewClient.
 */
public class MGSVBridgeWebViewClient extends BridgeWebViewClient {

    public MGSVBridgeWebViewClient(MGSVBridgeWebView webView) {
        super(webView);
    }
}
