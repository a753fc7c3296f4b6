/*
 * Bridge handler that makes the title bar visible again when the page reports leaving postcard
 * preview. The payload and callback are ignored.
 */
package com.evrerel.universalapp.index.presenter.brigehandler;

import android.view.View;
import android.view.ViewGroup;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * 退出明信片预览时 显示标题栏
 */
public class QuitePostcardBridgeHandler implements BridgeHandler {

    public static final String BRIDGE_NAME = "quitPostcardPreview";

    private ViewGroup webViewTitlebar;

    public QuitePostcardBridgeHandler(ViewGroup webViewTitlebar){
        this.webViewTitlebar = webViewTitlebar;
    }
    @Override
    public void handler(String s, CallBackFunction callBackFunction) {
        // A null title bar, or one with no children, is left unchanged, so an empty bar is never
        // made visible.
        if (webViewTitlebar != null && webViewTitlebar.getChildCount() != 0) {
            webViewTitlebar.setVisibility(View.VISIBLE);
        }
    }
}
