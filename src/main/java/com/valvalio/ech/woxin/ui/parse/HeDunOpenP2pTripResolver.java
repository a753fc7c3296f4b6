/*
 * Turns an HTTP JSON reply into one Handler message: RESP_SUCCESS carrying the "desc" string of
 * node.resultObj (or null when resultObj is absent), or RESP_FAILURE carrying an error text. The
 * base HttpJsonResolver drives onResponseFailed or onResponseSuccess, and both end in popMsg,
 * which posts to the handler given at construction.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class HeDunOpenP2pTripResolver extends HttpJsonResolver<JSONObject> {

    public static final String TAG = "HeDunDesResolver";
    /**
     * These what codes are what the receiving Handler switches on; the other resolvers in this
     * package use different pairs.
     */
    public static final int RESP_FAILURE = 17;
    public static final int RESP_SUCCESS = 18;

    public HeDunOpenP2pTripResolver(Handler handler) {
        super(handler);
    }

    public HeDunOpenP2pTripResolver(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onResponseFailed(int errorCode, String errorMessage, Throwable error) {
        popMsg(RESP_FAILURE, "获取数据出错啦！");
    }

    @Override
    public void onResponseSuccess(JSONObject result) {
        try {
            JSONObject node = JsonUtils.getJSONObject(result, "node");
            String resultCode = JsonUtils.getString(node, "resultCode");
            // Only the exact string "1" is success; putting the literal first keeps a null
            // resultCode from throwing and sends it to the error branch.
            if ("1".equals(resultCode)) {
                JSONObject resultObj = JsonUtils.getJSONObject(node, "resultObj");
                if (resultObj == null) {
                    popMsg(RESP_SUCCESS, null);
                } else {
                    popMsg(RESP_SUCCESS, JsonUtils.getString(resultObj, "desc"));
                }
            } else {
                String errorMessage = JsonUtils.getString(node, "errorMessage");
                // Falls back to a fixed text when the server gives no errorMessage, so this path
                // always posts a non-empty string.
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

    /**
     * The message object is passed through unchanged to the handler field inherited from
     * HttpJsonResolver.
     */
    private void popMsg(int msgType, Object obj) {
        Message msg = new Message();
        msg.what = msgType;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

}
