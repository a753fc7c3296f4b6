/*
 * Serves the web page's delay request by asking GatewayManager for the fastest host ping and
 * replying through the bridge with a JSON object holding delayMs and isSuccess. Results arrive on
 * the main thread because GatewayManager delivers them there, and the incoming data string is
 * unused.
 */
package com.evrerel.universalapp.gateway;

import android.text.TextUtils;

import com.evrerel.universalapp.util.MyLogger;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class NetDelayBridgeHandler implements BridgeHandler {

    public static final String KEY_WIFI_DELAY = "wifiDelayMs";
    private static MyLogger sMyLogger = MyLogger.getLogger(NetDelayBridgeHandler.class.getSimpleName());


    @Override
    public void handler(String data, final CallBackFunction function) {
        GatewayManager.getInstance().getNetDelayTime(new GatewayManager.ICallback() {
            @Override
            public void onSuccess(String delayTime) {
                if (function != null) {
                    // GatewayManager only reports success for positive integer strings, so the
                    // default 0 is kept only if that string is empty or fails to parse here.
                    int result = 0;
                    if (!TextUtils.isEmpty(delayTime)) {
                        try {
                            result = Integer.parseInt(delayTime);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    String jsonResult = getJson(true, result);
                    function.onCallBack(jsonResult);
                }
            }

            @Override
            public void onFail(String errorMsg) {
                if (function != null) {
                    // Failure always sends delayMs -1, which cannot be confused with a successful
                    // delay since those are positive.
                    String jsonResult = getJson(false, -1);
                    function.onCallBack(jsonResult);
                }
            }
        });
    }

    private String getJson(boolean isSuccess, int delayTime) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Both branches write the same two keys and only isSuccess differs, giving for example
            // {"delayMs":35,"isSuccess":true}.
            if (!isSuccess) {
                jsonObject.put("delayMs", delayTime);
                jsonObject.put("isSuccess", false);
            } else {
                jsonObject.put("delayMs", delayTime);
                jsonObject.put("isSuccess", true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        sMyLogger.d(jsonObject.toString());
        return jsonObject.toString();
    }

}
