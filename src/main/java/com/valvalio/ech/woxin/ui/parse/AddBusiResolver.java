/*
 * Parses the list of added business services into OpenService objects for the caller's Handler.
 * onResponseSuccess reads queryOpenService_node. When resultCode is "1" and errorCode is empty, it
 * maps each addBusinessList entry onto an OpenService and sends QUERY_ADD_BUSI_SUC with the list.
 * A null body, a missing node, another result, or an element that is not a JSON object sends
 * QUERY_ADD_BUSI_FAIL with no payload. Transport failures send the base class's NET_ERR, and
 * onCancel also dismisses the base class's httpDialog.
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

/**
 * 
 *         显示业务内容详情解析类
 */
public class AddBusiResolver extends HttpJsonResolver<JSONObject> {
    public static final String tag = "AddBusiResolver";
    public static final int QUERY_ADD_BUSI_SUC = 20;
    public static final int QUERY_ADD_BUSI_FAIL = 21;

    /** 构造器传入Handler方便解析器传递消息 */
    public AddBusiResolver(Handler handler) {
        super(handler);
    }

    /** 构造器传入Handler，Context方便启动框解析器传递消息和显示加载框 */
    public AddBusiResolver(Handler handler, Context context) {
        super(handler, context);
    }

    /**
     * Cancelling runs the base-class cancel first and then closes httpDialog, so a loading dialog
     * does not stay on screen after the request is cancelled.
     */
    @Override
	public void onCancel() {
		super.onCancel();
		DialogUtil.dismiss(httpDialog);
	}

	@Override
    public void onResponseFailed(int arg0, String errStr, Throwable throwable) {
        // The error text is attached as obj only when it is non-empty, so NET_ERR may arrive with
        // or without a String payload.
        if (!TextUtils.isEmpty(errStr)) {
            handler.sendMessage(handler.obtainMessage(NET_ERR, errStr));
        } else {
            handler.sendMessage(handler.obtainMessage(NET_ERR));
        }
    }

    @Override
    public void onResponseSuccess(JSONObject t) {
        // A null body is reported as a failure with no payload.
        if (t == null) {
            handler.sendEmptyMessage(QUERY_ADD_BUSI_FAIL);
        } else {
            /*
             * { "queryOpenService_node": { "errorCode": "", "errorMessage": "",
             * "resultCode": "1", "resultObj": { "status": "1",
             * "commStatus": "SC001", "addBusinessList": [ { "closeTime":
             * "20111212", "name": "彩e通改签服务", "effectTime": "20111212",
             * "unsubscribe": "1", "businessNum": "19" }] } } }
             */
            JSONObject queryOpenService_node = JsonUtils.getJSONObject(t, "queryOpenService_node");
            if (queryOpenService_node != null) {
                // 错误码
                String errorCode = JsonUtils.getString(queryOpenService_node, "errorCode");
                // 结果码
                String resultCode = JsonUtils.getString(queryOpenService_node, "resultCode");
                // Success needs resultCode "1" and an errorCode that is empty or absent; any other
                // combination sends a failure without the server's message.
                if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)
                        && (errorCode == null || "".equals(errorCode))) {
                    JSONObject resultObj = JsonUtils.getJSONObject(queryOpenService_node,
                            "resultObj");

                    List<OpenService> list = new ArrayList<OpenService>();
                    JSONArray addBusinessList = JsonUtils.getJSONArray(resultObj,
                            "addBusinessList");
                    // A missing or empty addBusinessList is not an error; the code falls through
                    // and reports success with an empty list.
                    if (addBusinessList != null && addBusinessList.length() > 0) {
                        // len is read once before the loop, which is fine because the array is not
                        // changed inside it.
                        for (int i = 0, len = addBusinessList.length(); i < len; i++) {
                            try {
                                JSONObject addBusi = addBusinessList.getJSONObject(i);
                                OpenService openSer = new OpenService();
                                // 关闭时间
                                String closeTime = JsonUtils.getString(addBusi, "closeTime");
                                // Absent fields are skipped so the OpenService keeps its own
                                // defaults for them.
                                if (closeTime != null) {
                                	openSer.setCloseTime(closeTime);
                                }
                                // 业务名称
                                String name = JsonUtils.getString(addBusi, "name");
                                if (name != null) {
                                	openSer.setName(name);
                                }
                                // 生效时间
                                String effectTime = JsonUtils.getString(addBusi, "effectTime");
                                if (effectTime != null) {
                                	openSer.setEffectTime(effectTime);
                                }
                                // 是否可退订 1 可退订
                                String unsubscribe = JsonUtils.getString(addBusi, "unsubscribe");
                                // Only the exact string "1" marks a service as cancellable: "1"
                                // gives true, while "0", an empty value or null gives false.
                                boolean isExitBus = !TextUtils.isEmpty(unsubscribe)
                                        && unsubscribe.equals("1");
                                openSer.setExitBus(isExitBus);
                                // 业务代码
                                String businessNum = JsonUtils.getString(addBusi, "businessNum");
                                // businessNum is stored without a null check, so the value is
                                // passed through exactly as JsonUtils returned it.
                                openSer.setBizCode(businessNum);
                                list.add(openSer);
                            } catch (JSONException e) {
                                // One malformed element fails the whole request, and return stops
                                // the success message below from also being sent.
                                handler.sendEmptyMessage(QUERY_ADD_BUSI_FAIL);
                                return;
                            }
                        }
                    }
                    // obtainMessage takes a Message from the Handler's pool, whereas the popMsg
                    // helpers in the other resolvers build a new one.
                    handler.sendMessage(handler.obtainMessage(QUERY_ADD_BUSI_SUC, list));
                } else {
                    handler.sendEmptyMessage(QUERY_ADD_BUSI_FAIL);
                }
            } else {
                handler.sendEmptyMessage(QUERY_ADD_BUSI_FAIL);
            }
        }

    }

}
