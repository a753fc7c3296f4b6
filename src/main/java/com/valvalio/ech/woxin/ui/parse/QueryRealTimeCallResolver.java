/*
 * Turns the response to a real-time call-charge query into a message for the owning Handler.
 * onResponseSuccess reads queryRealTimeCalls_node. When resultCode is "1" and errorCode is empty,
 * it packs callBalance, monthExpense and dayExpense into a Bundle and sends it under
 * QUERY_REAL_TIME_CALL. Otherwise it sends QUERY_REAL_TIME_CALL_FAIL, carrying the server's
 * errorMessage when there is one and no payload when there is not. Transport failures go out as
 * NET_ERR, and cancelling also dismisses the inherited httpDialog.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.utils.DialogUtil;
import com.valvalio.ech.woxin.utils.JsonUtils;

import org.json.JSONObject;

public class QueryRealTimeCallResolver extends HttpJsonResolver<JSONObject> {
    public QueryRealTimeCallResolver(Handler handler) {
        super(handler);
    }
    public QueryRealTimeCallResolver(Handler handler, Context context) {
        super(handler, context);
    }
    /**
     * What code of the success message; its obj is a Bundle holding the three charge strings.
     */
    public final static int QUERY_REAL_TIME_CALL = 17;
    /**
     * What code of every failure other than a transport error; its obj is the server's
     * errorMessage String, or null when none was given.
     */
    public static final int QUERY_REAL_TIME_CALL_FAIL = 136;
    public static final String tag = "QueryRealTimeCallResolver";

    @Override
    public void onCancel() {
        super.onCancel();
        // Runs after the superclass cancel steps, so the progress dialog held in the inherited
        // httpDialog closes even though no response will arrive.
        DialogUtil.dismiss(httpDialog);
    }
    @Override
    public void onResponseFailed(int snCode, String msg, Throwable error) {
        // Attaches the text only when it is non-empty, so the receiver sees either a real message
        // String or a null obj.
        if (!TextUtils.isEmpty(msg)) {
            handler.sendMessage(handler.obtainMessage(NET_ERR, msg));
        } else {
            handler.sendMessage(handler.obtainMessage(NET_ERR));
        }
    }

    @Override
    public void onResponseSuccess(JSONObject result) {

        if (result != null) {
            JSONObject queryRealTimeCalls_node = JsonUtils.getJSONObject(result,
                    "queryRealTimeCalls_node");
            if (queryRealTimeCalls_node != null) {
                String errorCode = JsonUtils.getString(queryRealTimeCalls_node,
                        "errorCode");
                String resultCode = JsonUtils.getString(queryRealTimeCalls_node,
                        "resultCode");
                String errorMessage = JsonUtils.getString(queryRealTimeCalls_node,
                        "errorMessage");
                // Success needs resultCode exactly "1" and errorCode null or "". For example,
                // resultCode "1" with errorCode "E01" skips this block and goes on to the
                // errorMessage check.
                if ((!TextUtils.isEmpty(resultCode) && "1".equals(resultCode))&&
                        (errorCode == null || "".equals(errorCode))) {
                    JSONObject resultObj = JsonUtils.getJSONObject(queryRealTimeCalls_node,
                            "resultObj");
                    if (resultObj != null) {
                        Bundle b = new Bundle();
                        String callBalance = JsonUtils.getString(resultObj,"callBalance");
                        String monthExpense = JsonUtils.getString(resultObj,"monthExpense");
                        String dayExpense = JsonUtils.getString(resultObj,"dayExpense");

                        // Each missing or empty amount defaults to "0", so the receiver always
                        // finds all three keys. An absent dayExpense, for example, arrives as "0".
                        if (!TextUtils.isEmpty(callBalance)) {
                            b.putString("callBalance", callBalance);
                        }else{
                            b.putString("callBalance", "0");
                        }
                        if (!TextUtils.isEmpty(monthExpense)) {
                            b.putString("monthExpense", monthExpense);
                        }else{
                            b.putString("monthExpense", "0");
                        }
                        if (!TextUtils.isEmpty(dayExpense)) {
                            b.putString("dayExpense", dayExpense);
                        }else{
                            b.putString("dayExpense", "0");
                        }
                        handler.sendMessage(handler.obtainMessage(QUERY_REAL_TIME_CALL,
                                b));
                        // Returning here keeps the generic failure message at the end from also
                        // being sent.
                        return;
                    }
                }
                // Reached when the success test fails or when resultObj is absent despite a
                // success code; a non-empty errorMessage is forwarded in either case.
                if (!TextUtils.isEmpty(errorMessage)) {
                    handler.sendMessage(handler.obtainMessage(
                            QUERY_REAL_TIME_CALL_FAIL, errorMessage));
                    return;
                }
            }
        }
        // Catch-all for a null result, a missing node, or a failure with no message; the message
        // goes out with a null obj.
        handler.sendEmptyMessage(QUERY_REAL_TIME_CALL_FAIL);
    }

}
