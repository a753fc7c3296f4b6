/*
 * Abstract callback that carries the caller's request code and declares the failure and response
 * handlers that subclasses implement for an OkHttp call.
 */
package com.huawei.sa.utils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

public abstract class OkHttpCallback
{
    protected int requestCode;
    
    public OkHttpCallback(int code)
    {
        requestCode = code;
    }
    
    protected abstract void onFailure(Call call, IOException e);
    
    protected abstract void onResponse(Call call, Response response)
        throws IOException;
}
