/*
 * Activity that shows one push message in a WebView, with a back button, a title view and a
 * progress bar. Other classes in this package get at its private state only through the static
 * access$ methods. Those methods read and write the full-screen custom view, its callback and the
 * chrome client. They also read the progress bar, the WebView and the url, and forward calls to
 * the private a, b and c. onCreate, onDestroy, onBackPressed and the a, b and c bodies are native.
 */
package com.cmcc.aoe.richpush.messagebox;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ali.fixHelper;
import com.cmcc.aoe.richpush.PushMessage;

/**
 * 消息详情页面
 */
public class AOEMessagDetailActivity extends Activity {
    private WebView webView;
    private PushMessage message;
    private Button backButton;
    private TextView titleView;
    private ProgressBar progressBar;
    /**
     * customView and customViewCallback are stored through access$4500 and access$5000 and read
     * back through access$7200 and access$6800, so both describe the same full-screen view while
     * it is shown.
     */
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private String url;
    private WebViewClient viewClient;
    /** 可以全屏播放的视频需要的属性 */
    private WebChromeClient chromeClient;

    static {
        fixHelper.fixfunc(new int[]{2549, 2550, 2551, 2552, 2553, 2554, 2555});
    }

    // 供同包的回调类访问私有成员
    static View access$4500(AOEMessagDetailActivity activity, View customView) {
        // Setter accessors store the value and return that same value, so a caller can use the
        // assignment as an expression.
        activity.customView = customView;
        return customView;
    }

    static WebChromeClient.CustomViewCallback access$5000(AOEMessagDetailActivity activity,
            WebChromeClient.CustomViewCallback customViewCallback) {
        activity.customViewCallback = customViewCallback;
        return customViewCallback;
    }

    static WebChromeClient access$5800(AOEMessagDetailActivity activity, WebChromeClient chromeClient) {
        activity.chromeClient = chromeClient;
        return chromeClient;
    }

    static ProgressBar access$6600(AOEMessagDetailActivity activity) {
        return activity.progressBar;
    }

    /**
     * Forwards to the private a unchanged; b and c below are forwarded the same way, and their
     * results are passed straight back.
     */
    static void access$6700(AOEMessagDetailActivity activity, String s) {
        activity.a(s);
    }

    static WebChromeClient.CustomViewCallback access$6800(AOEMessagDetailActivity activity) {
        return activity.customViewCallback;
    }

    static boolean access$6900(AOEMessagDetailActivity activity, String s) {
        return activity.b(s);
    }

    static WebView access$7000(AOEMessagDetailActivity activity) {
        return activity.webView;
    }

    static String access$7100(AOEMessagDetailActivity activity, String s) {
        return activity.c(s);
    }

    static View access$7200(AOEMessagDetailActivity activity) {
        return activity.customView;
    }

    /**
     * Returns the url field as it is, which may be null if nothing has set it yet.
     */
    static String access$7300(AOEMessagDetailActivity activity) {
        return activity.url;
    }

    private native boolean b(String url);

    @Override
    @SuppressLint({"NewApi"})
    protected native void onCreate(Bundle savedInstanceState);

    private native void a(String url);

    private native String c(String url);

    @Override
    protected native void onDestroy();

    @Override
    public native void onBackPressed();
}
