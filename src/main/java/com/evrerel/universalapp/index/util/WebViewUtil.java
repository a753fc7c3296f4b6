/*
 * Static helpers for a WebView. One applies a fixed set of settings and one renders the page into
 * a bitmap. Two private ones strip three named JavaScript interfaces and extend the user agent.
 * Nothing is stored between calls, and each method works only on the WebView or WebSettings passed
 * in.
 */
package com.evrerel.universalapp.index.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.evrerel.universalapp.base.http2.HttpConstant;

import java.lang.reflect.Method;

public class WebViewUtil {

    /**
     * JavaScript, DOM storage and geolocation are turned on, and the HTTP cache is bypassed on
     * every load. File access is allowed for the view, but scripts in file URLs may not reach
     * other files or origins.
     */
    public static void defaultWebViewSetting(WebView webView) {
        // Fixes text scaling at 100 percent, so the system font size setting does not enlarge page
        // text.
        webView.getSettings().setTextZoom(100);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setAllowFileAccess(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.getSettings().setGeolocationEnabled(true);
        // The version checks guard setters that exist only from API 21 and API 17 respectively.
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if (Build.VERSION.SDK_INT >= 17) {
            webView.getSettings().setMediaPlaybackRequiresUserGesture(false);
        }
    }

    /**
     * Tries the direct calls first. If they throw, it retries the same three removals through
     * reflection. Any failure there is only printed, so the method never propagates an exception.
     */
    private static void removeImpressibleJSInterface(WebView webView) {
        try {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        } catch (Throwable tr) {
            tr.printStackTrace();
            try {
                Method thiz = webView.getClass().getMethod("removeJavascriptInterface", String.class);
                thiz.invoke(webView, "searchBoxJavaBridge_");
                thiz.invoke(webView, "accessibility");
                thiz.invoke(webView, "accessibilityTraversal");
            } catch (Throwable ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Appends ";UniApp;hebao" to the existing agent, or uses "UniApp;hebao" alone when none is
     * reported. It then adds ";EnvTest" when HttpConstant.VERSION is "test".
     */
    private static void setUA(WebSettings setting) {
        String agent = setting.getUserAgentString();
        if (agent != null) {
            agent = agent + ";UniApp;hebao";
        } else {
            agent = "UniApp;hebao";
        }
        if (HttpConstant.VERSION.equals("test")) {
            agent += ";EnvTest";
        }
        setting.setUserAgentString(agent);
    }

    @Deprecated
    public static boolean isHttpSchema(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        String tmpUrl = url.trim();
        return tmpUrl.toLowerCase().startsWith("http")
                || tmpUrl.toLowerCase().startsWith("https");
    }

    /**
     * Height is content height × page scale × requested factor, truncated: content 2000 with scale
     * 1.5 and factor 1.0 gives a 3000-pixel bitmap as wide as the view. Bitmap.createBitmap throws
     * if the width or the computed height is 0, for example before layout.
     */
    public static Bitmap getScreenBitmap(WebView webView, double scale) {
        float webScale = webView.getScale();
        int height = (int) (webView.getContentHeight() * webScale * scale);
        Bitmap bitmap =
                Bitmap.createBitmap(webView.getWidth(), height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        webView.draw(canvas);
        return bitmap;
    }

}
