/*
 * Fetches an address-book token and reports the result to the caller's Handler. When myCenter_node
 * is present, onResponseSuccess puts errorCode and errorMessage into a map. With resultCode "1" it
 * adds the resultObj string under "token" and sends ACQUIRE_TOKEN_SUC; otherwise it sends
 * ACQUIRE_TOKEN_FAILED with the same map. A missing node sends ACQUIRE_TOKEN_FAILED with no
 * payload, and transport failures send the base class's NET_ERR.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AddressBookTokenResolver extends HttpJsonResolver<JSONObject> {
    
    public static final int ACQUIRE_TOKEN_SUC = 0x11100;
    public static final int ACQUIRE_TOKEN_FAILED = 0x11101;
    
    public AddressBookTokenResolver(Handler handler) {
        super(handler);
    }
    
    @Override
    public void onResponseFailed(int arg0, String errStr, Throwable throwable) {
        if (!TextUtils.isEmpty(errStr)) {
            handler.sendMessage(handler.obtainMessage(NET_ERR, errStr));
        } else {
            handler.sendMessage(handler.obtainMessage(NET_ERR));
        }
        
    }
    
    @Override
    public void onResponseSuccess(JSONObject t) {
        if (t != null) {
            JSONObject myCenterNode = JsonUtils.getJSONObject(t,
                    "myCenter_node");
            if (myCenterNode != null) {
                String resultCode = JsonUtils.getString(myCenterNode,
                        "resultCode");
                String errorCode = JsonUtils.getString(myCenterNode,
                        "errorCode");
                String errorMessage = JsonUtils.getString(myCenterNode,
                        "errorMessage");
                // The error fields go into the map on both outcomes, so the receiver can show them
                // whichever message arrives.
                Map<String, String> m = new HashMap<String, String>();
                m.put("errorCode", errorCode);
                m.put("errorMessage", errorMessage);
                // Here errorCode is not checked: resultCode "1" alone means success.
                if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)) {
                    // resultObj holds the token directly as a string, not as a nested object.
                    String token = JsonUtils.getString(myCenterNode,
                            "resultObj");
                    m.put("token", token);
                    handler.sendMessage(handler.obtainMessage(ACQUIRE_TOKEN_SUC, m));
                } else {
                    handler.sendMessage(handler.obtainMessage(ACQUIRE_TOKEN_FAILED, m));
                }
            } else {
                // Without the node, the failure carries no map, so the receiver must allow a null
                // obj.
                handler.sendEmptyMessage(ACQUIRE_TOKEN_FAILED);
            }
        }
    }
    
}
