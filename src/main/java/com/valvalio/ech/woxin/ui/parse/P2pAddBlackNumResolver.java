/*
 * Reads the addShield_node reply to an add-to-blacklist request and posts to the Handler via
 * popMsg. On success it sends RESP_SUCCESS with the curShieldCount string; on rejection it sends
 * RESP_FAILURE with an error text. Network failures and exceptions while parsing each post
 * RESP_FAILURE with a fixed Chinese message.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.MyLog;

import org.json.JSONObject;

public class P2pAddBlackNumResolver extends HttpJsonResolver<JSONObject> {
    public static final String TAG = "ActShakeResolver";

    /**
     * The what codes 2 for success and 1 for failure are the only way the handler tells the
     * outcomes apart.
     */
    public static final int RESP_SUCCESS = 2;

    public static final int RESP_FAILURE = 1;

    public P2pAddBlackNumResolver(Handler handler) {
        super(handler);
    }

    public P2pAddBlackNumResolver(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onResponseFailed(int statusCode, String responseBody, Throwable error) {
        MyLog.d(TAG, "---------onResponseFailed");
        popMsg(RESP_FAILURE, "添加黑名单出错啦！");
    }

    @Override
    public void onResponseSuccess(JSONObject result) {
        try {
            // A null result throws here on toString, and the catch turns that into RESP_FAILURE.
            MyLog.d(TAG, "---------JSONObject=" + result.toString());
            JSONObject root = JsonUtils.getJSONObject(result, "addShield_node");
            String respCode = JsonUtils.getString(root, "resultCode");
            if ("1".equals(respCode)) {
                JSONObject resultObj = JsonUtils.getJSONObject(root, "resultObj");
                // With resultCode "1" but no resultObj, no message is sent at all.
                if (resultObj != null) {
                    String count = JsonUtils.getString(resultObj, "curShieldCount");
                    popMsg(RESP_SUCCESS, count);
                }
            } else {
                String errStr = JsonUtils.getString(root, "errorMessage");
                // The server's errorMessage is preferred; a null or empty one is replaced by a
                // fixed fallback text.
                if (!TextUtils.isEmpty(errStr)) {
                    popMsg(RESP_FAILURE, errStr);
                } else {
                    popMsg(RESP_FAILURE, "添加失败");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            popMsg(RESP_FAILURE, "添加黑名单异常！");
        }
    }

    private void popMsg(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
}
