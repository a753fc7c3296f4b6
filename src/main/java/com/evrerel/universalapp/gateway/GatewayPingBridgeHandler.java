/*
 * Answers the web page's gateway ping request by running GatewayManager.pingGateway and sending
 * the outcome back through the bridge callback as JSON; the request data is ignored.
 */
package com.evrerel.universalapp.gateway;

import android.util.Log;

import com.evrerel.universalapp.gateway.connection.PingConnection;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.CallBackFunction;

import org.json.JSONException;
import org.json.JSONObject;

public class GatewayPingBridgeHandler implements BridgeHandler{

    public static final String KEY_GETEWAY_PING = "gatewayPing";


    @Override
    public void handler(String data, final CallBackFunction function) {

        GatewayManager.getInstance().pingGateway(new PingConnection.GatewayPingCallback() {

            @Override
            public void onSuccess(boolean result) {
                Log.d("susu", "result-->" + result);
                if(function != null) {
                    // The boolean is stored as the string "true" or "false", e.g.
                    // {"pingResult":"true"}, not as a JSON boolean.
                    String jsonResult = getJson(String.valueOf(result));
                    function.onCallBack(jsonResult);
                }
            }

            @Override
            public void onFail(String error) {
                Log.d("susu", "onFail-->" + error);
                if(function != null) {
                    // A failed ping is reported in the same shape as a negative result, so the
                    // page sees {"pingResult":"false"} and the error text only reaches the log.
                    String jsonResult = getJson(String.valueOf(false));
                    function.onCallBack(jsonResult);
                }
            }
        });
    }

    private String getJson(String result) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("pingResult", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}
