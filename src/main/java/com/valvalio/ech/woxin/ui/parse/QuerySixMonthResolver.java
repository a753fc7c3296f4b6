/*
 * Parses XFMXQuery_node. On success it sends QUERY_SIX_SUC with a List<String> copied, in server
 * order, from resultObj's months array. Success needs resultCode "1", an empty errorCode and a
 * non-empty months array. A failing code with a non-empty errorMessage sends QUERY_SIX_FAIL with
 * that text. Every other outcome, including an empty month list, sends QUERY_SIX_FAIL with no
 * payload, and transport errors become NET_ERR. Only a Handler is passed to the superclass; this
 * class offers no Context constructor.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 *         查询6个月消费清单的月份合集
 */
public class QuerySixMonthResolver extends HttpJsonResolver<JSONObject> {

    public QuerySixMonthResolver(Handler handler) {
        super(handler);
    }

    /**
     * The success obj is a List<String> of months; the failure obj is the errorMessage String or
     * null.
     */
    public final static int QUERY_SIX_SUC = 2056;
    public final static int QUERY_SIX_FAIL = 4112;

    @Override
    public void onResponseFailed(int snCode, String msg, Throwable error) {
        if (!TextUtils.isEmpty(msg)) {
            handler.sendMessage(handler.obtainMessage(NET_ERR, msg));
        } else {
            handler.sendMessage(handler.obtainMessage(NET_ERR));
        }
    }

    @Override
    public void onResponseSuccess(JSONObject result) {

        if (result != null) {
            JSONObject queryRealTimeCalls_node = JsonUtils.getJSONObject(
                    result, "XFMXQuery_node");
            if (queryRealTimeCalls_node != null) {

                String errorCode = JsonUtils.getString(
                        queryRealTimeCalls_node, "errorCode");
                String errorMessage = JsonUtils.getString(
                        queryRealTimeCalls_node, "errorMessage");
                String resultCode = JsonUtils.getString(
                        queryRealTimeCalls_node, "resultCode");
                try{
                    // The comparison is on the string itself, so "01" is not treated as success
                    // here.
                    if ((!TextUtils.isEmpty(resultCode) && "1"
                            .equals(resultCode))&&(errorCode == null || ""
                            .equals(errorCode))) {
                        JSONObject resultObj = JsonUtils.getJSONObject(
                                queryRealTimeCalls_node, "resultObj");
                        if (resultCode != null) {
                            JSONArray months = JsonUtils.getJSONArray(resultObj,"months");
                            // An empty or absent months array is not sent as an empty success;
                            // control falls through to the generic QUERY_SIX_FAIL.
                            if (months != null && months.length() > 0) {
                                List<String> list = new ArrayList<String>();
                                for(int i=0;i<months.length();i++){
                                    // If reading an element throws JSONException, the loop stops
                                    // and the empty catch lets control reach the generic failure
                                    // below, so the partial list is never sent.
                                    list.add(months.getString(i));
                                }
                                handler.sendMessage(handler.obtainMessage(
                                        QUERY_SIX_SUC, list));
                                return;
                            } 
                        }
                    } else if (!TextUtils.isEmpty(errorMessage)) {
                        handler.sendMessage(handler.obtainMessage(QUERY_SIX_FAIL,
                                errorMessage));
                        return;
                    }
                }catch(JSONException e){ }
            }
        }
        // Sent for a null result, a missing node, no months, a JSON error, or a failure with no
        // message; obj is null.
        handler.sendEmptyMessage(QUERY_SIX_FAIL);
    }

}
