/*
 * Turns the reply of an app-update query into messages for the inherited handler. A network
 * failure becomes NET_ERR, carrying the failure text when there is one. A reply is a success only
 * when softUpdate_Node has resultCode "1" and an absent or empty errorCode; APP_UPDATE_SUC then
 * carries a SoftUpdateBean filled from resultObj. Any other reply becomes APP_UPDATE_FAIL, with
 * errorMessage attached when it is non-empty.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.SoftUpdateBean;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

/**
 *
 * @ClassName: AppUpdateResolver
 * @Description: 解析AppUpdate json数据
 *
 */
public class AppUpdateResolver extends HttpJsonResolver<JSONObject> {
    public static final String tag = "AppUpdateResolver";
    /** 版本更新查询成功 */
    public static final int APP_UPDATE_SUC = 10003;
    /**
     * Sent for any reply that is not a success; msg.obj is the server's errorMessage when that is
     * non-empty, otherwise the message has no payload.
     */
    public static final int APP_UPDATE_FAIL = 10004;

    public AppUpdateResolver(Handler handler) {
        super(handler);
    }

    @Override
    public void onResponseSuccess(JSONObject result) {
        if (result != null) {
            JSONObject softUpdate_Node = JsonUtils.getJSONObject(result, "softUpdate_Node");
            if (softUpdate_Node != null) {
                String resultCode = JsonUtils.getString(softUpdate_Node, "resultCode");
                String errorCode = JsonUtils.getString(softUpdate_Node, "errorCode");
                String errorMessage = JsonUtils.getString(softUpdate_Node, "errorMessage");
                // Example: resultCode "1" with errorCode "" or with no errorCode succeeds, while
                // resultCode "1" with errorCode "E" falls to the failure branch.
                if (!TextUtils.isEmpty(resultCode) && ("1").equals(resultCode) && (errorCode == null
                        || ("").equals(errorCode))) {
                    // Stays null when resultObj is missing, so the success message can carry a
                    // null obj and receivers must check it.
                    SoftUpdateBean oldbean = null;
                    JSONObject resultObj = JsonUtils.getJSONObject(softUpdate_Node, "resultObj");
                    if (resultObj != null) {
                        oldbean = new SoftUpdateBean();
                        String apkurl = JsonUtils.getString(resultObj, "apkurl");
                        // Each field is copied only when present; otherwise its setter is never
                        // called.
                        if (apkurl != null) {
                            oldbean.setApkUrl(apkurl);
                        }
                        String updateinfo = JsonUtils.getString(resultObj, "updateinfo");
                        if (updateinfo != null) {
                            oldbean.setUpdateInfo(updateinfo);
                        }
                        String type = JsonUtils.getString(resultObj, "type");
                        if (type != null) {
                            oldbean.setType(type);
                        }
                    }
                    handler.sendMessage(handler.obtainMessage(APP_UPDATE_SUC, oldbean));
                    return;
                } else {
                    if (!TextUtils.isEmpty(errorMessage)) {
                        handler.sendMessage(handler.obtainMessage(APP_UPDATE_FAIL, errorMessage));
                        return;
                    }
                }
            }
        }

        // Reached on a null result, a missing softUpdate_Node, or a failure that has no
        // errorMessage.
        handler.sendEmptyMessage(APP_UPDATE_FAIL);
    }

    @Override
    public void onResponseFailed(int action, String message, Throwable th) {
        if (!TextUtils.isEmpty(message)) {
            handler.sendMessage(handler.obtainMessage(NET_ERR, message));
        } else {
            handler.sendMessage(handler.obtainMessage(NET_ERR));
        }
    }
}
