/*
 * Turns the JSON reply of a token login request into a Handler message. onResponseSuccess reads
 * the "getCpTokenLogin_node" object. A resultCode of "1" sends RESP_SUCCESS with that node's
 * resultObj string. Any other code sends RESP_FAILURE with the node's errorMessage, or with a
 * fixed text when errorMessage is empty. Transport failures and any exception thrown while parsing
 * are also reported as RESP_FAILURE, through the same popMsg helper.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class TokenJTResolver extends HttpJsonResolver<JSONObject> {

    public static final String TAG = "TokenJTResolver";

    // Return codes
    /** 获取Token并登录成功 */
    public static final int RESP_SUCCESS = 8112;
    /** 获取Token并登录失败 */
    public static final int RESP_FAILURE = 8111;

    public TokenJTResolver(Handler handler) {
        super(handler);
    }

    public TokenJTResolver(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onResponseSuccess(JSONObject resp) {
        try {
            JSONObject tokenLoginNode = JsonUtils.getJSONObject(resp,
                    "getCpTokenLogin_node");
            String resultCode = JsonUtils
                    .getString(tokenLoginNode, "resultCode");
            // The literal is on the left, so a null resultCode evaluates to false and goes to the
            // failure branch instead of throwing.
            if ("1".equals(resultCode)) {
                String resultObj = JsonUtils.getString(tokenLoginNode,
                        "resultObj");
                popMsg(RESP_SUCCESS, resultObj);
            } else {
                // 登录失败
                String storeListErrorMsg = JsonUtils.getString(
                        tokenLoginNode, "errorMessage");
                // TextUtils.isEmpty treats null and "" the same, so both fall back to the generic
                // failure text.
                if (!TextUtils.isEmpty(storeListErrorMsg)) {
                    // 登录失败,返回错误信息
                    popMsg(RESP_FAILURE, storeListErrorMsg);
                } else {
                    // 登录失败
                    popMsg(RESP_FAILURE, "获取数据失败");
                }
            }

        } catch (Exception e) {
            // Any exception raised while reading the reply is turned into a RESP_FAILURE message
            // instead of escaping to the HTTP layer.
            e.printStackTrace();
            popMsg(RESP_FAILURE, "获取数据异常！");
        }
    }

    @Override
    public void onResponseFailed(int statusCode, String responseBody,
            Throwable error) {
        // The failure text here is an empty string, and statusCode and responseBody are not passed
        // to the receiver.
        popMsg(RESP_FAILURE, "");
    }

    /**
     * Wraps a what code and a payload in a new Message and sends it through the inherited handler,
     * which processes it on the handler's own thread.
     */
    private void popMsg(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        this.handler.sendMessage(msg);
    }
}
