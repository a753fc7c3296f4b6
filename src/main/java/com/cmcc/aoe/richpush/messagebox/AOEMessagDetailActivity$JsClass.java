/*
 * Object exposed to page script in the message detail WebView; every method is native and can
 * reach the detail activity that was passed in at construction.
 */
package com.cmcc.aoe.richpush.messagebox;

import android.webkit.JavascriptInterface;

import com.ali.fixHelper;

public class AOEMessagDetailActivity$JsClass {
    AOEMessagDetailActivity activity;

    static {
        fixHelper.fixfunc(new int[]{656, 657, 658, 659, 660});
    }

    public AOEMessagDetailActivity$JsClass(AOEMessagDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * On newer Android versions, script can call only the methods that carry this annotation.
     */
    @JavascriptInterface
    public native boolean saveHtml(String html);

    @JavascriptInterface
    public native String getClientToken();

    @JavascriptInterface
    public native void playVideo(String url);

    @JavascriptInterface
    public native String getResponseByUrl(String url);
}
