package com.obletec.mgsdk.network.response;

import java.util.Map;

/**
 * 一次http响应：状态码、响应头与响应体
 */
public class ResponseResult {
    private int mRspStatusCode;
    private Map<String, String> mRspHeader;
    private byte[] mRspByteArray;

    public int getRspStatusCode() {
        return mRspStatusCode;
    }

    public void setRspStatusCode(int rspStatusCode) {
        mRspStatusCode = rspStatusCode;
    }

    public Map<String, String> getRspHeader() {
        return mRspHeader;
    }

    public void setRspHeader(Map<String, String> rspHeader) {
        mRspHeader = rspHeader;
    }

    public byte[] getRspByteArray() {
        return mRspByteArray;
    }

    public void setRspByteArray(byte[] rspByteArray) {
        mRspByteArray = rspByteArray;
    }
}
