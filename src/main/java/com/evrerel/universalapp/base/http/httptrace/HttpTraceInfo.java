package com.evrerel.universalapp.base.http.httptrace;

/**
 * 一次 HTTP 请求结果的上报信息
 */
public class HttpTraceInfo {
    private String code;
    private String url;
    private String message;

    public String getCode() {
        return code;
    }

    public String getUrl() {
        return url;
    }

    public String getMessage() {
        return message;
    }

    public static class Builder {
        private final HttpTraceInfo info = new HttpTraceInfo();

        public Builder setCode(String code) {
            info.code = code;
            return this;
        }

        public Builder setUrl(String url) {
            info.url = url;
            return this;
        }

        public Builder setMessage(String message) {
            info.message = message;
            return this;
        }

        public HttpTraceInfo builder() {
            return info;
        }
    }
}
