package com.lorbemex.huilife.http;

import android.content.Context;

import com.lorbemex.huilife.bean.CashTicketInfo;
import com.lorbemex.huilife.bean.EvaluateItem;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 店铺的请求 (现金券, 评论): 以店铺 ID (shopId) 发往后台 (CoreHttpClient 的地址之下) 的 /shop/..., 应答解析后交给
 * 调用方的 ResultCallback, 失败时交出后台的应答.
 */
public class MerchantRestClient {

    private static MerchantRestClient instance;

    public static synchronized MerchantRestClient getInstance() {
        if (instance == null) {
            instance = new MerchantRestClient();
        }
        return instance;
    }

    private MerchantRestClient() {
    }

    /**
     * 查询店铺的现金券: 应答的 data 数组解析成 CashTicketInfo 列表.
     */
    public void requestQueryCashticket(Context context, String shopId, final ResultCallback callback) {
        RequestParams params = new RequestParams();
        params.put("shopId", shopId);
        get(context, "/shop/cashticket", params, new Parser() {
            @Override
            Object parse(JSONObject json) throws Exception {
                return CashTicketInfo.parseFromJsonArray(data(json));
            }
        }, callback);
    }

    /**
     * 分页查询店铺的评论 (params 带 pageno, pagesize): 每条评论一个 EvaluateItem.
     */
    public void requestStoreCommentView(Context context, String shopId, RequestParams params,
            final ResultCallback callback) {
        params.put("shopId", shopId);
        get(context, "/shop/comment", params, new Parser() {
            @Override
            Object parse(JSONObject json) throws Exception {
                JSONArray array = data(json);
                List<EvaluateItem> list = new ArrayList<EvaluateItem>();
                for (int i = 0; array != null && i < array.length(); i++) {
                    list.add(new EvaluateItem());
                }
                return list;
            }
        }, callback);
    }

    /**
     * 发表店铺评论 (params 带 cmtContent): 成功时交出后台的 message.
     */
    public void requestStoreConmentCreat(Context context, String shopId, Map<String, Object> params,
            final ResultCallback callback) {
        RequestParams requestParams = new RequestParams();
        requestParams.put("shopId", shopId);
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            requestParams.put(entry.getKey(), String.valueOf(entry.getValue()));
        }
        CoreHttpClient.client.post(context, CoreHttpClient.getBaseUrl() + "/shop/comment/create",
                requestParams, new Handler(new Parser() {
                    @Override
                    Object parse(JSONObject json) {
                        return json.optString("message");
                    }
                }, callback));
    }

    private static JSONArray data(JSONObject json) {
        return json.optJSONArray("data");
    }

    private void get(Context context, String url, RequestParams params, Parser parser, ResultCallback callback) {
        CoreHttpClient.client.get(context, CoreHttpClient.getBaseUrl() + url, params, new Handler(parser, callback));
    }

    private abstract static class Parser {
        abstract Object parse(JSONObject json) throws Exception;
    }

    private static class Handler extends JsonHttpResponseHandler {
        private final Parser parser;
        private final ResultCallback callback;

        Handler(Parser parser, ResultCallback callback) {
            this.parser = parser;
            this.callback = callback;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            Object obj;
            try {
                obj = parser.parse(response);
            } catch (Exception e) {
                callback.onFailure(e.toString());
                return;
            }
            callback.onSuccess(obj);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
            callback.onFailure(responseString != null ? responseString : String.valueOf(throwable));
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
            callback.onFailure(errorResponse != null ? errorResponse.toString() : String.valueOf(throwable));
        }
    }
}
