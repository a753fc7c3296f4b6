/*
 * Subclass of BridgeWebView that passes each constructor straight to the parent and adds a public
 * lookup of registered bridge handlers by name.
 */
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 自定义BridgeWebView
 */
public class CustomWebView extends BridgeWebView {


    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public CustomWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public CustomWebView(Context context) {
        super(context);
    }

    /**
     * Reads the inherited messageHandlers by handler name, so outside code can fetch a registered
     * handler.
     */
    public BridgeHandler findHandler(String handlerName) {
        return messageHandlers.get(handlerName);
    }
}
