package com.zendarel.video.components.jsbridge;

/**
 * Stand-in for the video SDK's relocated copy of the JsBridge library (not served by a registry):
 * a native handler that the page calls by name with its data.
 */
public interface MGSVBridgeHandler {
    void handler(String data, MGSVCallBackFunction function);
}
