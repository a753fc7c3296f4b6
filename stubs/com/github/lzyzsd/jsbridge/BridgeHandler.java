package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JsBridge library (not served by a registry): a native handler that a page
 * calls by name through window.WebViewJavascriptBridge.callHandler.
 */
public interface BridgeHandler {
    void handler(String data, CallBackFunction function);
}
