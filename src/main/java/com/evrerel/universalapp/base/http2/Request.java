/*
 * Holds one HTTP request (URL, method, headers, body and tag), fixed once it is built by Builder.
 * newBuilder derives a new Builder from an existing request and sets a Cookie header from the
 * current session ID.
 */
package com.evrerel.universalapp.base.http2;

import com.evrerel.universalapp.base.http.SessionProvider;
import com.evrerel.universalapp.util.MyLogger;

import java.util.HashMap;
import java.util.Map;

/**
 * 请求.
 */
public class Request {

    private String mURL;
    private Object tag;
    private Map<String,Object> mHeards;
    private String mMethod;
    private RequestBody mRequestBody;
    private static MyLogger mLogger = MyLogger.getLogger(Request.class.getSimpleName());

    private Request(Builder builder) {
        mURL = builder.mUrl;
        tag = builder.mtag == null?this:builder.mtag;
        mHeards = builder.mHraeds;
        mMethod = builder.mMethord;
        mRequestBody = builder.mRequestBody;
    }


    /**
     * @return 该网络请求使用的链接
     */
    public String url() {
        return mURL;
    }

    /**
     * @return 该网络请求所使用的方式(GET,POST,PUT,DELETE,HEAD ...)
     */
    public String method() {
        return mMethod;
    }

    /**
     * 返回这次请求的标志
     * <p>
     *     默认情况下，返回的是这次请求的实例对象（{@link Request}），如果在{@link Builder#build()}前有指定标志的值
     *     则返回指定标志.{@link com.evrerel.universalapp.base.http2.Request.Builder#tag(Object)}
     * </p>
     * @return  这次请求的标志
     */
    public Object tag() {
        return tag;
    }


    /**
     *
     * @return  返回这次请求所使用的请求体{@link RequestBody}
     */
    public RequestBody requestBody() {
        return mRequestBody;
    }

    /**
     *
     * @return  返回这次请求的请求头
     */
    public Map<String, Object> headers() {
        return mHeards;
    }

    public Builder newBuilder() {
        return new Builder(this);
    }


    public static class Builder {
        private String mUrl;
        /**
         * The method stays GET when methord is never called.
         */
        private String mMethord = "GET";
        private Object mtag;
        private Map<String,Object> mHraeds = new HashMap<String,Object>();
        private RequestBody mRequestBody;

        public Builder url(String url) {
            this.mUrl = url;
            return this;
        }

        public Builder() {

        }

        private Builder(Request request) {
            // Copying tag() keeps the original request's tag, which is the original Request object
            // when none was set, so the new request does not tag itself.
            requestBody(request.requestBody());
            tag(request.tag());
            url(request.url());
            // The header map is shared with the source request, not copied, so the Cookie put
            // below and any later addHeader calls also change the source request's headers.
            mHraeds = request.mHeards;
            mMethord = request.method();
            // Any leading JSESSIONID= is stripped before the prefix is added back, so both abc and
            // JSESSIONID=abc give the Cookie value JSESSIONID=abc; an existing Cookie header is
            // replaced.
            mHraeds.put("Cookie","JSESSIONID="+ SessionProvider.getSessionID().replaceFirst("^JSESSIONID=", ""));
        }

        public Builder tag(Object tag) {
            this.mtag = tag;
            return this;
        }

        public Builder methord(String methord) {
            mMethord =methord;
            return this;
        }

        public Builder addHeader(String key,Object value) {
            mHraeds.put(key,value);
            return this;
        }

        public Builder requestBody(RequestBody requestBody) {
            this.mRequestBody = requestBody;
            return this;
        }
        public Request build() {
            return new Request(this);
        }

        public void clear() {
            // Drops the body so a request built afterwards carries none; System.gc is only a
            // request to the runtime to collect.
            mRequestBody = null;
            System.gc();
        }
    }
}
