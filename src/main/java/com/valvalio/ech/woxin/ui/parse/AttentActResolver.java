/*
 * Handles the reply to the queryActNode request as messages on the inherited handler. Network
 * failures become NET_ERR with any failure text. A queryActNode with resultCode "1" and an absent
 * or empty errorCode sends ATTENT_ACT_SUC with no payload. Anything else sends ATTENT_ACT_FAIL,
 * carrying errorMessage when it is non-empty.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

/**
 *
 * @ClassName: AttentActResolver
 * @Description: 解析用户是否关注微信活动的返回数据
 *
 */
public class AttentActResolver extends HttpJsonResolver<JSONObject> {
    public static final int ATTENT_ACT_SUC = 2184;

    public static final int ATTENT_ACT_FAIL = 17472;

    public AttentActResolver(Handler handler) {
        super(handler);
    }

    /**
     * The Context is passed to the base resolver; this class itself only uses the handler.
     */
    public AttentActResolver(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onResponseFailed(int action, String message, Throwable th) {
        if (!TextUtils.isEmpty(message)) {
            handler.sendMessage(handler.obtainMessage(NET_ERR, message));
        } else {
            handler.sendMessage(handler.obtainMessage(NET_ERR));
        }
    }

    @Override
    public void onResponseSuccess(JSONObject result) {
        if (result != null) {
            JSONObject retObj = JsonUtils.getJSONObject(result, "queryActNode");
            if (retObj != null) {
                String resultCode = JsonUtils.getString(retObj, "resultCode");
                String errorCode = JsonUtils.getString(retObj, "errorCode");
                String message = JsonUtils.getString(retObj, "errorMessage");
                if (!TextUtils.isEmpty(resultCode) && ("1").equals(resultCode)
                        && (errorCode == null || (errorCode != null && ("").equals(errorCode)))) {
                    handler.sendEmptyMessage(ATTENT_ACT_SUC);
                    return;
                }
                // Any non-success reply lands here; e.g. resultCode "0" with errorMessage "x"
                // sends ATTENT_ACT_FAIL with obj "x".
                if (!TextUtils.isEmpty(message)) {
                    handler.sendMessage(handler.obtainMessage(ATTENT_ACT_FAIL, message));
                    return;
                }
            }
        }

        // Null result, missing node, or a failure with no message: the failure is sent without a
        // payload.
        handler.sendEmptyMessage(ATTENT_ACT_FAIL);
    }
}
