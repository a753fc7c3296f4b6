/*
 * Parses the reply to a query for opened services into a list of OpenService records for the
 * inherited handler. Network failures become NET_ERR with any failure text, and cancelling also
 * dismisses the HTTP dialog. On success, meaning queryOpenService_node has resultCode "1" and an
 * absent or empty errorCode, each element of resultObj.addBusinessList becomes one OpenService and
 * the whole list is sent with QUERY_OPEN_SER_SUC. Other replies send QUERY_OPEN_SER_FAIL, carrying
 * errorMessage when it is non-empty.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.OpenService;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BaseBusiResolver extends HttpJsonResolver<JSONObject> {
    public static final String tag = "BaseBusiResolver";

    public BaseBusiResolver(Handler handler) {
        super(handler);
    }

    public BaseBusiResolver(Handler handler, Context context) {
        super(handler, context);
    }

    /** 查询已开通业务成功 */
    public static final int QUERY_OPEN_SER_SUC = 18;
    /** 查询已开通业务操作错误 */
    public static final int QUERY_OPEN_SER_FAIL = 19;

    @Override
    public void onCancel() {
        // The base cancel runs first. Then the progress dialog held in the base class is closed,
        // so it does not stay on screen after the request is dropped.
        super.onCancel();
        DialogUtil.dismiss(httpDialog);
    }

    @Override
    public void onResponseFailed(int action, String message, Throwable th) {
        if (!TextUtils.isEmpty(message)) {
            handler.sendMessage(handler.obtainMessage(NET_ERR, message));
        } else {
            handler.sendMessage(handler.obtainMessage(NET_ERR));
        }
    }

    // 查询已开通业务
    @Override
    public void onResponseSuccess(JSONObject result) {
        if (result != null) {
            JSONObject retObj = JsonUtils.getJSONObject(result, "queryOpenService_node");
            if (retObj != null) {
                String errorCode = JsonUtils.getString(retObj, "errorCode");
                String resultCode = JsonUtils.getString(retObj, "resultCode");
                String message = JsonUtils.getString(retObj, "errorMessage");
                if (!TextUtils.isEmpty(resultCode) && ("1").equals(resultCode)
                        && (errorCode == null || ("").equals(errorCode))) {
                    JSONObject jsobj;
                    try {
                        // Unlike the JsonUtils lookups, JSONObject.getJSONObject throws when
                        // resultObj is missing, which sends QUERY_OPEN_SER_FAIL without a payload.
                        jsobj = retObj.getJSONObject("resultObj");
                        List<OpenService> openSerList = new ArrayList<OpenService>();
                        // A missing or empty addBusinessList still counts as success and sends an
                        // empty list.
                        JSONArray recArray = JsonUtils.getJSONArray(jsobj, "addBusinessList");
                        if (recArray != null && recArray.length() > 0) {
                            for (int i = 0, j = recArray.length(); i < j; i++) {
                                JSONObject recObj = recArray.getJSONObject(i);
                                OpenService openSerModle = new OpenService();
                                // closeTime, name and effectTime are required: getString throws if
                                // any element lacks one, and the whole query then fails with no
                                // partial list.
                                String closeTime = recObj.getString("closeTime");
                                openSerModle.setCloseTime(closeTime);
                                String name = recObj.getString("name");
                                openSerModle.setName(name);
                                String effectTime = recObj.getString("effectTime");
                                openSerModle.setEffectTime(effectTime);

                                // The remaining keys are optional and are set only when present;
                                // price is also skipped when it is empty.
                                String id = JsonUtils.getString(recObj, "id");
                                if (id != null) {
                                    openSerModle.setsId(id);
                                }
                                String bizTypeCode = JsonUtils.getString(recObj, "bizTypeCode");
                                if (bizTypeCode != null) {
                                    openSerModle.setBizTypeCode(bizTypeCode);
                                }

                                String bizCode = JsonUtils.getString(recObj, "bizCode");
                                if (bizCode != null) {
                                    openSerModle.setBizCode(bizCode);
                                }
                                String oprSource = JsonUtils.getString(recObj, "oprSource");
                                if (oprSource != null) {
                                    openSerModle.setOprSource(oprSource);
                                }
                                String spCode = JsonUtils.getString(recObj, "spCode");
                                if (spCode != null) {
                                    openSerModle.setSpCode(spCode);
                                }
                                String serviceId = JsonUtils.getString(recObj, "serviceId");
                                if (serviceId != null) {
                                    openSerModle.setServiceId(serviceId);
                                }
                                String price = JsonUtils.getString(recObj, "price");
                                if (!TextUtils.isEmpty(price)) {
                                    openSerModle.setPrice(price);
                                }
                                // status is read through JsonUtils.getBoolean and stored with
                                // setExitBus.
                                openSerModle.setExitBus(JsonUtils.getBoolean(recObj, "status"));

                                openSerList.add(openSerModle);
                            }
                        }
                        // msg.obj is a List<OpenService> in the same order as addBusinessList.
                        handler.sendMessage(handler.obtainMessage(QUERY_OPEN_SER_SUC,
                                openSerList));

                    } catch (JSONException e) {
                        handler.sendEmptyMessage(QUERY_OPEN_SER_FAIL);
                    }
                    return;
                }
                // Non-success reply: e.g. resultCode "0" with errorMessage "x" sends
                // QUERY_OPEN_SER_FAIL with obj "x".
                if (!TextUtils.isEmpty(message)) {
                    handler.sendMessage(handler.obtainMessage(QUERY_OPEN_SER_FAIL, message));
                    return;
                }
            }
        }

        // Null result, missing node, or a failure without errorMessage.
        handler.sendEmptyMessage(QUERY_OPEN_SER_FAIL);
    }
}
