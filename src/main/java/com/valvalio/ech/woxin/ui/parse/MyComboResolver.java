/*
 * Turns the JSON reply of a combo query into a MyBisEntity and posts it to the caller's Handler
 * with what MY_MOBI_CODE. Network failures are posted as NET_ERR, carrying the response body when
 * there is one. onResponseSuccess reads the getMyCombo_node object and accepts it only when its
 * resultCode parses to a positive number and its errorCode is empty. It then copies the non-empty
 * fields of resultObj onto the entity. onCancel also closes the inherited progress dialog.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.MyBisEntity;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.JsonUtils;
import com.valvalio.ech.woxin.utils.MyLog;

import org.json.JSONObject;

public class MyComboResolver extends HttpJsonResolver<JSONObject> {
    /**
     * Log tag, used when resultCode cannot be parsed as a number.
     */
    public static final String tag = "MyComboResolver";

    /**
     * Handler what for the parse result; the obj is a MyBisEntity or null.
     */
    public static final int MY_MOBI_CODE = 7;

    public MyComboResolver(Handler handler) {
        super(handler);
    }

    public MyComboResolver(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onCancel() {
        super.onCancel();
        // Runs after the base cancel handling, so the inherited httpDialog is closed once the
        // request is dropped.
        DialogUtil.dismiss(httpDialog);
    }

    @Override
    public void onResponseFailed(int statusCode, String responseBody, Throwable error) {
        // A null or empty body sends a bare NET_ERR; otherwise the body goes along as the message
        // obj.
        if (!TextUtils.isEmpty(responseBody)) {
            handler.sendMessage(handler.obtainMessage(NET_ERR, responseBody));
        } else {
            handler.sendMessage(handler.obtainMessage(NET_ERR));
        }
    }

    @Override
    public void onResponseSuccess(JSONObject resp) {
        if (resp != null) {
            // Stays null unless every check below passes, so the receiver must treat a null obj as
            // no combo data.
            MyBisEntity bisEntity = null;
            JSONObject pub = JsonUtils.getJSONObject(resp, "getMyCombo_node");
            if (pub != null) {
                String errorMessage = JsonUtils.getString(pub, "errorCode");
                String resultCode = JsonUtils.getString(pub, "resultCode");
                // Defaults to 0, which fails the tepCode > 0 check, so a missing or non-numeric
                // resultCode rejects the reply: "abc" logs a NumberFormatException and leaves 0,
                // while "1" gives 1 and passes.
                int tepCode = 0;
                if (!TextUtils.isEmpty(resultCode)) {
                    try {
                        tepCode = Integer.parseInt(resultCode);
                    } catch (NumberFormatException e) {
                        MyLog.e(tag, e.toString());
                    }
                }
                // Both a positive code and an empty errorCode value are needed before resultObj is
                // read.
                if (tepCode > 0 && errorMessage.equals("")) {
                    JSONObject object = JsonUtils.getJSONObject(pub, "resultObj");
                    if (object != null) {
                        bisEntity=new MyBisEntity();
                        String bossCode = JsonUtils.getString(object, "bossCode");
                        // Each field is set only when non-empty, so absent or blank values leave
                        // the entity's default in place.
                        if (!TextUtils.isEmpty(bossCode)) {
                            bisEntity.setBossCode(bossCode);
                        }
                        String prodprcName = JsonUtils.getString(object, "prodprcName");
                        if (!TextUtils.isEmpty(prodprcName)) {
                            bisEntity.setProdprcName(prodprcName);
                        }
                        String offerDesc = JsonUtils.getString(object, "offerDesc");
                        if (!TextUtils.isEmpty(offerDesc)) {
                            bisEntity.setOfferDesc(offerDesc);
                        }
                        String prodprcId = JsonUtils.getString(object, "prodprcId");
                        if (!TextUtils.isEmpty(prodprcId)) {
                            bisEntity.setProdprcId(prodprcId);
                        }
                        String accessId = JsonUtils.getString(object, "accessId");
                        if (!TextUtils.isEmpty(accessId)) {
                            bisEntity.setAccessId(accessId);
                        }
                        String offerCode = JsonUtils.getString(object, "offerCode");
                        if (!TextUtils.isEmpty(offerCode)) {
                            bisEntity.setOfferCode(offerCode);
                        }
                        String useTime = JsonUtils.getString(object, "useTime");
                        if (!TextUtils.isEmpty(useTime)) {
                            bisEntity.setUseTime(useTime);
                        }
                    }
                }
            }
            // Posted whenever resp is non-null, even when the node, code or resultObj check
            // failed; a null resp posts nothing at all.
            handler.sendMessage(handler.obtainMessage(MY_MOBI_CODE, bisEntity));
        }
    }
}
