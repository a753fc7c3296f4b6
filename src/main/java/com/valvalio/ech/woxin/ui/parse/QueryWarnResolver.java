/*
 * Reads find_node and reports two flags to the Handler. On success (resultCode "1" and an empty
 * errorCode) it sends QUERY_WARN_SUC with a Bundle of booleans under hftxFlag and lltxFalg, each
 * true only when its field is "1". A failing code with an errorMessage sends QUERY_WARN_FAIL with
 * that text; anything else sends QUERY_WARN_FAIL with no payload. Transport errors become NET_ERR.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

/**
 * 查询是否有欠费预警
 * 
 */
public class QueryWarnResolver extends HttpJsonResolver<JSONObject> {
    public QueryWarnResolver(Handler handler) {
        super(handler);
    }

    /**
     * The success obj is a Bundle of booleans; the failure obj is the errorMessage String or null.
     */
    public final static int QUERY_WARN_SUC = 1092;
    public final static int QUERY_WARN_FAIL = 2184;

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
                    result, "find_node");
            if (queryRealTimeCalls_node != null) {

                String errorCode = JsonUtils.getString(
                        queryRealTimeCalls_node, "errorCode");
                String errorMessage = JsonUtils.getString(
                        queryRealTimeCalls_node, "errorMessage");
                String resultCode = JsonUtils.getString(
                        queryRealTimeCalls_node, "resultCode");
                // A plain string comparison, so only the exact text "1" counts as success.
                if ((!TextUtils.isEmpty(resultCode) && "1"
                        .equals(resultCode))
                        && (errorCode == null || "".equals(errorCode))) {
                    JSONObject resultObj = JsonUtils.getJSONObject(
                            queryRealTimeCalls_node, "resultObj");
                    Bundle data = new Bundle();
                    String hftxFlag = JsonUtils.getString(
                            resultObj, "hftxFlag");
                    // The field is read, and later stored, under the key spelled lltxFalg, so
                    // receivers must use that same spelling.
                    String lltxFalg = JsonUtils.getString(
                            resultObj, "lltxFalg");

                    // A missing or empty flag leaves its key out of the Bundle, and
                    // Bundle.getBoolean then reads false by default. For example, "1" gives true,
                    // "0" gives false, and an absent field gives no key.
                    if (!TextUtils.isEmpty(hftxFlag)) {
                        if ("1".equals(hftxFlag)) {
                            data.putBoolean("hftxFlag", true);
                        }else{
                            data.putBoolean("hftxFlag", false);
                        }
                    } 
                    if (!TextUtils.isEmpty(lltxFalg)) {
                        if ("1".equals(lltxFalg)) {
                            data.putBoolean("lltxFalg", true);
                        }else{
                            data.putBoolean("lltxFalg", false);
                        }
                    }

                    // Success is sent even when neither flag was present, in which case the Bundle
                    // is empty.
                    handler.sendMessage(handler.obtainMessage(QUERY_WARN_SUC,
                            data));
                    return;
                } else if (!TextUtils.isEmpty(errorMessage)) {
                    handler.sendMessage(handler.obtainMessage(QUERY_WARN_FAIL,
                            errorMessage));
                    return;
                }
            }
        }
        // Covers a null result, a missing node, or a failure with no message; obj is null.
        handler.sendEmptyMessage(QUERY_WARN_FAIL);
    }

}
