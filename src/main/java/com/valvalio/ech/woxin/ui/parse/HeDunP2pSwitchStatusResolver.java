/*
 * Fetches a switch status and hands its fields to the UI as a Map. On resultCode "1" with a
 * resultObj it copies five string fields into a HashMap and posts it under RESP_SUCCESS; a missing
 * resultObj posts RESP_SUCCESS with a null obj. Any other resultCode, a network failure or an
 * exception posts RESP_FAILURE with a String message, all through popMsg to the inherited handler.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class HeDunP2pSwitchStatusResolver extends HttpJsonResolver<JSONObject> {

    public static final String TAG = "HeDunP2pSwitchStatusResolver";
    /**
     * The receiver tells this resolver's replies apart by these codes 3 and 4.
     */
    public static final int RESP_FAILURE = 3;
    public static final int RESP_SUCCESS = 4;

    public HeDunP2pSwitchStatusResolver(Handler handler) {
        super(handler);
    }

    public HeDunP2pSwitchStatusResolver(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onResponseFailed(int errorCode, String errorMessage, Throwable error) {
        popMsg(RESP_FAILURE, "获取点对点开关状态出错啦！");
    }

    @Override
    public void onResponseSuccess(JSONObject result) {
        // The map is created before parsing but is posted only on the success path that has a
        // resultObj.
        Map<String, String> map = new HashMap<String, String>();
        try {
            JSONObject node = JsonUtils.getJSONObject(result, "node");
            String resultCode = JsonUtils.getString(node, "resultCode");
            if ("1".equals(resultCode)) {
                JSONObject resultObj = JsonUtils.getJSONObject(node, "resultObj");
                // A null resultObj still counts as success, so a receiver of RESP_SUCCESS must
                // check obj for null before casting it to Map.
                if (resultObj == null) {
                    popMsg(RESP_SUCCESS, null);
                } else {
                    // Map keys copy the JSON key names exactly, so receivers look up "desc",
                    // "descDetail", "call_switch" and so on; each value is whatever
                    // JsonUtils.getString returns, stored even if empty.
                    map.put("desc", JsonUtils.getString(resultObj, "desc"));
                    map.put("descDetail", JsonUtils.getString(resultObj, "descDetail"));
                    map.put("call_switch", JsonUtils.getString(resultObj, "call_switch"));
                    map.put("p2pShieldPackage", JsonUtils.getString(resultObj, "p2pShieldPackage"));
                    map.put("p2pShieldPackageStatistics", JsonUtils.getString(resultObj, "p2pShieldPackageStatistics"));
                    popMsg(RESP_SUCCESS, map);
                }
            } else {
                String errorMessage = JsonUtils.getString(node, "errorMessage");
                // Without a server errorMessage a fixed text is posted so the failure message is
                // never empty.
                if (TextUtils.isEmpty(errorMessage)) {
                    popMsg(RESP_FAILURE, "获取数据失败");
                } else {
                    popMsg(RESP_FAILURE, errorMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            popMsg(RESP_FAILURE, "获取数据异常！");
        }
    }

    private void popMsg(int msgType, Object obj) {
        Message msg = new Message();
        msg.what = msgType;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

}
