/*
 * Turns a monthly data-usage reply into a list of MyRect points and posts it to the caller's
 * Handler. The HTTP layer calls either onResponseFailed or onResponseSuccess, and each path ends
 * in popMsg. popMsg sends one Message whose what is QUERY_MONTH_STUFF_SUC with the list, or
 * QUERY_MONTH_STUFF_FAIL with a text.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.MyRect;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询月流量数据
 */
public class QryMonthStuffResolver extends HttpJsonResolver<JSONObject> {
    public static final int QUERY_MONTH_STUFF_SUC = 1;
    public static final int QUERY_MONTH_STUFF_FAIL = 0;

    public QryMonthStuffResolver(Handler handler) {
        super(handler);
    }

    public QryMonthStuffResolver(Handler handler, Context context) {
        super(handler, context);
    }

    @Override
    public void onResponseFailed(int statusCode, String content, Throwable error) {
        popMsg(QUERY_MONTH_STUFF_FAIL, "获取月流量数据失败");
    }

    @Override
    public void onResponseSuccess(JSONObject jsonObject) {
        JSONObject mJsonObject = JsonUtils.getJSONObject(jsonObject, "queryGprs_node");
        String resultCode = JsonUtils.getString(mJsonObject, "resultCode");
        String errorMessage = JsonUtils.getString(mJsonObject, "errorMessage");
        List<MyRect> rectList = new ArrayList();
        JSONArray nodeArray;
        // Only the exact resultCode "1" counts as success. Even then, an absent or empty resultObj
        // still posts success, with an empty list. Otherwise the server's errorMessage is sent, or
        // the fixed text when it is empty.
        if (!TextUtils.isEmpty(resultCode) && "1".equals(resultCode)) {
            nodeArray = JsonUtils.getJSONArray(mJsonObject, "resultObj");
            if (nodeArray != null) {
                try {
                    JsonUtils.getString(nodeArray.getJSONObject(nodeArray.length() - 1), "month");
                    nodeArray.length();
                } catch (JSONException e2) {
                    e2.printStackTrace();
                }
            }
            if (nodeArray != null) {
                if (nodeArray.length() > 0) {
                    // Walking backwards leaves rectList in the reverse of the server's order. An
                    // entry that throws JSONException, such as one with no numeric flow, is
                    // dropped and the loop goes on.
                    for (int i = nodeArray.length() - 1; i >= 0; i--) {
                        try {
                            JSONObject jnode = nodeArray.getJSONObject(i);
                            String monthstr = JsonUtils.getString(jnode, "month");
                            // Characters from index 4 on are parsed as the month number. "201903"
                            // gives "03", then 3, then "3月". "2019-03" gives "-03", then -3, then
                            // "-3月", and the replaceAll below turns that into "3月".
                            String month = Integer.parseInt(monthstr.substring(4, monthstr.length())) + "月";
                            float scream = (float) jnode.getDouble("flow");
                            MyRect rect = new MyRect();
                            rect.setDate(month.replaceAll("-", ""));
                            rect.setGprsScream(scream);
                            rectList.add(rect);
                        } catch (JSONException e) {
                        }
                    }
                }
            }
            popMsg(QUERY_MONTH_STUFF_SUC, rectList);
            return;
        } else if (TextUtils.isEmpty(errorMessage)) {
            popMsg(QUERY_MONTH_STUFF_FAIL, "获取月流量数据失败");
            return;
        } else {
            popMsg(QUERY_MONTH_STUFF_FAIL, errorMessage);
            return;
        }
    }

    /**
     * Builds a fresh Message and sends it through the handler held by HttpJsonResolver.
     */
    private void popMsg(int what, Object obj) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
}
