/*
 * Reads the reply of a real-name check from "realname_node" and reports it to the Handler. It uses
 * org.json's throwing getters, so a null reply, a missing key or a wrong type all end in the catch
 * block as RESP_FAILURE with a fixed text. A resultCode of "1" sends RESP_SUCCESS, whose payload
 * is the resultObj.isSuccess value. Any other code sends RESP_FAILURE with the server's
 * errorMessage.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;

import org.json.JSONObject;

public class TransRealNameResolver extends HttpJsonResolver<JSONObject> {
    public static final String TAG = "TransRealNameResolver";
    /** 未实名或请求失败 **/
    public static final int RESP_FAILURE = 1;
    /** 实名检测成功 **/
    public static final int RESP_SUCCESS = 2;

    public TransRealNameResolver(Handler handler) {
        super(handler);
    }

    public TransRealNameResolver(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onResponseSuccess(JSONObject resp) {
        try {
            // getJSONObject and getString throw JSONException when the key is missing or has the
            // wrong type. The catch below turns that into RESP_FAILURE.
            JSONObject tokenLoginNode = resp.getJSONObject("realname_node");
            String resultCode = tokenLoginNode.getString("resultCode");
            if (resultCode.equals("1")) {
                // The payload is whatever JSONObject.get returns for isSuccess, such as a Boolean
                // or a String. Receivers must check its type before casting.
                popMsg(RESP_SUCCESS,
                        tokenLoginNode.getJSONObject("resultObj").get("isSuccess"));
            } else {
                // 未实名
                String storeListErrorMsg = tokenLoginNode
                        .getString("errorMessage");
                popMsg(RESP_FAILURE, storeListErrorMsg);
            }

        } catch (Exception e) {
            popMsg(RESP_FAILURE, "检测实名信息请求失败！");
        }
    }

    @Override
    public void onResponseFailed(int statusCode, String responseBody,
            Throwable error) {
        // Transport errors use their own fixed text, which differs from the parse-failure text.
        popMsg(RESP_FAILURE, "办理实名登记接口错误！");
    }

    /**
     * Sends what and obj in a new Message on the inherited handler.
     */
    private void popMsg(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        this.handler.sendMessage(msg);
    }

}
