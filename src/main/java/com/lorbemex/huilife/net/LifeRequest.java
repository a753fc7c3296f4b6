package com.lorbemex.huilife.net;

import com.lorbemex.huilife.http.CoreHttpClient;
import com.lorbemex.huilife.http.HttpResponseListener;
import com.lorbemex.huilife.http.JsonAnswer;
import com.lorbemex.huilife.util.MyApplaction;
import com.loopj.android.http.RequestParams;

/**
 * 生活服务各业务请求的共同部分: 以 GET 发往后台 (CoreHttpClient 的地址之下) 的 "/" + 方法名,
 * 应答交给 JsonAnswer.
 */
abstract class LifeRequest {

    protected HttpResponseListener listener;

    LifeRequest(HttpResponseListener listener) {
        this.listener = listener;
    }

    static void request(String method, RequestParams params, final JsonAnswer answer) {
        CoreHttpClient.client.get(MyApplaction.getInstance().context, CoreHttpClient.getBaseUrl() + "/" + method,
                params, answer);
    }
}
