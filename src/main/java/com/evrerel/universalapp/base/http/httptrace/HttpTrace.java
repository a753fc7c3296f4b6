/*
 * Wraps request outcomes in HttpTraceInfo objects built through its Builder and hands them to the
 * synchronized reportHttpEvent(HttpTraceInfo).
 */
package com.evrerel.universalapp.base.http.httptrace;

import com.evrerel.universalapp.base.http.CommonHttpResult;

public class HttpTrace {

    public static synchronized void reportHttpEvent(HttpTraceInfo info) {
    }

    public static void handleHttpTraceInfor(String url, String resultCode, String message) {
        try {
            // An exception thrown while building the info is caught and printed, so the caller
            // does not see it.
            reportHttpEvent(new HttpTraceInfo.Builder().setCode(resultCode).setUrl(url).setMessage(message).builder());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 仅上报非成功结果
    public static void reportHttpEvent(String url, CommonHttpResult<?> result) {
        // A null code does not equal "1000000", so it is reported too.
        if (!"1000000".equals(result.getCode())) {
            reportHttpEvent(new HttpTraceInfo.Builder().setCode(result.getCode()).setUrl(url)
                    .setMessage(result.getMessage()).builder());
        }
    }
}
