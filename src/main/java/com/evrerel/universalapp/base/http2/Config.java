/*
 * Holds one HTTP request's settings: the method, headers, body parameters and URL query
 * parameters, with chainable setters.
 */
package com.evrerel.universalapp.base.http2;

import android.support.annotation.NonNull;
import android.support.annotation.StringDef;

import java.util.HashMap;
import java.util.Map;

/**
 * HTTP请求配置类，初始化HTTP请求参数
 */

public class Config {
    /**
     * http请求类型 POST/GET
     */

    public static final String POST = "POST";
    public static final String GET = "GET";

    /**
     * StringDef limits setRequestMethod to POST or GET only as a lint check, and the full
     * constructor accepts any string.
     */
    @StringDef({POST,GET})
    public @interface REQUESTMETHOD{}

    /**
     * Defaults to POST when no method is set.
     */
    private String requestMethod = POST;

    /**
     * http对应请求header
     */
    private Map<String,Object> header = new HashMap<>();

    /**
     * http请求置于请求的body中的参数
     */
    private Map<String,Object> postParams = new HashMap<>();

    /**
     * http请求置于Url后面的参数
     */
    private Map<String,Object> getParams = new HashMap<>();

    public Config(){}

    public Config(String requestMethod, Map<String, Object> header, Map<String, Object> postParams, Map<String, Object> getParams) {
        // The maps are stored as given, not copied, so later changes made by the caller are seen
        // here.
        this.requestMethod = requestMethod;
        this.header = header;
        this.postParams = postParams;
        this.getParams = getParams;
    }
    @NonNull
    public String getRequestMethod() {
        return requestMethod;
    }

    public Config setRequestMethod(@REQUESTMETHOD String requestMethod) {
        this.requestMethod = requestMethod;
        return this;
    }

    @NonNull
    public Map<String, Object> getHeader() {
        return header;
    }

    public Config setHeader(@NonNull Map<String, Object> headers) {
        // Headers, like body parameters below, are copied into the existing map, so the caller's
        // map is not kept. Passing this Config's own map would clear it before the copy and leave
        // it empty.
        header.clear();
        header.putAll(headers);
        return this;
    }

    @NonNull
    public Map<String, Object> getPostParams() {
        return postParams;
    }

    public Config setPostParams(@NonNull Map<String, Object> params) {
        postParams.clear();
        postParams.putAll(params);
        return this;
    }

    @NonNull
    public Map<String, Object> getGetParams() {
        return getParams;
    }

    public Config setGetParams(@NonNull Map<String, Object> getParams) {
        // Unlike the two setters above, this keeps the caller's map itself, so later changes to
        // that map show up in this Config.
        this.getParams = getParams;
        return this;
    }

    @Override
    public String toString() {
        return "Config{" +
                ", requestMethod='" + requestMethod + '\'' +
                ", header=" + header +
                ", postParams=" + postParams +
                ", getParams=" + getParams +
                '}';
    }
}
