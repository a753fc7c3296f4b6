package com.lorbemex.huilife.net;

import com.lorbemex.huilife.http.CoreHttpClient;
import com.lorbemex.huilife.http.HttpResponseListener;
import com.lorbemex.huilife.util.MyApplaction;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 生活服务各业务请求的共同部分: 以 GET 发往后台 (CoreHttpClient 的地址之下) 的 "/" + 方法名,
 * 应答交给 Answer 解析后回调界面, 解析出错或请求失败都交给失败回调.
 */
abstract class LifeRequest {

    protected HttpResponseListener listener;

    LifeRequest(HttpResponseListener listener) {
        this.listener = listener;
    }

    abstract static class Answer {
        abstract void success(JSONObject json) throws Exception;

        abstract void failed(String message);
    }

    static void request(String method, RequestParams params, final Answer answer) {
        CoreHttpClient.client.get(MyApplaction.getInstance().context, CoreHttpClient.getBaseUrl() + "/" + method,
                params, new JsonHttpResponseHandler() {
                    @Override
                    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                        try {
                            answer.success(response);
                        } catch (Exception e) {
                            answer.failed(e.toString());
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                        answer.failed(responseString != null ? responseString : String.valueOf(throwable));
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                        answer.failed(errorResponse != null ? errorResponse.optString("message") : String.valueOf(throwable));
                    }
                });
    }
}
