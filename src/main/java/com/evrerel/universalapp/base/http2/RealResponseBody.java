/*
 * Wraps a response header map and body stream. The header getters return an empty string or 0 when
 * the map or the header is missing, and string reads the stream once and caches the text.
 */
package com.evrerel.universalapp.base.http2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

/**
 * 返回体的默认实现.
 */
public class RealResponseBody implements ResponseBody {
    private Map<String,String> mHeaders;
    private InputStream mIs;
    private String mReturnString;

    public String getmDate() {
        String date = "";
        date = mHeaders == null ? "" : mHeaders.get("Date") == null ? "" : mHeaders.get("Date");
        return date;
    }

    /**
     * 唯一的构造器.
     * @param headers   响应头集合.
     * @param is    输入流
     */
    public RealResponseBody(Map<String, String> headers,InputStream is) {
        mHeaders = headers;
        mIs = is;
    }

    @Override
    public String getContentType() {
        if(mHeaders==null)
            return "";
        return mHeaders.get("Content-Type") ==null?"":mHeaders.get("Content-Type");
    }

    @Override
    public String getCookie() {
        if(mHeaders==null)
            return "";
        return mHeaders.get("Set-Cookie") ==null?"":mHeaders.get("Set-Cookie");
    }

    @Override
    public long getContentLength() {
        if(mHeaders==null)
            return 0;
        else {
            if(mHeaders.get("Content-Length")==null)
                return 0;
            else {
                try {
                    // A value that does not parse as a long, such as a blank or non-numeric
                    // string, yields 0, the same as an absent header.
                    return Long.parseLong(mHeaders.get("Content-Length"));
                } catch (Exception e) {
                    e.printStackTrace();
                    return 0;
                }
            }
        }
    }

    @Override
    public InputStream inputStream() {
        return mIs;
    }

    @Override
    public String string() throws IOException {
        if(mReturnString!=null)
            return mReturnString;
        // Decodes with the platform default charset, and readLine drops line terminators, so a
        // body with the two lines a and b comes back as ab.
        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream()));
        StringBuffer sb = new StringBuffer();
        String line = "";
        while ((line = reader.readLine())!=null) {
            sb.append(line);
        }
        // Closing the reader closes the underlying stream, so inputStream cannot be read
        // afterwards; later calls return the cached text.
        reader.close();
        mReturnString = sb.toString();
        return mReturnString;
    }

}
