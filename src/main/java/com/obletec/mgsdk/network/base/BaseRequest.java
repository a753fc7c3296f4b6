/*
 * Volley request base that adds two helpers: one joins a string prefix onto a byte body, and one
 * copies a NetworkResponse's status, headers and body into a ResponseResult. It also keeps its own
 * max-age value, separate from the presenter's.
 */
package com.obletec.mgsdk.network.base;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.obletec.mgsdk.network.response.ResponseResult;

public abstract class BaseRequest<T> extends Request<T> {

    private long mMaxAge;

    public BaseRequest(int method, String url, Response.ErrorListener listener) {
        super(method, url, listener);
        mMaxAge = 0;
    }

    public BaseRequest(String url, Response.ErrorListener listener) {
        super(url, listener);
        mMaxAge = 0;
    }

    /**
     * A null or empty string returns byteData unchanged, possibly null. An empty byteData returns
     * the string's bytes in the platform default charset. Otherwise a new array holds the string
     * bytes first, so "ab" with {1,2} gives a 4-byte array.
     */
    public byte [] byteMerger(String strData, byte[] byteData) {
        byte[] bt1 =(strData == null || "".equals(strData)) ? null : strData.getBytes();
        byte[] bt2 = byteData;
        if (bt1 == null || bt1.length == 0) {
            return bt2;
        } else if (bt2 == null || bt2.length == 0) {
            return bt1;
        }
        byte[] bt3 = new byte[bt1.length+bt2.length];
        System.arraycopy(bt1, 0, bt3, 0, bt1.length);
        System.arraycopy(bt2, 0, bt3, bt1.length, bt2.length);
        return bt3;
    }

    public ResponseResult converToResponseResult(NetworkResponse response)
    {
        ResponseResult rspResult = new ResponseResult();
        rspResult.setRspStatusCode(response.statusCode);
        rspResult.setRspHeader(response.headers);
        rspResult.setRspByteArray(response.data);
        return rspResult;
    }

    public long getMaxAge()
    {
        return mMaxAge;
    }

    public void setMaxAge(long mMaxAge)
    {
        this.mMaxAge = mMaxAge;
    }
}
