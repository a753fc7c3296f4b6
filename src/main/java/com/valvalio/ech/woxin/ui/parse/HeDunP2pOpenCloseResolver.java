/*
 * Reads the reply to a switch request and posts one Handler message: RESP_SUCCESS with the
 * "call_switch" string from node.resultObj, or RESP_FAILURE with the server's errorMessage or a
 * fixed text. Network failures and parse exceptions also become RESP_FAILURE, each with its own
 * fixed text, so the receiver can show obj directly as a String on the failure code.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class HeDunP2pOpenCloseResolver extends HttpJsonResolver<JSONObject> {

    public static final String TAG = "HeDunP2pOpenCloseResolver";
    /**
     * Codes 25 and 26 differ from the other resolvers' pairs, so one Handler can serve several of
     * them.
     */
    public static final int RESP_FAILURE = 25;
    public static final int RESP_SUCCESS = 26;

    public HeDunP2pOpenCloseResolver(Handler handler) {
        super(handler);
    }

    public HeDunP2pOpenCloseResolver(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onResponseFailed(int errorCode, String errorMessage, Throwable error) {
        popMsg(RESP_FAILURE, "操作失败！");
    }

    @Override
    public void onResponseSuccess(JSONObject result) {
        try {
            JSONObject node = JsonUtils.getJSONObject(result, "node");
            String resultCode = JsonUtils.getString(node, "resultCode");
            // Success needs resultCode to be exactly "1"; any other value, including null, takes
            // the error branch.
            if ("1".equals(resultCode)) {
                JSONObject resultObj = JsonUtils.getJSONObject(node, "resultObj");
                if (resultObj == null || resultObj == null) {

                } else {
                    popMsg(RESP_SUCCESS, JsonUtils.getString(resultObj, "call_switch"));
                }
            } else {
                String errorMessage = JsonUtils.getString(node, "errorMessage");
                // An empty or missing errorMessage is replaced by a fixed text.
                if (TextUtils.isEmpty(errorMessage)) {
                    popMsg(RESP_FAILURE, "设置状态失败");
                } else {
                    popMsg(RESP_FAILURE, errorMessage);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            popMsg(RESP_FAILURE, "设置状态异常！");
        }
    }

    /**
     * popMsg posts straight to the inherited handler; the receiver must cast obj by what code it
     * got.
     */
    private void popMsg(int msgType, Object obj) {
        Message msg = new Message();
        msg.what = msgType;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

}
