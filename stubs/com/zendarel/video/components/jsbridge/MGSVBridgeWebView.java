package com.zendarel.video.components.jsbridge;

import android.content.Context;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * Stand-in for the video SDK's relocated copy of the JsBridge library (not served by a registry):
 * hands on to the JsBridge stand-in's BridgeWebView.
 */
public class MGSVBridgeWebView extends BridgeWebView {

    public MGSVBridgeWebView(Context context) {
        super(context);
    }

    public void registerHandler(String handlerName, final MGSVBridgeHandler handler) {
        if (handler == null) {
            return;
        }
        registerHandler(handlerName, new BridgeHandler() {
            @Override
            public void handler(String data, final CallBackFunction function) {
                handler.handler(data, new MGSVCallBackFunction() {
                    @Override
                    public void onCallBack(String reply) {
                        function.onCallBack(reply);
                    }
                });
            }
        });
    }
}
