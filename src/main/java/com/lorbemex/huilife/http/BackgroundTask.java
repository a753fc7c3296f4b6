package com.lorbemex.huilife.http;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 已发出的后台请求: 请求码 -> 是否还可以取消.
 */
public class BackgroundTask {

    private static final Map<Integer, Boolean> cancelableThreads = new ConcurrentHashMap<Integer, Boolean>();

    public static Map<Integer, Boolean> getCancelableThreads() {
        return cancelableThreads;
    }
}
