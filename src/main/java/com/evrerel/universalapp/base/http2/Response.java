/*
 * Holds the outcome of one request: the originating Request, the HTTP status, the header map and
 * the body, all set through Builder and exposed only through getters.
 */
package com.evrerel.universalapp.base.http2;

import java.util.HashMap;
import java.util.Map;

/**
 * 一个收到的请求的响应.
 */
public class Response {
    private Request mRequest;
    private int mStatus;
    private Map<String,String> mHeaders;
    private ResponseBody mResponseBody;

    private Response(Builder builder) {
        this.mRequest = builder.mRequest;
        this.mStatus = builder.mStatus;
        // The builder's own map is handed over, so addHeader calls on the same Builder after build
        // also appear in this response's headers.
        this.mHeaders = builder.mHeader;
        this.mResponseBody = builder.mBody;
    }

    public Request request() {
        return mRequest;
    }

    /**
     * 返回响应的HTTP状态代码.
     * <ol>
     *     <li>HTTP 200 OK</li>
     *     <li>HTTP 400 Bad Request</li>
     *     <li>HTTP 404 Not Found</li>
     * </ol>
     * <p></p>
     * @return  响应状态.
     */
    public int status() {
        return mStatus;
    }

    /**
     *
     * @return  返回响应报文头.
     */
    public Map<String, String> headers() {
        return mHeaders;
    }

    /**
     *
     * @return 返回该响应报文的响应体
     */
    public ResponseBody responseBody() {
        return mResponseBody;
    }

    public static class Builder {
        private Request mRequest;
        /**
         * Stays 0 when status is never called.
         */
        private int mStatus;
        private Map<String,String> mHeader = new HashMap<>();
        private ResponseBody mBody;

        public Builder request(Request request) {
            this.mRequest = request;
            return this;
        }

        public Builder status(int status) {
            this.mStatus = status;
            return this;
        }

        public Builder responseBody(ResponseBody body) {
            this.mBody = body;
            return this;
        }

        public Builder addHeader(String key,String value) {
            // A repeated key replaces the earlier value, so only one value per header name is
            // kept.
            mHeader.put(key,value);
            return this;
        }


        public Response build() {
            return new Response(this);
        }

    }
}
