/*
 * Wraps an Android WebView in a RelativeLayout and layers a loading progress view on top of it.
 * Construction adds the web view first, then a progress view chosen from a layout attribute, so
 * the indicator is drawn above the page. It then applies default settings to the web view, which
 * by then exists. Callers supply their own WebViewClient and WebChromeClient, which are wrapped in
 * default clients, and the chrome client is handed the current progress view. The static onDestroy
 * clears the wrapping clients and the cookies before destroying the web view.
 */
package ralrivia.mail139.common.view.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import cn.cj.pe.R;

import ralrivia.mail139.common.permissions.PermissionHelper;
import ralrivia.mail139.common.view.webview.Interface.IChromeClientController;
import ralrivia.mail139.common.view.webview.Interface.IWebProgressView;
import ralrivia.mail139.common.view.webview.client.DefaultChromeClient;
import ralrivia.mail139.common.view.webview.client.DefaultWebClient;
import ralrivia.mail139.common.view.webview.loadview.WebProgressFactory;
import ralrivia.mail139.common.view.webview.setting.WebDefaultSettingsImpl;

import java.lang.ref.WeakReference;
import java.util.HashSet;

public class ProgressBarWebView extends RelativeLayout{

    /**
     * 设置WebSetting,自定义设置请实现WebSettings接口
     */
    private WebSettings           mWebSettings;
    /**
     * Created in addWebView during construction and not null afterwards; every delegating method
     * below relies on that.
     */
    private WebView               mWebView;

    /**
     * 默认加载进度条
     */
    private IWebProgressView      mProgressView;
    /**
     * 默认WebClient
     */
    private DefaultWebClient      mDefaultWebClient;
    /**
     * 默认ChromeClient
     */
    private DefaultChromeClient   mDefaultChromeClient;

    /**
     * Read by the download listener at each download start, so a change affects only later
     * downloads; downloads are allowed by default.
     */
    boolean                       isDownLoadEnable = true;               //是否可下载文件

    public ProgressBarWebView(Context context) {
        super(context);
        init(context, null);
    }

