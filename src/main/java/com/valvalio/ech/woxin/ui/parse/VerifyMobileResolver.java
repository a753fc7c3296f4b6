/*
 * Reads the reply of a mobile number check from "aliPay_node" and maps it to one of three codes.
 * RESP_FAILURE (0) means the request or parsing failed, VERIFY_FAILURE (1) means the check was
 * rejected, and VERIFY_SUC (2) means it passed. Both the pass and the reject cases send
 * errorMessage as obj. Because the org.json getters throw, any missing key ends in RESP_FAILURE.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;

import org.json.JSONObject;

public class VerifyMobileResolver extends HttpJsonResolver<JSONObject> {
    public static final String TAG = "TransRealNameResolver";
    /** 云南手机校验请求异常 **/
    public static final int RESP_FAILURE = 0;
    /** 云南手机校验失败 **/
    public static final int VERIFY_FAILURE = 1;
    /** 云南手机校验成功 **/
    public static final int VERIFY_SUC = 2;

    public VerifyMobileResolver(Handler handler) {
        super(handler);
    }

    public VerifyMobileResolver(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onResponseSuccess(JSONObject resp) {
        try {
            JSONObject tokenLoginNode = resp.getJSONObject("aliPay_node");
            String resultCode = tokenLoginNode.getString("resultCode");
            if (resultCode.equals("1")) {
                // errorMessage is required even on success. If it is missing, getString throws and
                // the catch sends RESP_FAILURE instead of VERIFY_SUC.
                popMsg(VERIFY_SUC, tokenLoginNode.getString("errorMessage"));
            } else {
                // 未校验通过
                popMsg(VERIFY_FAILURE, tokenLoginNode.getString("errorMessage"));
            }

        } catch (Exception e) {
            // This uses the same text as a transport failure, so receivers cannot tell the two
            // causes apart.
            popMsg(RESP_FAILURE, "校验云南手机号码异常！");
        }
    }

    @Override
    public void onResponseFailed(int statusCode, String responseBody,
            Throwable error) {
        popMsg(RESP_FAILURE, "校验云南手机号码异常！");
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
