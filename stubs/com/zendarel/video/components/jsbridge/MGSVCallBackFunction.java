package com.zendarel.video.components.jsbridge;

/**
 * Stand-in for the video SDK's relocated copy of the JsBridge library (not served by a registry):
 * the reply path of one bridge call.
 */
public interface MGSVCallBackFunction {
    void onCallBack(String data);
}
