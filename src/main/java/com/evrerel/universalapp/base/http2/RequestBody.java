package com.evrerel.universalapp.base.http2;

import java.io.IOException;
import java.io.OutputStream;

/**
 *  发送请求包含的请求体
 */
public interface RequestBody {

    /**
     * 获取请求体的Context-Type值。你不需自己定义它,如果你想定义请求头的Context-Type,使用{@link Request.Builder#addHeader(String, Object)}
     * @return
     */
    String  getContentType();

    /**
     *  获取请求体内容的长度.
     */
    long getContentLength();

    /**
     *  写入请求体到OutputStream
     * @param os
     * @throws IOException
     */
    void writeTo(OutputStream os) throws IOException;
}
