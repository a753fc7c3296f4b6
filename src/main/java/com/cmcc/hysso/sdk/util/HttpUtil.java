/*
 * Fetches the latest APK address from a fixed update endpoint. getLatestAPKUri sends a GET through
 * doGetRequest, reads the body only on HTTP 200, and has parseResponse take the "apkUrl" field
 * from the JSON. Every failure path, whether an I/O error, a non-200 status or unparsable JSON,
 * ends in an empty string, so callers only need to test for emptiness.
 */
package com.cmcc.hysso.sdk.util;

import android.text.TextUtils;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * 访问网络工具类
 */
public class HttpUtil {
    //apk地址
    public final static String APK_REQUEST_IP = "http://sso-update.example:8080/client/queryVersion";

    // http连接超时时间
    private final static int CONNECT_TIMEOUT_TIME = 20 * 1000;
    // http SO超时时间
    private final static int SO_TIMEOUT_TIME = 20 * 1000;

    /**
     * 用get方法发送请求
     */
    public static HttpResponse doGetRequest(HttpGet request) throws ClientProtocolException, IOException {
        // A new client is built on every call, so no connection or setting carries over between
        // requests.
        BasicHttpParams params = new BasicHttpParams();
        // With redirects off, a 3xx reply comes back as is and getLatestAPKUri treats it like any
        // other non-200 status.
        HttpClientParams.setRedirecting(params, false);
        HttpClient mHttpClient = new DefaultHttpClient(params);
        mHttpClient.getParams().setParameter(HttpConnectionParams.CONNECTION_TIMEOUT, CONNECT_TIMEOUT_TIME);
        mHttpClient.getParams().setParameter(HttpConnectionParams.SO_TIMEOUT, SO_TIMEOUT_TIME);
        return mHttpClient.execute(request);
    }

    /**
     * 获取最新的apk的url
     */
    public static String getLatestAPKUri() {
        String apkUri = "";
        try {
            HttpGet request = new HttpGet(APK_REQUEST_IP);
            HttpResponse resp = HttpUtil.doGetRequest(request);
            if (resp != null) {
                int statuscode = resp.getStatusLine().getStatusCode();
                if (HttpStatus.SC_OK == statuscode) {
                    // The body is read in full into a String before parsing.
                    apkUri = parseResponse(EntityUtils.toString(resp
                            .getEntity()));
                }
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return apkUri;
    }

    /**
     * 解析http的响应字符串
     */
    private static String parseResponse(String response) {
        String apkUri = "";
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject json = new JSONObject(response);
                // optString returns an empty string when "apkUrl" is absent, which matches the
                // empty result of the failure paths.
                apkUri = json.optString("apkUrl");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return apkUri;
    }
}
