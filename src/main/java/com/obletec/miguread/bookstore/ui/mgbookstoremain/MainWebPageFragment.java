/*
 * Hosts a book-store page in a web view and decides where each link goes: SMS links open the
 * messaging app, tab and redirect URLs load in place, and other URLs open a separate CommonWebPage
 * activity. Two broadcast receivers, registered in initData and removed in releaseResource,
 * trigger refreshes and voice-search loads. Visibility changes pause or resume the web view. When
 * enableNetworkPerformanceLog runs before the view is created, initData, onPageStarted,
 * onDocumentReady and onPageFinished share mTime and mTimeInterval to time the first page load.
 * That load is reported through TimeConsumeFeedbackPresenter, and during this phase loadUrl tags
 * URLs with a persistent uuid.
 */
package com.obletec.miguread.bookstore.ui.mgbookstoremain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.MgReadSdkUtil;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StatusBarUtils;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.miguread.bookstore.R;
import com.obletec.miguread.bookstore.presenter.TimeConsumeFeedbackPresenter;
import com.obletec.sdk.web.CommonWebPage;
import com.obletec.sdk.web.config.BUrlUtil;
import com.obletec.sdk.web.controls.HeaderViewPagerHelper;
import com.obletec.sdk.web.fragment.WebFragment;
import com.obletec.sdk.web.view.AdvancedWebView;
import com.obletec.sdk.web.view.ObleTecWebView;
import com.obletec.sdk.web.view.JSWebView;

import java.util.HashMap;
import java.util.UUID;

public class MainWebPageFragment extends WebFragment implements HeaderViewPagerHelper.ScrollableContainer {
    /** c-share空间 */
    public static final String C_SHARE_PAGE = BUrlUtil.C_SHARE_PAGE;
    /** 个人空间完整地址信息 */
    public static final String MY_PERSON_SPACE = BUrlUtil.PERSONAL_URL;
    /** 个人空间不完整地址信息 */
    public static final String MY_PERSON_SPACE_MINI = "MyPHomepage.jsp";

    private static final String TAG = "CommonWebFragment";
    private String mTitleText;
    private String mBottomNavigationTabTag;
    private UpdateWebSearchDataObserver mUpdateWebSearchDataObserver;
    /** 是否是报刊频道 */
    private boolean mIsNewsPaperChannel = false;
    /**
     * When true, onResume does not retry the load after an error page.
     */
    private boolean mIsChannelMainActivity;
    /**
     * Must be set before onViewCreated, because initMainWebPageView is the only place that reads
     * it to push the root view down.
     */
    private boolean mIsNeedTitleBarPaddingTop = false;
    /**
     * When false, onWebViewResume leaves the web view paused after the fragment is shown again.
     */
    private boolean mStartTimerOnResuming = true;

    public void setStartTimerOnResuming(boolean start) {
        mStartTimerOnResuming = start;
    }

    public boolean shouldStartTimerOnResuming() {
        return mStartTimerOnResuming;
    }

