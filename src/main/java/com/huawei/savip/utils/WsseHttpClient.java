package com.huawei.savip.utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The SDK's HTTP client: JSON bodies POSTed to the acceleration server, answered on OkHttp's
 * threads through an HttpCallbackBase.
 */
public final class WsseHttpClient {
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final WsseHttpClient INSTANCE = new WsseHttpClient();

    private final OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(10, TimeUnit.SECONDS)
            .build();

    private WsseHttpClient() {
    }

    public static WsseHttpClient getInstance() {
        return INSTANCE;
    }

    public void postAsync(String url, final HttpCallbackBase callback, String json) {
        Request request;
        try {
            request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        } catch (IllegalArgumentException e) {
            callback.onFailure(null, new IOException(e));
            return;
        }
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    callback.onResponse(call, response);
                } finally {
                    response.close();
                }
            }
        });
    }
}
