package com.obletec.sdk.web.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.sdk.web.R;
import com.obletec.sdk.web.view.AdvancedWebView;
import com.obletec.sdk.web.view.JSWebView;
import com.obletec.sdk.web.view.ObleTecWebView;
import com.obletec.sdk.web.view.ptr.PtrFrameLayout;
import com.obletec.sdk.web.view.ptr.PtrHandler;


/**
 * 网页Fragment：WebView放在下拉刷新容器中，另有错误界面和加载进度；页面事件转给子类
 */
public abstract class WebFragment extends BaseWebFragment {
    private static final String TAG = "WebFragment";
    /** 页面超过该时间未加载完成时显示错误界面 */
    private static final long LOAD_TIMEOUT = 30 * 1000;
    public static final int REQUEST_CODE_FILE_CHOOSER = 0x5A1;

    /** 网页发出documentReady时回调 */
    public interface WebPageReadyObserver extends PageReadyObserver {
    }

    protected Activity mActivity;
    protected AdvancedWebView mWebView;
    protected ViewGroup mRootView;
    protected PtrFrameLayout mPtrFrame;
    protected View mErrorView;
    protected ProgressBar mProgressBar;
    protected boolean mIsErroePage = false;
    protected boolean mHasEverSucceeded = false;
    protected boolean isNotSetUserAgent = false;
    private boolean mPullRefreshForceDisabled = false;
    private String mPendingUrl;
    private boolean mPendingReload;
    private OnTitleBarTextListener mOnTitleBarTextListener;
    private WebPageReadyObserver mWebPageReadyObserver;
    private ValueCallback<Uri[]> mFilePathCallback;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            showErrorView();
        }
    };

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        if (mActivity == null) {
            mActivity = getActivity();
        }
        FrameLayout root = new FrameLayout(mActivity);
        root.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mRootView = root;

        mWebView = initWebView();
        if (mWebView == null) {
            mWebView = new ObleTecWebView(mActivity);
        }
        mWebView.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mWebView.setListener(this);
        if (!isNotSetUserAgent) {
            WebSettings settings = mWebView.getSettings();
            settings.setUserAgentString(settings.getUserAgentString() + " MgReadSdk");
        }
        mWebView.setWebViewClient(new FragmentWebViewClient());
        mWebView.setWebChromeClient(new FragmentChromeClient());
        if (mWebView instanceof JSWebView && mWebPageReadyObserver != null) {
            ((JSWebView) mWebView).setPageReadyObserver(mWebPageReadyObserver);
        }

        mPtrFrame = new PtrFrameLayout(mActivity);
        mPtrFrame.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ProgressBar header = new ProgressBar(mActivity);
        header.setLayoutParams(new PtrFrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mPtrFrame.setHeaderView(header);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return mWebView != null && mWebView.getScrollY() == 0;
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                onPullRefreshStart();
                onRefresh();
            }
        });

        TextView errorView = new TextView(mActivity);
        errorView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        errorView.setGravity(Gravity.CENTER);
        errorView.setBackgroundColor(Color.WHITE);
        errorView.setTextColor(Color.DKGRAY);
        errorView.setText(R.string.network_error_hint);
        errorView.setVisibility(View.GONE);
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        mErrorView = errorView;

        configureWebView(mWebView);
        addViewToRootView(mRootView);

        mProgressBar = new ProgressBar(mActivity, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 6));
        mProgressBar.setVisibility(View.GONE);
        mRootView.addView(mProgressBar);
        return mRootView;
    }

    /** 把WebView放进下拉刷新容器，容器和错误界面放进根布局 */
    protected void addViewToRootView(ViewGroup rootView) {
        mPtrFrame.addViewForPtrFrameLayout(mWebView);
        rootView.addView(mPtrFrame);
        rootView.addView(mErrorView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mPendingUrl != null) {
            String url = mPendingUrl;
            mPendingUrl = null;
            loadUrl(url, mPendingReload);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onWebViewResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        onWebViewPause();
    }

    protected void onWebViewResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    protected void onWebViewPause() {
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    @Override
    public void onDestroy() {
        mHandler.removeCallbacksAndMessages(null);
        releaseWebView();
        super.onDestroy();
    }

    public void releaseWebView() {
        if (mWebView != null) {
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.onDestroy();
            mWebView = null;
        }
    }

    public AdvancedWebView getWebView() {
        return mWebView;
    }

    public void setUrl(String url) {
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    /** reload为true时不使用缓存；视图尚未建立时等onViewCreated再加载 */
    public void loadUrl(String url, boolean reload) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (isUrlValide(url)) {
            mUrl = url;
        }
        if (mWebView == null) {
            mPendingUrl = url;
            mPendingReload = reload;
            return;
        }
        hideErrorView();
        mWebView.getSettings().setCacheMode(reload ? WebSettings.LOAD_NO_CACHE : WebSettings.LOAD_DEFAULT);
        mWebView.loadUrl(url);
    }

    public void loadHtml(String baseUrl, String data) {
        if (mWebView != null) {
            mWebView.loadDataWithBaseURL(baseUrl, data, "text/html", "utf-8", null);
        }
    }

    public void loadJavaScript(String script) {
        if (mWebView != null) {
            mWebView.loadJavaScript(script);
        }
    }

    /** 下拉刷新：重新加载当前地址 */
    public void onRefresh() {
        if (!TextUtils.isEmpty(mUrl)) {
            loadUrl(mUrl, true);
        } else if (mWebView != null) {
            mWebView.reload();
        }
    }

    /** 网页要求刷新自身时调用 */
    public void onRefreshCurrentPage() {
        if (mWebView != null) {
            hideErrorView();
            mWebView.reload();
        }
    }

    public void onScrollTopAndReloadUrl() {
        if (mWebView != null) {
            mWebView.scrollTo(0, 0);
        }
        onRefresh();
    }

    public void setPullRefreshEnable(boolean enable) {
        if (mPtrFrame != null) {
            mPtrFrame.setEnabled(enable && !mPullRefreshForceDisabled);
        }
    }

    /** force为true时此后setPullRefreshEnable(true)也不再打开 */
    public void setPullRefreshEnable(boolean enable, boolean force) {
        if (force) {
            mPullRefreshForceDisabled = !enable;
        }
        setPullRefreshEnable(enable);
    }

    public void showErrorView() {
        mIsErroePage = true;
        mHandler.removeCallbacks(mTimeoutRunnable);
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.VISIBLE);
        }
        if (mPtrFrame != null) {
            mPtrFrame.refreshComplete();
        }
    }

    /** 用assets中的页面作为错误界面 */
    public void showErrorView(String fileName) {
        mIsErroePage = true;
        mHandler.removeCallbacks(mTimeoutRunnable);
        if (mWebView != null && !TextUtils.isEmpty(fileName)) {
            mWebView.loadUrl("file:///android_asset/" + fileName);
        } else {
            showErrorView();
        }
    }

    protected void hideErrorView() {
        mIsErroePage = false;
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
    }

    public boolean isHasEverSucceeded() {
        return mHasEverSucceeded;
    }

    public void startProgressLoad() {
        if (mProgressBar != null) {
            mProgressBar.setProgress(0);
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    public void startTimeoutTimer() {
        mHandler.removeCallbacks(mTimeoutRunnable);
        mHandler.postDelayed(mTimeoutRunnable, LOAD_TIMEOUT);
    }

    /** 能后退时后退并返回false；没有可后退的页面时返回true */
    public boolean onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return false;
        }
        return true;
    }

    /** 网页选择文件的结果 */
    public void onWebActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE_FILE_CHOOSER || mFilePathCallback == null) {
            return;
        }
        mFilePathCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        mFilePathCallback = null;
    }

    public void setOnTitleBarTextListener(OnTitleBarTextListener listener) {
        mOnTitleBarTextListener = listener;
    }

    public void setWebPageReadyObserver(WebPageReadyObserver observer) {
        mWebPageReadyObserver = observer;
        if (mWebView instanceof JSWebView) {
            ((JSWebView) mWebView).setPageReadyObserver(observer);
        }
    }

    public WebPageReadyObserver getWebPageReadyObserver() {
        return mWebPageReadyObserver;
    }

    private class FragmentWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return overrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            WebFragment.this.onPageStarted(url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mHandler.removeCallbacks(mTimeoutRunnable);
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
            if (mPtrFrame != null) {
                mPtrFrame.refreshComplete();
            }
            if (!mIsErroePage) {
                mHasEverSucceeded = true;
            }
            WebFragment.this.onPageFinished(url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            NLog.e(TAG, "onReceivedError " + errorCode + " " + description);
            onPageError(errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            onReceiveSslError(view, handler, error);
        }
    }

    private class FragmentChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mProgressBar != null) {
                mProgressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (mOnTitleBarTextListener != null) {
                mOnTitleBarTextListener.onTitleBarText(title);
            }
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                         FileChooserParams fileChooserParams) {
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;
            try {
                startActivityForResult(fileChooserParams.createIntent(), REQUEST_CODE_FILE_CHOOSER);
            } catch (Exception e) {
                mFilePathCallback = null;
                return false;
            }
            return true;
        }
    }
}
