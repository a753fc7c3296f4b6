/*
 * Tracks the load state of a WebView and reports page start, finish and errors to a
 * WebViewClientCallback. A navigation that arrives while isClicked is set goes to the callback and
 * does not load. Any other navigation loads in the same view. A navigation that arrives before the
 * current page has finished sets redirect. A later finish that sees redirect set does not report
 * completion and clears the flag instead. onPageStarted clears all three flags.
 */
package com.zendarel.utils.browser.webclient;

import android.graphics.Bitmap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zendarel.utils.Logger;

/**
 * WebView客户端回调。
 */
public class AdWebViewClient extends WebViewClient {

    /**
     * Set when a page finishes with no redirect pending. Cleared by every intercepted navigation
     * and every page start.
     */
    protected boolean loadingFinished = false;
    /**
     * Set when a navigation is intercepted before the current page has finished. It makes the next
     * onPageFinished skip the callback.
     */
    protected boolean redirect = false;
    /**
     * Set from outside to mark a user click. It is cleared by the next intercepted navigation or
     * by the next page start.
     */
    protected boolean isClicked = false;
    private WebViewClientCallback mCallback;

    /**
     * The callback is used without null checks by the navigation, start, finish and error
     * handlers, so it must not be null.
     */
    public AdWebViewClient(WebViewClientCallback webViewClientCallback) {
        mCallback = webViewClientCallback;
    }

    public void setIsClicked(boolean isClicked) {
        this.isClicked = isClicked;
    }

    public boolean isLoadFinished() {
        return loadingFinished;
    }

    @Override
    public void onLoadResource(WebView view, String url) {

    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        // Only logs the URL and the calling thread, then returns the default handling. Requests
        // are never replaced here.
        Logger.i_dev("Ad_Android_SDK","shouldInterceptRequest url=" + url + ";threadInfo" + Thread.currentThread());
        return super.shouldInterceptRequest(view, url);
    }

    // 重写此方法表明点击网页里面的链接还是在当前的webView里跳转，不跳到浏览器那边
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.e("Ad_Android_SDK", "shouldOverrideUrlLoading--" + isClicked + loadingFinished);
        // The flag is cleared first so that only this one navigation goes to the callback.
        // Returning true stops the WebView from loading it.
        if (isClicked) {
            setIsClicked(false);

            mCallback.shouldOverrideUrlLoading(view, url);
            return true;
        }

        // A navigation that arrives while the current page is still loading counts as a redirect.
        if (!loadingFinished) {
            redirect = true;
        }
        loadingFinished = false;
        if (!isClicked) {
            // The URL is loaded by hand in this same view. Returning true afterwards stops the
            // WebView from also loading it.
            view.loadUrl(url);
            Logger.d("Ad_Android_SDK", "shouldOverrideUrlLoading click=false");
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Logger.e("Ad_Android_SDK", "onPageStarted--" + isClicked + loadingFinished);
        // A new page start drops any stale click or redirect state left by the previous load.
        setIsClicked(false);
        loadingFinished = false;
        redirect = false;

        mCallback.onPageStarted();
    }

    // 页面完成加载回调
    @Override
    public void onPageFinished(WebView view, String url) {
        Logger.e("Ad_Android_SDK", "onPageFinished ---------" + redirect);
        // If redirect is false, loadingFinished becomes true and the callback fires. If redirect
        // is true, no callback fires and the else branch clears redirect, so the next finish can
        // report.
        if (!redirect) {
            loadingFinished = true;
        }

        if (loadingFinished && !redirect) {
            mCallback.onPageFinished();
        } else {
            redirect = false;
        }
        super.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // The error goes to the callback before the default handling runs. No load-state flags are
        // changed here.
        mCallback.onLoadError(errorCode, description);
        super.onReceivedError(view, errorCode, description, failingUrl);
    }
}
