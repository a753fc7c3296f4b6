/*
 * Bridge handler registered under the name "logoutSDK". It clears the login state through
 * LoginManager2 and, when a JavaScript callback is given, answers with an empty string.
 */
package com.evrerel.universalapp.login;

import com.evrerel.universalapp.index.BaseBridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

public class LogoutBridgeHandler extends BaseBridgeHandler {
    public LogoutBridgeHandler(){
        super("logoutSDK");
    }

    @Override
    public void handler(String data, CallBackFunction function) {
        LoginManager2.getInstance().logout();
        if(null != function){
            function.onCallBack("");
        }
    }
}
