/*
 * Bridge handler that finishes the hosting activity when the page calls it. The payload is ignored
 * and the callback is never invoked.
 */
package com.evrerel.universalapp.index.presenter.brigehandler;

import android.app.Activity;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * 关闭当前页面
 */
public class FinishBridgeHandler implements BridgeHandler {

    /**
     * Name under which the page invokes this handler.
     */
    public static final String BRIDGE_NAME = "closeWebView";

    private Activity activity;

    public FinishBridgeHandler(Activity activity){
        this.activity = activity;
    }

    @Override
    public void handler(String data, CallBackFunction callBack) {
        if (activity!=null){
            activity.finish();
        }
    }
}
