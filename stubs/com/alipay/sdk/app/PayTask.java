// Stand-in for the Alipay payment SDK (com.alipay.sdk PayTask), which no registry serves. Payment is a
// service that can't be had here: every payment answers unpaid and no URL is intercepted.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    /** The result string for a payment that did not go through, in the SDK's key={value} form. */
    public static final String UNPAID = "resultStatus={4000};memo={payment service unavailable};result={}";

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    public String pay(String orderInfo, boolean isShowPayLoading) {
        return UNPAID;
    }

    /** Returns false: the URL is left to the web view and the callback is never called. */
    public boolean payInterceptorWithUrl(String url, boolean isShowPayLoading, H5PayCallback callback) {
        return false;
    }
}
