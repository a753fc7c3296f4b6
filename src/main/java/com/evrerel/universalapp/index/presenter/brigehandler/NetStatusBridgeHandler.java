/*
 * Reports the network state to the page as JSON in two ways. The page can ask through the bridge
 * callback, or updateNetStatus can push it by calling a page-side handler. Both paths build the
 * same payload from NetworkUtil's type code. Code 1 maps to networkType 2 with the Wi-Fi name,
 * codes 2 and 3 map to 1, and anything else maps to 0 with an empty ssid.
 */
package com.evrerel.universalapp.index.presenter.brigehandler;

import android.content.Context;

import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.NetworkUtil;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.CustomWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取当前网络状态
 */
public class NetStatusBridgeHandler implements BridgeHandler {
    public static final String BRIDGE_NAME = "wifiStatus";

    private static final String JS_METHOD_NAME = "wifiStatusJs";

    private static MyLogger sMyLogger = MyLogger.getLogger(NetStatusBridgeHandler.class.getSimpleName());



    private CustomWebView webView;

    public NetStatusBridgeHandler(CustomWebView webView) {
        this.webView = webView;
    }

    @Override
    public void handler(String data, CallBackFunction callBack) {
        // Without a callback there is nowhere to reply, so the status is not computed at all.
        if (callBack == null) return;
        callBack.onCallBack(getResult());
    }

    /**
     * {"networkType":0,"ssid":""}
     */
    private String getResult() {
        Context context = CommonResource.getInstance().getAppContext();
        int status = NetworkUtil.getNetworkType();
        // Example: type code 1 with SSID "Home" yields {"networkType":2,"ssid":"Home"}. A null
        // SSID becomes an empty string so the field is always present.
        if (status == 1) {//wifi

            String ssid = NetworkUtil.getFormatWifiName(context);
            if (ssid == null) {
                ssid = "";
            }
            return getJson(2, ssid);
        } else if (status == 2 || status == 3) {
            return getJson(1, "");
        } else {
            return getJson(0, "");
        }
    }

    private String getJson(int type, String ssid) {
        JSONObject json = new JSONObject();
        try {
            json.put("networkType", type);
            json.put("ssid", ssid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sMyLogger.d(json.toString());
        return json.toString();
    }

    public void updateNetStatus() {
        if (webView != null) {
            // Pushes the current status to the page-side handler under JS_METHOD_NAME; the page's
            // reply is ignored.
            webView.callHandler(JS_METHOD_NAME, getResult(), new CallBackFunction() {
                @Override
                public void onCallBack(String data) {

                }
            });
        }
    }
}
