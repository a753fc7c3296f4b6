package com.github.lzyzsd.jsbridge;

/**
 * Stand-in for the JsBridge library (not served by a registry): the reply path of one bridge
 * call, in either direction.
 */
public interface CallBackFunction {
    void onCallBack(String data);
}
