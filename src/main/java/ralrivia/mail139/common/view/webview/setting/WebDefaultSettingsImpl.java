/*
 * Applies one fixed configuration to a WebView's settings and keeps the settings object for later
 * lookup. toWebSetting must run before getWebSetting, because getWebSetting returns null until
 * then. The configuration enables JavaScript, DOM storage, databases and the app cache. It points
 * all storage paths at one cache directory from WebUtil, picks a hardware or software layer by API
 * level, and appends the app version name to the user agent.
 */
package ralrivia.mail139.common.view.webview.setting;

import android.annotation.TargetApi;
import android.os.Build;
import android.webkit.WebView;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.view.webview.Interface.WebSettings;
import ralrivia.mail139.common.view.webview.WebUtil;

public class WebDefaultSettingsImpl implements WebSettings {

    /**
     * Null until toWebSetting is called, and replaced each time it is called with another WebView.
     */
    private android.webkit.WebSettings mSettings;

    public static WebDefaultSettingsImpl newInstance() {
        return new WebDefaultSettingsImpl();
    }

    @Override
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public WebSettings toWebSetting(WebView mWebView) {
        mSettings = mWebView.getSettings();
        mSettings.setJavaScriptEnabled(true);                                      //打开js支持
        mSettings.setSupportZoom(true);                                            //设置可以支持缩放
        mSettings.setBuiltInZoomControls(false);                                   //设置不出现缩放工具
        mSettings.setCacheMode(android.webkit.WebSettings.LOAD_DEFAULT);           //设置是否使用缓存机制
        // API 21 and up also allows mixed content in compatibility mode. API 19 and up uses a
        // hardware layer, and anything below 19 uses a software layer. The last else-if condition
        // holds whenever the first two fail, so every API level gets a layer type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            mWebView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            mWebView.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
        }
        mSettings.setDatabaseEnabled(true);                                        //打开数据库支持
        mSettings.setAppCacheEnabled(true);
        mSettings.setLoadsImagesAutomatically(true);                               //设置自动加载图片
        mSettings.setSupportMultipleWindows(false);                                //设置不允许多窗口
        mSettings.setBlockNetworkImage(false);                                     //不阻止加载网络图片
        mSettings.setAllowFileAccess(true);                                        //设置可以访问文件
        // File access stays on for local pages, but scripts loaded from file URLs cannot read
        // other files or reach other origins.
        mSettings.setAllowFileAccessFromFileURLs(false);                           //不允许file协议下js访问其他文件
        mSettings.setAllowUniversalAccessFromFileURLs(false);                      //设置不能跨域 js调用
        mSettings.setJavaScriptCanOpenWindowsAutomatically(true);                  //设置支持js调用打开新的窗口
        mSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mSettings.setLoadWithOverviewMode(true);
        mSettings.setUseWideViewPort(true);
        mSettings.setDomStorageEnabled(true);
        mSettings.setNeedInitialFocus(true);
        mSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        mSettings.setGeolocationEnabled(true);

        // Geolocation, database and app cache data all share this one directory.
        String mCachePath = WebUtil.getCachePath(mWebView.getContext());
        //datacache
        mSettings.setGeolocationDatabasePath(mCachePath);
        mSettings.setDatabasePath(mCachePath);
        //appcache
        mSettings.setAppCachePath(mCachePath);

        if (Build.VERSION.SDK_INT >= 21) {
            mSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // The suffix is appended to the current user agent string, so calling toWebSetting twice
        // on the same WebView adds it twice.
        mSettings.setUserAgentString(mSettings.getUserAgentString() + "(139PE_WebView_Android_" + AndroidUtil.getVerName(BaseApp.app) + ")");
        mSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        // Returning this lets the caller chain straight to getWebSetting.
        return this;
    }

    @Override
    public android.webkit.WebSettings getWebSetting() {
        return mSettings;
    }
}
