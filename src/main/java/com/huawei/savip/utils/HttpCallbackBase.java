/*
 * Abstract OkHttp callback that carries an int code fixed at construction, which subclasses can
 * read while handling onResponse or onFailure.
 */
package com.huawei.savip.utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class HttpCallbackBase {

    protected int code;

    public HttpCallbackBase(int code) {
        this.code = code;
    }

    protected abstract void onResponse(Call call, Response response)
            throws IOException;

    protected abstract void onFailure(Call call, IOException e);

}
