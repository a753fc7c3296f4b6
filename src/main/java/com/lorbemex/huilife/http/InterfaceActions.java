package com.lorbemex.huilife.http;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 提交表单的接口 (如创建订单): 参数 POST 到 url, 应答按 CommonHttpRsp 解析; errcode 为 "0" 时交给界面的
 * commonPaySuccess, 否则交给 commonPayFailed. 只经弱引用持有界面, 界面关闭后应答不再送达.
 */
public class InterfaceActions {

    private final WeakReference<Context> contextRef;

    public InterfaceActions(WeakReference<Context> contextRef) {
        this.contextRef = contextRef;
    }

    public void postInterface(String url, Map<String, String> params, final Class<? extends CommonHttpRsp> rspClass) {
        Context context = contextRef.get();
        if (context == null) {
            return;
        }
        CoreHttpClient.client.post(context, url, new RequestParams(params), new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                HttpResponseListener listener = listener();
                if (listener == null) {
                    return;
                }
                CommonHttpRsp rsp = JSON.parseObject(response.toString(), rspClass);
                if ("0".equals(rsp.getErrcode())) {
                    listener.commonPaySuccess(rsp.getErrcode());
                } else {
                    listener.commonPayFailed(rsp.getMsg());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                failed(responseString != null ? responseString : String.valueOf(throwable));
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                failed(errorResponse != null ? errorResponse.toString() : String.valueOf(throwable));
            }
        });
    }

    private HttpResponseListener listener() {
        Context context = contextRef.get();
        return context instanceof HttpResponseListener ? (HttpResponseListener) context : null;
    }

    private void failed(String message) {
        HttpResponseListener listener = listener();
        if (listener != null) {
            listener.commonPayFailed(message);
        }
    }
}