    public ProgressBarWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);

    }

    public ProgressBarWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);

    }

    /**
     * Order matters: the web view must exist before the progress view is stacked over it and
     * before settings are taken from it.
     */
    private void init(Context context, AttributeSet attrs) {
        addWebView(context);
        initDefLoadingProgress(context, attrs);
        delegateQrCodeDecode();
        setWebSettings(WebDefaultSettingsImpl.newInstance());

    }

    private void delegateQrCodeDecode() {
    }
    private void initDefLoadingProgress(Context context, AttributeSet attrs) {
        // attrs is null for views created in code, in which case the loading type falls back to 1.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.pe_sdk_ProgressWebView);
        int type = typedArray.getInt(R.styleable.pe_sdk_ProgressWebView_pe_sdk_loading_anim_type,1);
        mProgressView = WebProgressFactory.get(type,context);
        View progressBarView = mProgressView.getLoadProgressView(context);
        if(progressBarView!=null){
            addView(progressBarView);
        }
        // The typed array is recycled only after all reads from it.
        typedArray.recycle();
    }





    /**
     * 自定义加载条需要继承{@link IWebProgressView}类
     * @param iWebProgressView
     */
    public void setProgressView(@android.support.annotation.NonNull IWebProgressView iWebProgressView){
        addProgressView(iWebProgressView);
    }

    /**
     * Removes the previous indicator by looking up its view id, so an old indicator whose id is
     * not found stays in the layout beside the new one. The new one is added last and so is drawn
     * on top.
     */
    private void addProgressView(@NonNull IWebProgressView progressView) {
        if(mProgressView!=null){
          int id = mProgressView.getProgressViewId();
          View v = findViewById(id);
          if(v!=null){
              removeView(v);
          }
        }
        View progressBarView = progressView.getLoadProgressView(getContext());
        if(progressBarView!=null){
            addView(progressBarView);
        }
        this.mProgressView = progressView;
    }

    /**
     * Ends the progress indicator when the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(mProgressView!=null){
            mProgressView.endProgress();
        }
    }



    private void addWebView(Context context) {
        if (mWebView == null) {
            mWebView = new WebView(context);
        }
        // Fills the whole layout; because it is added first, it sits under any view added later.
        addView(mWebView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setWebViewClient(WebViewClient client,Activity activity) {
        // The activity is passed as a weak reference so the client does not keep it from being
        // collected.
        WeakReference<Activity> weakReference = new WeakReference<>(activity);
        mDefaultWebClient = new DefaultWebClient(client,weakReference);
        mWebView.setWebViewClient(mDefaultWebClient);
    }

    public void setWebChromeClient(WebChromeClient client,PermissionHelper permissionHelper, IChromeClientController controller) {
        // The wrapper takes the progress view current at this call, so a later setProgressView
        // does not reach this chrome client.
        mDefaultChromeClient = new DefaultChromeClient(mProgressView,client,permissionHelper,controller);
        mWebView.setWebChromeClient(mDefaultChromeClient);
    }

    /**
     *
     * @param settings
     *            WebSettings实现类，默认为{@code WebDefaultSettingsImpl}
     */
    public void setWebSettings(ralrivia.mail139.common.view.webview.Interface.WebSettings settings) {
        // The given implementation configures mWebView and yields its platform WebSettings, which
        // are kept for getWebSetting.
        this.mWebSettings =  settings.toWebSetting(mWebView).getWebSetting();
    }


    public WebSettings getWebSetting() {
        return mWebSettings;
    }

    public boolean canGoBack() {
        return mWebView.canGoBack();
    }

    /**
     * Returns the private subclass typed as the platform class.
     */
    public android.webkit.WebView getWebView() {
        return mWebView;
    }

    public void setWebViewCookie(String url,String cookie){
        WebUtil.setCookie(url,cookie);
    }

    public void setPeWebViewCookie(String url,HashSet<String> cookieSet){
        WebUtil.setPeCookie(url,cookieSet);
    }



    @SuppressLint("JavascriptInterface")
    public void addJavascriptInterface(Object o, String s){
        mWebView.addJavascriptInterface(o,s);
    }

    public void loadUrl(String url) {
        mWebView.loadUrl(url);
    }

    public void reload(){
        mWebView.reload();
    }

    public void goBack(){
        mWebView.goBack();
    }

    public void clearHistory(){
        mWebView.clearHistory();
    }

    /**
     * Forwards an activity result to the chrome client; does nothing if setWebChromeClient was
     * never called.
     */
    public void onSelectedDataResult(int requestCode, int resultCode, Intent data){
        if(mDefaultChromeClient!=null){
            mDefaultChromeClient.onSelectedResult(requestCode,resultCode,data);
        }
    }

    public void clearCookies(Context context){
        WebUtil.clearCookies(context);
    }


    /**
     * Lets both wrapping clients release what they hold; each is skipped if it was never set.
     */
    private void clear(){
        if(mDefaultWebClient!=null){
            mDefaultWebClient.clear();
        }
        if(mDefaultChromeClient!=null){
            mDefaultChromeClient.clear();
        }
    }

    /**
     * 设置是否可以下载
     * @param downLoadEnable 是否可下载
     */
    public void setDownloadEnable(boolean downLoadEnable) {
        isDownLoadEnable = downLoadEnable;
    }

    /**
     * Non-static so the download listener can read the outer isDownLoadEnable flag.
     */
    private class WebView extends android.webkit.WebView{
        public WebView(Context context) {
            super(context);
            init();
        }

        public WebView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init();
        }

        public WebView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            init();
        }

        private void init(){
            setVerticalScrollBarEnabled(false);
            setHorizontalScrollBarEnabled(false);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // Remote debugging is on only when the app is built debuggable; this setting
                // applies to every WebView in the process.
                setWebContentsDebuggingEnabled((getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
            }
            // Third-party cookies can be allowed per WebView from Lollipop on; older versions only
            // have the global accept switch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
            } else {
                CookieManager.getInstance().setAcceptCookie(true);
            }

            setDownloadListener(new DownloadListener() {

                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    // Any exception while handing the URL off is printed and swallowed, so a
                    // failed download start does not propagate.
                    try {
                        if(isDownLoadEnable){
                            WebUtil.actionActivity(getContext(), url);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Accepts null. It clears both clients, then the cookies using the web view's context, and
     * destroys the web view last, since the view cannot be used once destroyed.
     */
    public static void onDestroy(ProgressBarWebView mWebView) {
        if (mWebView != null&&mWebView.getWebView()!=null) {
            mWebView.clear();
            mWebView.clearCookies(mWebView.getWebView().getContext());
            mWebView.getWebView().destroy();
        }
    }
}
