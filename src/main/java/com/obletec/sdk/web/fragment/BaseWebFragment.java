package com.obletec.sdk.web.fragment;

import android.content.Context;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.obletec.sdk.web.view.AdvancedWebView;
import com.obletec.sdk.web.view.JSBridgeWebView;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * Base for web fragments. Subclasses supply a new WebView on each call, configure it, decide URL
 * loading and handle SSL errors.
 */
public abstract class BaseWebFragment extends Fragment implements AdvancedWebView.ObleTecWebviewListener {
    private static final String TAG = "BaseWebFragment";

    /**
     * 跳转到客户端通用页的url带有字段ftl_isTab的标志，这类通用页本质上是一个tab页。
     */
    public static final String START_SIMPLE_PAGE_TAG = "ftl_isTab=1";
    public static final String START_NEWCOMMON_PAGE_TAG = "ftl_isTab=2";
    public static final String REDIRECT_URL_TAG = "_code=307";

    private static boolean mIsFilter = true;
    /**
     * 加载的页面URL,在判断重定向时使用
     */
    protected String mUrl;
    protected static final String DEFAULT_FILTER_PATTERN = "obletec";
    protected boolean mTimeUmengFlag = false;
    /**
     * False between onCreateView and onDestroyView, so late callbacks can tell whether the view
     * still exists.
     */
    protected boolean b_isViewDestroyed;

    /**
     * callback to let the container activity handle this
     */
    public interface OnTitleBarTextListener {
        void onTitleBarText(String aText);
    }

    public interface JsObserver {
        void handleJSCallback(JSBridgeWebView.Actions action, Bundle bundle);
    }

    public interface PageReadyObserver {
        void onPageReady(HashMap<String, String> tatsInfo);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reset here because the same fragment instance can get a new view after an earlier
        // onDestroyView.
        b_isViewDestroyed = false;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onStop() {
        super.onStop();
	}

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        b_isViewDestroyed = true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    
    /**
     * 判断通用页面中的链接是否为跳转到客户端的通用页(tab页)
     * 
     * @param aUrl
     * @return
     */
    protected boolean isTabUrl(final String aUrl) {
        // Plain substring match anywhere in the url, so "ftl_isTab=10" also contains the tab tag
        // "ftl_isTab=1". Null or empty gives false.
        return (!TextUtils.isEmpty(aUrl)
                && (aUrl.contains(START_NEWCOMMON_PAGE_TAG) || aUrl.contains(START_SIMPLE_PAGE_TAG)));
    }

    /**
     * 重定向url中，包含有 _code=307
     */
    public boolean isRedirect(final String aUrl) {
        // Substring match, so "err_code=307" counts as a redirect as well. Null or empty gives
        // false.
        return (!TextUtils.isEmpty(aUrl) && aUrl.contains(REDIRECT_URL_TAG));
    }

    /**
     * 判断web页面中的跳转是否不是由用户点击行为触发.<br/>
     * 没有点击目标，或者加载的页面URL与跳转URL互相包含时，视为重定向。
     */
    protected boolean checkOverrideUrlLoadingRedirected(final WebView aView, final String aUrl) {
        // With a null view the hit test is skipped, and only the url containment test below
        // decides.
        if (aView != null) {
            WebView.HitTestResult hitResult = aView.getHitTestResult();
            if (hitResult == null || (hitResult != null && hitResult.getType() == WebView.HitTestResult.UNKNOWN_TYPE)) {
                // 此种情况为非用户点击事件.
                return true;
            }
        }
        // mUrl为加载的页面URL,aUrl为重定向的跳转URL
        return !TextUtils.isEmpty(mUrl) && !TextUtils.isEmpty(aUrl) && (mUrl.contains(aUrl) || aUrl.contains(mUrl));
    }

    /**
     * Workaround that turns off the system-wide AccessibilityManager via reflection.<br/>
     * Applies only on API level 17.
     */
    protected void disableAccessibility() {
        // The reflection runs only on API level 17. On every other level the method does nothing.
        if (Build.VERSION.SDK_INT == 17) {
            // getContext() is null when the fragment is not attached, and then nothing is changed.
            Context context = getContext();
            if (context != null) {
                try {
                    // Obtain a reference to the system-wide AccessibilityManager
                    AccessibilityManager accessibilityManager = (AccessibilityManager) context
                            .getSystemService(Context.ACCESSIBILITY_SERVICE);
                    // if AccessibilityManager is not enabled there is no reason
                    // to disable it
                    if (!accessibilityManager.isEnabled()) {
                        return;
                    }
                    // AccessibilityManager is enabled, therefore proceed
                    Method setStateMethod = accessibilityManager.getClass()
                            .getDeclaredMethod("setState", int.class);
                    // setState is not public, so access has to be forced. A missing method or a
                    // refused call ends in the empty catch, and the manager stays as it was.
                    setStateMethod.setAccessible(true);
                    setStateMethod.invoke(accessibilityManager, 0);
                } catch (final Exception ignored) {

                }
            }
        }
    }

    /**
     * Treats every url as valid.
     *
     * @param aUrl Url to be checked
     */
    public static boolean isUrlValide(final String aUrl) {
        return true;
    }

    /**
     * 初始化webview,每次调用时应该返回新的AdvancedWebView 
     */
    protected abstract AdvancedWebView initWebView();

    /**
     * Configures the WebView (enable JavaScript, set user agent, allow file uploads, ...).
     */
    protected abstract void configureWebView(AdvancedWebView webview);

    /**
     * Decides how to handle a url that the WebView is about to load.
     * 
     * @param aWebView The webView.
     */
    abstract protected boolean overrideUrlLoading(WebView aWebView, final String aUrl);

    /**
     * Called when a pull refresh starts.<br/>
     * Per default it does nothing. This behavior can be altered in child classes.
     */
    protected void onPullRefreshStart() {
    }
    
    /**
     * 此处功能主要控制https请求时的错误设置
     * 
     * @param webview
     */
    abstract protected void onReceiveSslError(WebView aWebView, SslErrorHandler aHandler, SslError aError);
}
