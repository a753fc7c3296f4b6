/*
 * Passes WebViewClient callbacks to an optional wrapped client and falls back to the platform
 * default when none is given, so subclasses such as DefaultWebClient can override only what they
 * change. The error and SSL callbacks depart from this pattern.
 */
package ralrivia.mail139.common.view.webview.client;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.support.annotation.NonNull;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class WrapperWebViewClient extends WebViewClient {

    /**
     * May be null; every forwarding method checks it on each call.
     */
    private WebViewClient mWebViewClient;

    public WrapperWebViewClient(WebViewClient webViewClient) {
        super();
        this.mWebViewClient = webViewClient;
    }

    /**
     * With a wrapped client the base implementation is skipped, not called in addition.
     */
    @Override
    public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
        if (null != mWebViewClient) {
            mWebViewClient.onPageStarted(webView, s, bitmap);
        } else {
            super.onPageStarted(webView, s, bitmap);
        }
    }

    @TargetApi(24)
    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        if (null != mWebViewClient) {
            return mWebViewClient.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
        return super.shouldOverrideUrlLoading(webView, webResourceRequest);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String s) {
        if (null != mWebViewClient) {
            return mWebViewClient.shouldOverrideUrlLoading(webView, s);
        }
        // Without a wrapped client false is returned, so the WebView loads the URL itself.
        return false;
    }

    @TargetApi(21)
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        if (null != mWebViewClient) {
            return mWebViewClient.shouldInterceptRequest(webView, webResourceRequest);
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, String s) {
        // Returning null from either path lets WebView fetch the resource normally.
        if (null != mWebViewClient) {
            return mWebViewClient.shouldInterceptRequest(webView, s);
        }
        return super.shouldInterceptRequest(webView, s);
    }

    @Override
    public void onScaleChanged(WebView webView, float oldScale, float newScale) {
        if (null != mWebViewClient) {
            mWebViewClient.onScaleChanged(webView, oldScale, newScale);
        } else {
            super.onScaleChanged(webView, oldScale, newScale);
        }
    }

    @Override
    public void onPageFinished(WebView webView, String s) {
        if (null != mWebViewClient) {
            mWebViewClient.onPageFinished(webView, s);
        } else {
            super.onPageFinished(webView, s);
        }
    }

    @Override
    public void onReceivedError(WebView webView, int i, String s, String s1) {
        // The default runs first and unconditionally, and then the wrapped client also sees the
        // error.
        super.onReceivedError(webView, i, s, s1);
        if (null != mWebViewClient) {
            mWebViewClient.onReceivedError(webView, i, s, s1);
        }
    }

    @TargetApi(23)
    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        if (null != mWebViewClient) {
            // Only main-frame errors reach the wrapped client; when one is set, errors for
            // subresources such as images or scripts are dropped.
            if (webResourceRequest.isForMainFrame()) {
                mWebViewClient.onReceivedError(webView, webResourceRequest, webResourceError);
            }
        } else {
            super.onReceivedError(webView, webResourceRequest, webResourceError);
        }
    }

    /**
     * The wrapped client is never consulted here, so its own SSL handling has no effect and every
     * certificate error ends the load.
     */
    @Override
    public void onReceivedSslError(WebView webView, @NonNull SslErrorHandler handler,
                                   SslError sslError) {
        // 证书校验失败时不继续加载
        handler.cancel();
    }

}
