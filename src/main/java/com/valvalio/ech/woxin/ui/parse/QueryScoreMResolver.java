/*
 * Parses a points query response from queryUserIntegral_node and reports it to the Handler through
 * popMsg. On success it sends RESP_QUERY_M_SCORE_SUCCESS with a Bundle holding the integral
 * string. When history has entries, the Bundle also holds a list of ScoreMBean records under
 * "scoreMList". Every other outcome sends RESP_FAILURE whose obj is always a String: the server's
 * errorMessage when non-empty, otherwise "". JSON structure errors and a non-numeric resultCode
 * are caught and reported the same way.
 */
package com.valvalio.ech.woxin.ui.parse;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.valvalio.ech.woxin.http.parser.HttpJsonResolver;
import com.valvalio.ech.woxin.model.ScoreMBean;
import com.valvalio.ech.woxin.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueryScoreMResolver extends HttpJsonResolver<JSONObject> {

    public QueryScoreMResolver(Handler handler) {
        super(handler);
    }

    public QueryScoreMResolver(Handler handler, Context context) {
        super(handler, context);
    }

    public static final String TAG = "QueryScoreMResolver";
    /**
     * The values 1 and 2 are also used by QueryScoreMResolver2 and QueryUserInfoResolver, so a
     * Handler serving several of them cannot tell them apart by what alone.
     */
    public static final int RESP_FAILURE = 1;
    public static final int RESP_QUERY_M_SCORE_SUCCESS = 2;

    @Override
    public void onResponseFailed(int snCode, String msg, Throwable error) {
        // A transport failure is reported exactly like a server failure, RESP_FAILURE with "", and
        // the msg argument is not passed on.
        popMsg(RESP_FAILURE, "");
    }

    @Override
    public void onResponseSuccess(JSONObject response) {
        if (response == null) {
            popMsg(RESP_FAILURE, "");
            return;
        }
        JSONObject queryMScoreResponseNode;
        try {
            // getJSONObject throws JSONException when the node is missing or is not an object; the
            // catch below turns that into RESP_FAILURE.
            queryMScoreResponseNode = response
                    .getJSONObject("queryUserIntegral_node");
            String queryMScoresResponseCode = JsonUtils.getString(
                    queryMScoreResponseNode, "resultCode");
            String errorCode = JsonUtils.getString(queryMScoreResponseNode,
                    "errorCode");
            String errorMessage = JsonUtils.getString(queryMScoreResponseNode,
                    "errorMessage");
            // The code is parsed with Integer.valueOf, so "01" counts as success. A non-numeric
            // value such as "ok" throws NumberFormatException, which the catch handles.
            if ((!TextUtils.isEmpty(queryMScoresResponseCode) && Integer
                    .valueOf(queryMScoresResponseCode).intValue() == 1 && (errorCode == null || (errorCode != null && errorCode
                    .equals(""))))) {
                if (queryMScoreResponseNode.has("resultObj")) {
                    JSONObject jsonObject = queryMScoreResponseNode
                            .getJSONObject("resultObj");
                    // org.json getString throws when integral is absent, so a resultObj without it
                    // ends in RESP_FAILURE instead of a success with no value.
                    String integral = jsonObject.getString("integral");
                    Bundle b = new Bundle();
                    b.putString("integral", integral);
                    JSONArray exchangeRecords = JsonUtils.getJSONArray(
                            jsonObject, "history");

                    List<ScoreMBean> scoreMList = new ArrayList<>();
                    // With a missing or empty history, the Bundle gets no "scoreMList" key at all,
                    // and receivers must cope with that key being absent.
                    if (exchangeRecords != null && exchangeRecords.length() > 0) {
                        for (int i = 0; i < exchangeRecords.length(); i++) {
                            JSONObject exchangeRecord = exchangeRecords
                                    .getJSONObject(i);
                            String gift = JsonUtils.getString(exchangeRecord,
                                    "gift");
                            ScoreMBean scoreMBean = new ScoreMBean();
                            // A setter is skipped for each field the record lacks, leaving that
                            // bean property unset.
                            if (gift != null) {
                                scoreMBean.setGift(gift);
                            }
                            String exchangeTime = JsonUtils.getString(
                                    exchangeRecord, "exchangeTime");
                            if (exchangeTime != null) {
                                scoreMBean.setExchangeTime(exchangeTime);
                            }
                            String usedIntegral = JsonUtils.getString(
                                    exchangeRecord, "usedIntegral");
                            if (usedIntegral != null) {
                                scoreMBean.setUsedIntegral(usedIntegral);
                            }
                            String channel = JsonUtils.getString(
                                    exchangeRecord, "channel");
                            if (channel != null) {
                                scoreMBean.setChannel(channel);
                            }
                            scoreMList.add(scoreMBean);
                            // The same list object is stored again on every pass, so after the
                            // loop the Bundle refers to the complete list. Three records, for
                            // example, put the key three times and end with all three beans.
                            b.putSerializable("scoreMList",
                                    (Serializable) scoreMList);
                        }
                    }

                    popMsg(RESP_QUERY_M_SCORE_SUCCESS, b);

                } else {
                    // A success code without resultObj is still reported as a failure, with no
                    // error text.
                    popMsg(RESP_FAILURE, "");
                }
                return;
            } else if (!TextUtils.isEmpty(errorMessage)) {
                popMsg(RESP_FAILURE, errorMessage);
                return;
            } else {
                popMsg(RESP_FAILURE, "");
            }

        } catch (JSONException | NumberFormatException e) {
            popMsg(RESP_FAILURE, "");
            return;
        }
    }

    /**
     * Wraps the what code and payload in a new Message and posts it to the inherited handler, so
     * the result is handled on that handler's thread.
     */
    private void popMsg(int msgType, Object obj) {
        Message msg = new Message();
        msg.what = msgType;
        msg.obj = obj;
        handler.sendMessage(msg);
    }
}
