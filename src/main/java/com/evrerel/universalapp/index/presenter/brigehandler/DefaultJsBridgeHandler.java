/*
 * Fallback bridge handler that answers every call with a fixed not-supported message, ignoring the
 * data, and does nothing when no callback is given.
 */
package com.evrerel.universalapp.index.presenter.brigehandler;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

/**
 * 不支持通过网页的方式调用Native方法
 */
public class DefaultJsBridgeHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction callBackFunction) {
        /***处理不支持的网页调用Native方法提示*/
        if (callBackFunction!=null){
            callBackFunction.onCallBack("not support this way to call native method !");
        }
    }

}
