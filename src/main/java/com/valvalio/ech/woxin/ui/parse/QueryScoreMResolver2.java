/*
 * Reads persInfoService_node from a response and reports the points image and link to the Handler.
 * Success requires resultCode to parse to 1, errorCode to be empty, and resultObj to be present.
 * In that case a Bundle with integralImg and integralUrl is sent under RESP_QUERY_M_SCORE_SUCCESS.
 * Every other path, including transport failure and JSON or number errors, sends RESP_FAILURE with
 * either the server's errorMessage or an empty string.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class QueryScoreMResolver2 extends HttpJsonResolver<JSONObject> {

    public QueryScoreMResolver2(Handler handler) {
        super(handler);
    }

    public QueryScoreMResolver2( Handler handler,Context context){
        super(handler,context);
    }
    /**
     * These are the same values QueryScoreMResolver uses, so the receiving Handler has to know
     * which request it started.
     */
    public static final int RESP_FAILURE = 1;
    public static final int RESP_QUERY_M_SCORE_SUCCESS = 2;

    @Override
    public void onResponseFailed(int snCode, String msg, Throwable error) {
        popMsg(RESP_FAILURE, "");
    }

    @Override
    public void onResponseSuccess(JSONObject response) {
        if (response == null) {
            popMsg(RESP_FAILURE, "");
            return;
        }
        JSONObject persInfoMScoreResponseNode;
        try {
            // getJSONObject throws JSONException when the node is absent, which the catch turns
            // into RESP_FAILURE with "".
            persInfoMScoreResponseNode = response
                    .getJSONObject("persInfoService_node");
            String persInfoResponseCode = JsonUtils.getString(
                    persInfoMScoreResponseNode, "resultCode");
            String errorCode = JsonUtils.getString(persInfoMScoreResponseNode,
                    "errorCode");
            String errorMessage = JsonUtils.getString(
                    persInfoMScoreResponseNode, "errorMessage");
            // Integer parsing means "01" passes as 1, while text that is not a number throws
            // NumberFormatException and is caught.
            if ((!TextUtils.isEmpty(persInfoResponseCode) && Integer
                    .valueOf(persInfoResponseCode).intValue() == 1 && (errorCode == null || (errorCode != null && errorCode
                    .equals(""))))) {
                if (persInfoMScoreResponseNode.has("resultObj")) {
                    JSONObject jsonObject = persInfoMScoreResponseNode
                            .getJSONObject("resultObj");
                    Bundle b=new Bundle();

                    String integralImg = JsonUtils.getString(jsonObject, "integralImg");
                    String integralUrl = JsonUtils.getString(jsonObject, "integralUrl");
                    // Both values are stored exactly as JsonUtils.getString returned them, with no
                    // default substituted for a missing field.
                    b.putString("integralImg", integralImg);
                    b.putString("integralUrl", integralUrl);
                    popMsg(RESP_QUERY_M_SCORE_SUCCESS, b);

                } else {
                    popMsg(RESP_FAILURE, "");
                }
                return;
            } else if (!TextUtils.isEmpty(errorMessage)) {
                popMsg(RESP_FAILURE, errorMessage);
                return;
            } else {
                popMsg(RESP_FAILURE, "");
            }

        } catch (JSONException | NumberFormatException e) {
            popMsg(RESP_FAILURE, "");
            return;
        }
    }

    /**
     * Builds a new Message with the given what and obj and posts it to the inherited handler.
     */
    private void popMsg(int msgType, Object obj) {
        Message msg = new Message();
        msg.what = msgType;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
}