    /**
     * Registered with LocalBroadcastManager, so only in-app local broadcasts reach it;
     * releaseResource sets it to null after unregistering it.
     */
    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("NEWSPAPER_TAB_URL_AVAILABLEcom.ophone.reader.ui".equals(action)) {
                // 报刊频道地址可用的广播在此不做处理
            } else if ("PERSONAL_PAGE_BIND_BROADCASTcom.ophone.reader.ui".equals(action)) {
                onRefresh();
            } else if ("VOICESEARCH".equals(action)) {
                // 语音搜索
                String keyword = intent.getStringExtra("KEYWORD");
                // The keyword is added as a further query parameter, so URL is expected to carry a
                // query string already; for example, URL "s?q=1" with keyword "abc" loads
                // "s?q=1&kw=abc".
                String url = intent.getStringExtra("URL");
                if (mWebView != null) {
                    mWebView.loadUrl(url + "&kw=" + keyword);
                }
            }
        }
    };

    /**
     * Registered on the activity context instead of the local manager, so it receives the refresh
     * action as an ordinary broadcast.
     */
    private BroadcastReceiver mRefreshBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("WEB_VIEW_REFRESH_ACTIONcom.ophone.reader.ui".equals(action)) {
                if (null != getWebView() && getWebView() instanceof ObleTecWebView) {
                    ObleTecWebView webview = (ObleTecWebView) getWebView();
                    // A set mLoginB flag swallows exactly one refresh broadcast: the flag is
                    // cleared and the page is left as it is. A set sessionOut flag is cleared and
                    // the page is refreshed, as it is in every other case.
                    if(webview.mLoginB){
                        webview.mLoginB = false;
                    }else if(webview.sessionOut){
                        webview.sessionOut = false;
                        onRefresh();
                    }else{
                        onRefresh();
                    }

                }
            }
        }
    };

    /** 网络性能log */
    private static final String PREFS_UNIQUE_ID = "unique_identifier";

    public static final int DELAY_LOAD_300 = 300;

    /**
     * Start time of the timed load in milliseconds; zero means no load is being timed, and every
     * timing step checks it first.
     */
    private long mTime = 0;
    /**
     * Milliseconds from load start to document ready. It stays zero until onDocumentReady measures
     * it, and once set it stops onPageStarted from restarting the timer.
     */
    private long mTimeInterval = 0;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initData runs before initMainWebPageView, so timing has already started when the first
        // URL is loaded.
        initData();
        initMainWebPageView();
    }

    public void setIsChannelMainActivity(boolean isChannel) {
        this.mIsChannelMainActivity = isChannel;
    }

    public void setIsNeedTitlebarPaddingTop(boolean isNeed) {
        this.mIsNeedTitleBarPaddingTop = isNeed;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initData() {
        // Timing starts only if enableNetworkPerformanceLog ran before the view was created;
        // nothing else sets mTime to a non-zero value, so enabling the log later never produces a
        // report.
        if (isNetworkPerformanceLogEnabled()) {
            mTimeInterval = 0;
            mTime = System.currentTimeMillis();
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("PERSONAL_PAGE_BIND_BROADCASTcom.ophone.reader.ui");
        filter.addAction("VOICESEARCH");
        filter.addAction("NEWSPAPER_TAB_URL_AVAILABLEcom.ophone.reader.ui");
        IntentFilter filter2 = new IntentFilter();
        filter2.addAction("WEB_VIEW_REFRESH_ACTIONcom.ophone.reader.ui");
        if (getActivity() != null) {
            // Both receivers are unregistered first, so a second onViewCreated on the same
            // fragment does not register them twice; the exception thrown for a receiver that was
            // never registered is ignored.
            try {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
                getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
            } catch (Exception e) {
            }
            // After releaseResource the local receiver is null, and it is not registered again.
            if (mBroadcastReceiver != null) {
                LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mBroadcastReceiver, filter);
            }
            getActivity().registerReceiver(mRefreshBroadcastReceiver, filter2);
        }
    }

    protected void initMainWebPageView() {
        if (mIsNeedTitleBarPaddingTop && mRootView != null && mActivity != null) {
            if (mRootView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mRootView.getLayoutParams();
                // The margin is the search bar height, plus the status bar height on KitKat and
                // later; for example, a 144 px bar and a 72 px status bar give a top margin of 216
                // px.
                int topMargin = (int) mActivity.getResources().getDimension(R.dimen.mg_read_sdk_comm_search_layout_height);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    topMargin += StatusBarUtils.getStatusBarHeight(mActivity);
                }
                params.topMargin = topMargin;
                mRootView.setLayoutParams(params);
            }
        }

        // Loads without forcing a reload, and loadUrl may add the uuid parameter first.
        loadUrl(mUrl, false);
    }

    /**
     * 启用或者停止js计时器
     */
    public  void enableWebTimer(boolean isEnable) {
        try {
            if (mWebView != null) {
                // The page's stopAll receives 1 when enabling and 0 when disabling. After that the
                // web view's own onResume or onPause is called, whereas the visibility handlers
                // use the WithoutTimer variants and leave stopAll untouched.
                if (isEnable) {
                    mWebView.loadJavaScript("javascript:stopAll(1)");
                    mWebView.onResume();
                } else {
                    mWebView.loadJavaScript("javascript:stopAll(0)");
                    mWebView.onPause();
                }
            }
        } catch (Exception e) {
            // Exceptions from the page call are logged and dropped, so toggling never throws to
            // the caller.
            e.printStackTrace();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Pager visibility pauses or resumes the web view without running stopAll; unlike
        // onWebViewResume, this path ignores mStartTimerOnResuming.
        if (isVisibleToUser) {
            if (mWebView != null) {
                mWebView.onResumeWithouTimer();
            }
        } else {
            if (mWebView != null) {
                mWebView.onPauseWithoutTimer();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Show and hide through a fragment transaction go to onWebViewPause and onWebViewResume,
        // so the resume honours mStartTimerOnResuming.
        if (hidden) {
            onWebViewPause();
        } else {
            onWebViewResume();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // In a channel main activity the error-page recovery is skipped; otherwise an error page
        // is reloaded, with reload set to true, once the network is connected again.
        if (!mIsChannelMainActivity) {
            if (mIsErroePage && NetState.getInstance().isNetWorkConnected()) {
                loadUrl(mUrl, true);
            }
        }
    }

    @Override
    protected void onWebViewResume() {
        // The resume is skipped entirely after setStartTimerOnResuming(false), while
        // onWebViewPause pauses in every case.
        if (shouldStartTimerOnResuming()) {
            if (mWebView != null) {
                mWebView.onResumeWithouTimer();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onWebViewPause() {
        if (mWebView != null) {
            mWebView.onPauseWithoutTimer();
        }
    }

    @Override
    public void onDestroy() {
        // Receivers are released while the fragment is still attached, because releaseResource
        // needs getActivity.
        releaseResource();
        super.onDestroy();
    }

    public void releaseResource() {
        // Each receiver is unregistered and then set to null, so a second call does nothing for
        // it; exceptions from unregistering are ignored.
        if (mBroadcastReceiver != null && getActivity() != null) {
            try {
                LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mBroadcastReceiver);
            } catch (Exception e) {
            }
            mBroadcastReceiver = null;
        }

        if (null != mRefreshBroadcastReceiver && getActivity() != null) {
            try {
                getActivity().unregisterReceiver(mRefreshBroadcastReceiver);
            } catch (Exception e) {
            }
            mRefreshBroadcastReceiver = null;
        }
        mTitleText = null;
        mBottomNavigationTabTag = null;
        mUpdateWebSearchDataObserver = null;
    }

    @Override
    protected AdvancedWebView initWebView() {
        ObleTecWebView obletecWebView = null;
        if (mActivity != null) {
            try {
                obletecWebView = new ObleTecWebView(mActivity) {

                    // refreshView and the start of pull-to-refresh are routed back to the
                    // fragment; a pull refresh reaches updateWebSearchData and through it the
                    // registered observer.
                    @Override
                    public void refreshView() {
                        MainWebPageFragment.this.onRefreshCurrentPage();
                    }

                    /**
                     * 下拉刷新
                     */
                    @Override
                    protected void onStartRefreshView() {
                        MainWebPageFragment.this.onPullRefreshStart();
                    }
                };
                obletecWebView.setOnTitleBarChangeListener(new JSWebView.OnTitleBarChangeListener() {
                    @Override
                    public void changeTitleBar(String newTitle, String urlPtah) {
                        getActivity();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }
        }
        return obletecWebView;
    }

    @Override
    protected void configureWebView(AdvancedWebView webView) {
        if (webView == null) {
            return;
        }
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setVerticalScrollBarEnabled(false);
        webView.addPermittedHostname("obletec.com");
    }

    @Override
    protected boolean overrideUrlLoading(final WebView view, String url) {
        // Every URL is handled here and true is returned, so the WebView never navigates on its
        // own; in-place navigation always goes through loadUrl.
        if (url.indexOf("sms:") != -1) {
            if (getActivity() != null) {
                // Everything after the first "sms:" becomes the smsto: target, so "sms:12345"
                // opens the SMS app addressed to "12345"; with no activity the link is dropped.
                Uri uri = Uri.parse("smsto:" + url.substring(url.indexOf("sms:") + 4));
                Intent sendIntent = new Intent(Intent.ACTION_SENDTO, uri);
                getActivity().startActivity(sendIntent);
            }
        } else {
            // Any URL containing this prefix shows the error view and is not loaded.
            if (url.contains("http://m.139site.com")) {
                showErrorView();
            } else {
                // Tab and redirect URLs stay in this fragment. Any other link opens a new
                // CommonWebPage with the URL and the book-store title icon, unless
                // MgReadSdkUtil.isFastClick reports a rapid repeat, in which case the click is
                // dropped.
                if (isTabUrl(url) || isRedirect(url)) {
                    loadUrl(url, false);
                } else {
                    if (!MgReadSdkUtil.isFastClick()) {// 防止重复点击
                        if (getActivity() != null) {
                            Intent intent = new Intent(getActivity(), CommonWebPage.class);
                            intent.putExtra("URL", url);
                            intent.putExtra("right_icon", CommonWebPage.TOP_TITLE_ID_BOOKSTORE);
                            getActivity().startActivity(intent);
                            NLog.i(TAG, "====overrideUrlLoading start CommonWebPage====");
                        }
                    }
                }
            }
        }
        return true;
    }

    @Override
    protected void onReceiveSslError(WebView view, SslErrorHandler handler, SslError error) {
        // SSL errors, page errors and external page requests all end in showErrorView.
        showErrorView();
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
        NLog.i(TAG, "onPageStarted -- url:" + url);
        // Only a timed load is affected. Before document ready the start is reset to this page
        // start, so time spent before onPageStarted is not counted. After document ready a later
        // page start sets mTime to 0, which ends timing without a report.
        if (mTime > 0) {
            if (mTimeInterval == 0) {
                mTime = System.currentTimeMillis();
                NLog.i("MainWebPageFragment", "onPageStarted -- mTime:" + mTime);
            } else {
                mTime = 0;
            }
        }
    }

    @Override
    public void onPageFinished(String url) {
        NLog.i(TAG, "onPageFinished -- mTimeInterval=" + mTimeInterval + ", mTime=" + mTime);
        // Reports only once document ready has been measured; for example, a start at 1000 ms,
        // ready at 1400 ms and finish at 1900 ms give mTimeInterval 400 and timeConsume 900, sent
        // as "uuid|4|900|400".
        if (mTime > 0 && mTimeInterval > 0) {
            long time = System.currentTimeMillis();
            long timeConsume = time - mTime;
            NLog.i(TAG, "onPageFinished -- timeConsume:" + timeConsume);
            // The report is fire-and-forget: only a success log line is attached, and nothing else
            // reacts to the result.
            TimeConsumeFeedbackPresenter feedbackPresenter = new TimeConsumeFeedbackPresenter(216, new RequestResultListener() {
                @Override
                public void onSuccess(int responseId, String resultCode, Object responseData, Bundle params) {
                    NLog.i(TAG, "onPageFinished, feed back time consume success");
                }
            }, null);
            Bundle params = new Bundle();
            params.putString("type", "4");
            params.putString("uuid", getIdentity());
            params.putString("timeInterval", "" + mTimeInterval);
            params.putString("timeConsume", "" + timeConsume);
            NLog.i(TAG, "onPageFinished -- feedback params:" + params);
            feedbackPresenter.sendRequest(params);
            // Clearing mTime ends the timing. The page-ready observer was already removed when the
            // interval was measured, so initData cannot restart it and this stays the single
            // report.
            mTime = 0;
        }
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        showErrorView();
    }

    @Override
    public void onExternalPageRequest(String url, boolean fromOverrideUrl) {
        showErrorView();
    }

    @Override
    public void loadUrl(String url, boolean reload) {
        if (isNetworkPerformanceLogEnabled()) {
            // While the log is on, a uuid parameter is added unless one is present: "a.jsp?x=1"
            // becomes "a.jsp?x=1&uuid=<id>" and "a.jsp" becomes "a.jsp?uuid=<id>". Once the first
            // page-ready event has run, URLs pass through unchanged.
            if (url != null && !url.contains("uuid=")) {
                if (url.indexOf("?") > 0) {
                    url += "&uuid=" + getIdentity();
                } else {
                    url += "?uuid=" + getIdentity();
                }
            }
            NLog.i(TAG, "loadUrl: " + url);
        }
        // Exceptions from the base load are logged and swallowed, so callers such as
        // overrideUrlLoading and onResume never see them.
        try {
            super.loadUrl(url, reload);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refresh() {
        onRefresh();
    }

    public void scrollTopAndReloadUrl() {
        try {
            // Exceptions from the scroll-and-reload are logged and dropped.
            onScrollTopAndReloadUrl();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUrl(String url) {
        // Empty or invalid URLs are ignored and the previous mUrl is kept; only the field changes,
        // and the new URL is used on the next load.
        if (!TextUtils.isEmpty(url)) {
            if (this.isUrlValide(url)) {
                this.mUrl = url;
            }
        }
    }

    private void setTopTitle(String title) {
        mTitleText = title;
    }

    public String getTopTitle() {
        return mTitleText;
    }

    public void scrollTo(int x, int y) {
        // Scrolls the root view, not the web content, and does nothing before the view exists.
        if (mRootView != null) {
            mRootView.scrollTo(x, y);
        }
    }

    /**
     * True between a back key down and the up that follows it.
     */
    private boolean isKeyDown;

    public boolean dispatchKeyEvent(KeyEvent event) {
        /*
         * Suppress PAD Menu event
         */
        if (event.getKeyCode() == KeyEvent.KEYCODE_MENU && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Menu key downs and every back key event, down or up, return true as consumed; all
            // other keys return false, so the caller can handle them.
            return true;
        }

        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) { // is back pressed
            if (event.getAction() == KeyEvent.ACTION_DOWN) { // start tracking
                isKeyDown = true;
            } else if (event.getAction() == KeyEvent.ACTION_UP) {
                boolean returnVal = isKeyDown;

                isKeyDown = false;
            }
            return true;
        }
        return false;
    }

    /**
     * 提供给嵌套滑动容器的可滚动视图
     */
    @Override
    public View getScrollableView() {
        // HeaderViewPagerHelper uses this for nested scrolling; it is null before the web view is
        // created.
        return mWebView;
    }

    /**
     * 注册更新web数据接口
     */
    public void registerUpdateWebSearchDataObserver(UpdateWebSearchDataObserver observer) {
        // Only one observer is kept: registering again replaces it, and releaseResource clears it.
        mUpdateWebSearchDataObserver = observer;
    }

    /**
     * 更新数据
     */
    public void updateWebSearchData() {
        // Called when pull-to-refresh starts; without an observer it does nothing.
        if (mUpdateWebSearchDataObserver != null) {
            mUpdateWebSearchDataObserver.UpdateWebSearchData();
        }
    }

    /**
     * 更新数据方法接口
     *
     */
    public interface UpdateWebSearchDataObserver {
        void UpdateWebSearchData();
    }

    @Override
    protected void onPullRefreshStart() {
        updateWebSearchData();
    }

    public static String getIdentity() {
        // Returns an id kept in the default shared preferences under "unique_identifier". The
        // first call creates a random UUID with its dashes removed, 32 hex characters, and commits
        // it synchronously, so later calls, across restarts too, return the same value.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(MgReadApplicationUtils.getApplication());
        String id = "";
        if (sharedPrefs != null) {
            id = sharedPrefs.getString(PREFS_UNIQUE_ID, null);
        }
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
            if (sharedPrefs != null) {
                sharedPrefs.edit().putString(PREFS_UNIQUE_ID, id).commit();
            }
        }
        return id;
    }

    private void onDocumentReady() {
        // Runs once per enable, from the page-ready observer; for a load started at 1000 ms and
        // ready at 1400 ms it stores 400, and it is ignored when an interval already exists.
        if (mTime > 0) {
            if (mTimeInterval == 0) {
                mTimeInterval = System.currentTimeMillis() - mTime;
                NLog.i(TAG, "onDocumentReady() -- mTimeInterval:" + mTimeInterval);
            }
        }
    }

    public void enableNetworkPerformanceLog() {
        NLog.i(TAG, "enableNetworkPerformanceLog(");
        // Must run before onViewCreated for timing to start. The observer removes itself after the
        // first page-ready event, which also ends uuid tagging in loadUrl.
        setWebPageReadyObserver(new WebPageReadyObserver() {
            @Override
            public void onPageReady(HashMap<String, String> pageid) {
                onDocumentReady();
                setWebPageReadyObserver(null);
            }
        });
    }

    private boolean isNetworkPerformanceLogEnabled() {
        // The enabled state is only whether a page-ready observer is installed, so it turns false
        // after the first page-ready event or when the observer is set to null elsewhere.
        return getWebPageReadyObserver() != null;
    }


}
