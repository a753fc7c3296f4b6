package com.lorbemex.huilife.http;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 后台 JSON 应答的回调: 应答交给 success 解析后回调界面, 解析出错或请求失败都交给 failed
 * (没有应答时交出 message 给的信息).
 */
public abstract class JsonAnswer extends JsonHttpResponseHandler {

    public abstract void success(JSONObject json) throws Exception;

    public abstract void failed(String message);

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            success(response);
        } catch (Exception e) {
            failed(e.toString());
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        failed(responseString != null ? responseString : message(throwable));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        failed(errorResponse != null ? errorResponse.toString() : message(throwable));
    }

    /** 请求没有得到应答时交给 failed 的信息 */
    protected String message(Throwable throwable) {
        return String.valueOf(throwable);
    }
}
