package com.evrerel.universalapp.base.http2;

import java.io.IOException;
import java.io.InputStream;

/**
 * 收到一次请求的响应体.
 */
public interface ResponseBody {
    /**
     * 返回响应体得类型.
     * @return  响应体的Context-Type
     */
    String getContentType();

    /**
     * 返回cookie
     * @return  返回cookie
     */
    String getCookie();


    /**
     * 返回响应体内容的长度(byte).
     * @return 如果服务器中的内容长度未知则为 0 .
     */
    long getContentLength();

    /**
     * 返回响应体的输入流.
     * <p color ="red">你需要手动关闭该 {@link InputStream}.</p>
     * @return 输入流
     */
    InputStream inputStream();

    /**
     * 返回响应体内容的字符串 .
     * <p color="red">在使用{@link #inputStream()}后不可以继续使用该方法</p>
     * @return  响应体内容的字符串
     * @throws IOException
     */
    String string() throws IOException;
}
