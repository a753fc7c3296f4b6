/*
 * Sends each line that OkHttp's HttpLoggingInterceptor produces to a shared MyLogger, tagged with
 * this class's simple name, at info level.
 */
package com.evrerel.universalapp.base.http.okhttp;

import com.evrerel.universalapp.util.MyLogger;

import okhttp3.logging.HttpLoggingInterceptor;

/**
 *
 * 重写okhttp的拦截器日志，输出okhttp链路请求被lib拦截的日志
 */

public class HttpInterceptLogger implements HttpLoggingInterceptor.Logger {
    private static MyLogger mLogger = MyLogger.getLogger(HttpInterceptLogger.class.getSimpleName());
    /**
     * 以HttpLoggingInterceptor库的log信息为基础打印日志
     *
     * @param message 由lib日志内部生成的拦截日志
     */
    @Override
    public void log(String message) {
        mLogger.i(message);
    }
}
