/*
 * Replies to the web page's network status request with a JSON object of a networkType code and
 * the Wi-Fi SSID, read from NetworkUtil at the moment of the call. NetworkUtil's type codes are
 * renumbered before sending, and the SSID is looked up only for type 1.
 */
package com.evrerel.universalapp.gateway;

import android.content.Context;

import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.NetworkUtil;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class NetStatusBridgeHandler implements BridgeHandler {

    public static final String KEY_WIFI_STATUS = "wifiStatus";
    private static MyLogger sMyLogger = MyLogger.getLogger(NetDelayBridgeHandler.class.getSimpleName());

    @Override
    public void handler(String data, CallBackFunction function) {
        // With no callback there is nobody to reply to, so the network is not even queried.
        if (function == null) {
            return;
        }
        Context context = CommonResource.getInstance().getAppContext();
        int type = NetworkUtil.getNetworkType();
        // Type 1 becomes 2 with the formatted Wi-Fi name, types 2 and 3 both become 1, and
        // anything else becomes 0; the last two always send an empty ssid.
        if (type == 1) {
            String ssidName = NetworkUtil.getFormatWifiName(context);
            // JSONObject.put with a null value removes the key, so this check keeps "ssid" present
            // in the reply.
            if (ssidName == null) {
                ssidName = "";
            }
            String jsonResult = getJson(2, ssidName);
            function.onCallBack(jsonResult);
        } else if (type == 2 || type == 3) {
            String jsonResult = getJson(1, "");
            function.onCallBack(jsonResult);
        } else {
            String jsonResult = getJson(0, "");
            function.onCallBack(jsonResult);
        }
    }

    private String getJson(int type, String ssid) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("networkType", type);
            jsonObject.put("ssid", ssid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sMyLogger.d(jsonObject.toString());
        return jsonObject.toString();
    }

}
