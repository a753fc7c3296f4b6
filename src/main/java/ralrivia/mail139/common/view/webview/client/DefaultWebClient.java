/*
 * Intercepts page navigations. URLs accepted by WebUtil.isHttpLinked or WebUtil.checkMailto fall
 * through to the wrapped client. Every other URL is launched outside the WebView through the
 * weakly held Activity and reported as handled. clear() releases that Activity, after which such
 * URLs are still swallowed but nothing is launched.
 */
package ralrivia.mail139.common.view.webview.client;

import android.annotation.TargetApi;
import android.app.Activity;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ralrivia.mail139.common.view.webview.WebUtil;

import java.lang.ref.WeakReference;

public class DefaultWebClient extends WrapperWebViewClient {

    private WeakReference<Activity> mWeakReference = null;

    public DefaultWebClient(WebViewClient webViewClient,
                            WeakReference<Activity> weakReference) {
        super(webViewClient);
        this.mWeakReference = weakReference;
    }

    @TargetApi(24)
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        // Concatenation turns the request Uri into its string form, so both overloads share
        // handlerLinked.
        Boolean result = handlerLinked("" + webResourceRequest.getUrl());
        return null == result ? super.shouldOverrideUrlLoading(webView, webResourceRequest) : result;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Boolean result = handlerLinked(url);
        return null == result ? super.shouldOverrideUrlLoading(view, url) : result;
    }

    /**
     * Returns null to mean the wrapped client decides, or true to stop WebView from loading the
     * URL itself.
     */
    private Boolean handlerLinked(String url) {
        if (WebUtil.isHttpLinked(url)) {
            return null;
        }
        if (WebUtil.checkMailto(url)) {
            return null;
        }
        if (WebUtil.isIntentLinked(url)) {
            handleIntentUrl(url);
        } else {
            handleSystemLinked(url);
        }
        return true;
    }

    public void clear() {
        if (mWeakReference != null) {
            mWeakReference.clear();
        }
    }

    private void handleSystemLinked(String url) {
        try {
            // A collected or cleared Activity makes this a silent no-op, and any exception from
            // the launch is swallowed.
            Activity topActivity = mWeakReference.get();
            if (null == topActivity) {
                return;
            }
            WebUtil.actionActivity(topActivity, url);
        } catch (Exception e) {//危险的操作捕捉异常
        }
    }

    private void handleIntentUrl(String url) {
        try {
            Activity topActivity = mWeakReference.get();
            if (null == topActivity) {
                return;
            }
            WebUtil.ationOtherApp(topActivity, url);
        } catch (Exception e) {
            e.printStackTrace();
        }


    }


}
