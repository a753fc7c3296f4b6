/*
 * Parses the activity-type reply into PreActType objects and posts them to the caller's Handler.
 * Transport failures go out as the inherited NET_ERR code, carrying the response body when there
 * is one. A reply passes only when queryActNode has resultCode "1" and an absent or empty
 * errorCode. Each entry of resultObj.activityTypeList then becomes a PreActType, and a synthetic
 * "全部" entry is appended. Each call of onResponseSuccess sends one message: success with the list,
 * no-result, or failure.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.PreActType;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryActTypeResolver extends HttpJsonResolver<JSONObject> {
    public static final String tag = "QueryActTypeResolver";
    public static final int QUERY_ACT_SUC_CODE = 153;
    /**
     * Derived from the success code: 153 × 4 = 612, which keeps the what values apart.
     */
    public static final int QUERY_ACT_FAIL_CODE = QUERY_ACT_SUC_CODE * 4;
    /**
     * 612 × 2 = 1224.
     */
    public static final int QUERY_ACT_NO_RESULT_CODE = QUERY_ACT_FAIL_CODE * 2;

    public QueryActTypeResolver(Handler handler) {
        super(handler);
    }

    @Override
    public void onResponseFailed(int statusCode, String content, Throwable error) {
        if (!TextUtils.isEmpty(content))
            handler.sendMessage(handler.obtainMessage(NET_ERR, content));
        else
            handler.sendMessage(handler.obtainMessage(NET_ERR));
    }

    @Override
    public void onResponseSuccess(JSONObject jsonObject) {
        if (jsonObject == null) {
            handler.sendEmptyMessage(QUERY_ACT_FAIL_CODE);
            return;
        }
        JSONObject queryActNode = JsonUtils.getJSONObject(jsonObject, "queryActNode");
        if (queryActNode == null) {
            handler.sendEmptyMessage(QUERY_ACT_FAIL_CODE);
            return;
        }
        String resultCode = JsonUtils.getString(queryActNode, "resultCode");
        String errorCode = JsonUtils.getString(queryActNode, "errorCode");
        String errorMessage = JsonUtils.getString(queryActNode, "errorMessage");
        // The last clause reduces to errorCode being non-null and non-empty. So "1" with errorCode
        // null or "" passes, and "1" with any other errorCode fails.
        if (TextUtils.isEmpty(resultCode) || !"1".equals(resultCode) || errorCode != null && (errorCode == null || !errorCode.equals(""))) {
            if (!TextUtils.isEmpty(errorMessage)) {
                handler.sendMessage(handler.obtainMessage(QUERY_ACT_FAIL_CODE, errorMessage));
            } else {
                handler.sendEmptyMessage(QUERY_ACT_FAIL_CODE);
            }
            return;
        }
        try {
            JSONObject resultObj = JsonUtils.getJSONObject(queryActNode, "resultObj");
            if (resultObj != null) {
                JSONArray actArr = JsonUtils.getJSONArray(resultObj, "activityTypeList");
                // A present but empty list gives QUERY_ACT_NO_RESULT_CODE. A missing resultObj
                // instead falls through to QUERY_ACT_FAIL_CODE at the end.
                if (actArr != null && actArr.length() > 0) {
                    List<PreActType> typeList = new ArrayList<PreActType>();
                    for (int i = 0; i < actArr.length(); i++) {
                        JSONObject jobj = actArr.getJSONObject(i);
                        if (jobj == null)
                            continue;
                        PreActType type = new PreActType();
                        // Each field is copied only when JsonUtils returns non-null, so an absent
                        // key leaves that field at the PreActType default.
                        String createTime = JsonUtils.getString(jobj, "fCreateTime");
                        if (createTime != null)
                            type.setCreateTime(createTime);
                        String name = JsonUtils.getString(jobj, "fName");
                        if (name != null)
                            type.setName(name);
                        String pkid = JsonUtils.getString(jobj, "fPkid");
                        if (pkid != null)
                            type.setPkid(pkid);
                        String state = JsonUtils.getString(jobj, "fState");
                        if (state != null)
                            type.setState(state);
                        typeList.add(type);
                    }
                    // The "全部" entry always goes last, with empty strings in its other fields. Two
                    // server types, for example, give a list of three.
                    typeList.add(getAllType());
                    handler.sendMessage(handler.obtainMessage(QUERY_ACT_SUC_CODE, typeList));
                    return;
                }
                handler.sendEmptyMessage(QUERY_ACT_NO_RESULT_CODE);
                return;
            }
        } catch (JSONException e) {
        }
        // Reached when resultObj is missing or a JSONException interrupts the loop; any partly
        // built list is discarded.
        handler.sendEmptyMessage(QUERY_ACT_FAIL_CODE);
    }

    private PreActType getAllType() {
        PreActType type = new PreActType();
        type.setCreateTime("");
        type.setName("全部");
        type.setPkid("");
        type.setState("");
        return type;
    }
}
