package com.obletec.sdk.web.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.obletec.sdk.web.model.PagerBannerDesc;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 阅读网页的WebView基类：统一请求头、允许的域名、页面加载回调与js执行
 */
public class AdvancedWebView extends WebView {

    /** 页面加载过程的回调，由承载网页的Fragment实现 */
    public interface ObleTecWebviewListener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onExternalPageRequest(String url, boolean fromOverrideUrl);
    }

    protected ObleTecWebviewListener mWebListener;
    /** 网页中可横向滑动的区域（轮播图），这些区域内不触发下拉刷新 */
    protected ArrayList<PagerBannerDesc> mPagerDesc;
    /** 每次loadUrl都带上的请求头 */
    protected final HashMap<String, String> mHttpHeaders = new HashMap<>();
    /** 允许在本WebView中打开的域名（含其子域名），为空时全部允许 */
    protected final List<String> mPermittedHostnames = new ArrayList<>();

    public AdvancedWebView(Context context) {
        super(context);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (mWebListener != null) {
                    mWebListener.onPageStarted(url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (mWebListener != null) {
                    mWebListener.onPageFinished(url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (mWebListener != null) {
                    mWebListener.onPageError(errorCode, description, failingUrl);
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    onReceivedError(view, error.getErrorCode(), String.valueOf(error.getDescription()),
                            request.getUrl().toString());
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (isHostnameAllowed(url)) {
                    return false;
                }
                if (mWebListener != null) {
                    mWebListener.onExternalPageRequest(url, true);
                }
                return true;
            }
        });
    }

    public void setListener(ObleTecWebviewListener listener) {
        mWebListener = listener;
    }

    public void addHttpHeader(String name, String value) {
        mHttpHeaders.put(name, value);
    }

    public void addPermittedHostname(String hostname) {
        mPermittedHostnames.add(hostname);
    }

    /** 没有登记域名时全部允许；否则url的域名等于某个登记的域名或为其子域名才允许 */
    public boolean isHostnameAllowed(String url) {
        if (mPermittedHostnames.isEmpty()) {
            return true;
        }
        String host = url == null ? null : Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        for (String permitted : mPermittedHostnames) {
            if (host.equals(permitted) || host.endsWith("." + permitted)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void loadUrl(String url) {
        if (mHttpHeaders.isEmpty()) {
            super.loadUrl(url);
        } else {
            super.loadUrl(url, mHttpHeaders);
        }
    }

    /** preventCaching为true时不用缓存加载 */
    public void loadUrl(String url, boolean preventCaching) {
        getSettings().setCacheMode(preventCaching ? android.webkit.WebSettings.LOAD_NO_CACHE
                : android.webkit.WebSettings.LOAD_DEFAULT);
        loadUrl(url);
    }

    /** 执行js，script可带或不带"javascript:"前缀 */
    public void loadJavaScript(String script) {
        if (script == null) {
            return;
        }
        String js = script.startsWith("javascript:") ? script.substring("javascript:".length()) : script;
        if (Build.VERSION.SDK_INT >= 19) {
            evaluateJavascript(js, null);
        } else {
            super.loadUrl("javascript:" + js);
        }
    }

    /** 恢复页面但不恢复全局js计时器 */
    public void onResumeWithouTimer() {
        onResume();
    }

    /** 暂停页面但不暂停全局js计时器（其他页面仍在使用） */
    public void onPauseWithoutTimer() {
        onPause();
    }

    public void releaseResource() {
        stopLoading();
        mWebListener = null;
    }

    public void onDestroy() {
        releaseResource();
        destroy();
    }
}
