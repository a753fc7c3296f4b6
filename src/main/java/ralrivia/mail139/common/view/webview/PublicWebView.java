/*
 * Hosts a single web page in a ProgressBarWebView and swaps between a loading bar, the page and a
 * retry panel. The static launchers put the URL, title and flags into the Intent. onCreate decodes
 * the URL, reads the extras and sets up the action bar, and init checks the network: offline shows
 * the retry panel, online runs WebViewTask. That task's onPostExecute installs the page callbacks
 * and the JavaScript bridge, then loads the URL. The retry text runs the task again, and both the
 * back key and the left action-bar button step back through page history before closing.
 */
package ralrivia.mail139.common.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.base.M9SwipeFragmentActivity;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.mail139.common.view.webview.Interface.IChromeClientController;
import ralrivia.mail139.common.view.webview.setting.Android2JS;
import ralrivia.utils.LogUtil;

import java.net.URLDecoder;

/**
 *
 * 公共的webview
 */

public class PublicWebView extends M9SwipeFragmentActivity {
    private ProgressBarWebView mPbWebview;
    private String url;
    /**
     * Loading indicator, made visible when a page starts and hidden when it finishes or fails.
     */
    private View bar;
    /**
     * Retry panel, shown when there is no network at startup or a load error occurs; tv_retry is
     * its clickable text.
     */
    private LinearLayout ll_retry_layout;
    private TextView tv_retry;
    private static final String SPLIT_STR = "#qwedfghjm#";

    /**
     * 标题
     */
    private String titleName;
    /**
     * 返回键是否有效
     */
    @NonNull
    private Boolean isBackKey;


    /**
     * Sends no backKey extra, so onCreate falls back to false for isBackKey.
     */
    public static void actionWebView(@NonNull Context context, String url, String titleName) {
        Intent intent = new Intent(context, PublicWebView.class);
        intent.putExtra("url", url);
        intent.putExtra("titleName", titleName);
        context.startActivity(intent);
    }

    public static void actionWebView(@NonNull Context context, String url, String titleName, boolean autoZoom) {
        Intent intent = new Intent(context, PublicWebView.class);
        intent.putExtra("url", url);
        intent.putExtra("autoZoom", autoZoom);
        intent.putExtra("titleName", titleName);
        context.startActivity(intent);
    }

    /**
     * The backKey value becomes isBackKey, which onBackPressed checks.
     */
    public static void actionWebView(@NonNull Context context, String url, String titleName, boolean autoZoom, boolean backKey) {
        Intent intent = new Intent(context, PublicWebView.class);
        intent.putExtra("url", url);
        intent.putExtra("autoZoom", autoZoom);
        intent.putExtra("titleName", titleName);
        intent.putExtra("backKey", backKey);
        context.startActivity(intent);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtil.i("Android2JS", "onCreate");
        // A missing "url" extra leaves url null; the decode step is skipped for null or empty
        // values.
        this.url = getIntent().getStringExtra("url");
        if (!TextUtils.isEmpty(url)) {
            try {
                // The one-argument decode also turns '+' into a space, and the next line turns
                // every space into '?'; e.g. "a%20b+c" becomes "a b c" and then "a?b?c". A
                // malformed escape throws, is swallowed, and the raw extra is kept.
                url = URLDecoder.decode(url);
                url = url.replaceAll(" ", "?");//将url中的空格替换为"?"
            } catch (Exception e) {
            }
        }

        this.titleName = getIntent().getStringExtra("titleName");
        // Read before any back press can happen, because onBackPressed unboxes this Boolean.
        this.isBackKey = getIntent().getBooleanExtra("backKey", false);

        setContentView(R.layout.pe_sdk_hjl_webview);

        setTitle(this, titleName);
        setRightIcon(this, "pe_sdk_ic_actionbar_cancel");
        // The close icon starts hidden; onPageFinished shows it only once the WebView has history
        // to go back through.
        setRightIconHide();

        init();
    }

    /**
     * 变量的初始化
     */
    private void init() {
        mPbWebview = (ProgressBarWebView) findViewById(R.id.progressBarWebView);
        bar = findViewById(R.id.bar);
        ll_retry_layout = (LinearLayout) findViewById(R.id.error_alert);
        tv_retry = (TextView) findViewById(R.id.tv_error_alert);

        // Clicks are routed to this activity's onClick, which tells the views apart by id.
        tv_retry.setOnClickListener(this);


        // Offline at startup, no task runs and the page never loads until the retry text is
        // tapped.
        if (!AndroidUtil.isNetworkConnected(this)) {
            mPbWebview.setVisibility(View.GONE);
            ll_retry_layout.setVisibility(View.VISIBLE);
        } else {
            new WebViewTask().execute();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Downloads are allowed only between onStart and onStop, that is, while the activity is
        // visible.
        mPbWebview.setDownloadEnable(true);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mPbWebview.setDownloadEnable(false);
    }

    /**
     * If isBackKey is false and the wrapper has no WebView, the press is swallowed and nothing
     * happens; otherwise it goes back in page history, or finishes the activity when there is
     * none.
     */
    @Override
    public void onBackPressed() {
        //返回键有效或Webview不为空时
        if (isBackKey || mPbWebview.getWebView() != null) {
            if (mPbWebview.canGoBack())//自行goback功能
            {
                mPbWebview.goBack();
            } else {
                finish();
            }
        }
    }


    @Override
    public void onClick(@NonNull View v) {
        int id = v.getId();
        if (id == R.id.actionbar_right_view) {
            finish();
        } else if (id == R.id.actionbar_left_view) {
            if (mPbWebview.canGoBack()) {
                mPbWebview.goBack();
            } else {
                finish();
            }
        } else if (id == R.id.tv_error_alert) {
            if (!AndroidUtil.isNetworkConnected(this)) {
                ToastUtils.showShort(R.string.pe_sdk_hjl_cloud_check_netword);
            } else {
                // The view swap runs 500 ms later while the task starts at once, so the retry
                // panel stays up briefly while the reload begins.
                BaseApp.mainHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPbWebview.setVisibility(View.VISIBLE);
                        ll_retry_layout.setVisibility(View.GONE);
                    }
                }, 500);
                new WebViewTask().execute();
            }
        }
    }

    private void setShareInfoFromJS(String title, String content, String url, String icon) {
    }

    private void showShareDialog() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The wrapper is torn down by its own static helper only after the activity's own
        // onDestroy has run.
        ProgressBarWebView.onDestroy(mPbWebview);
    }

    /**
     * doInBackground does nothing, so the task only defers setup to onPostExecute on the main
     * thread, where WebView calls must happen; it also acts as the chrome client's controller for
     * file choosing.
     */
    private class WebViewTask extends AsyncTask<Void, Void, Void> implements IChromeClientController {
        CookieManager cookieManager;
        String sessionCookie;

        @Override
        protected void onPreExecute() {
            // Creates the sync manager before the cookie manager is used, which older Android
            // versions need.
            CookieSyncManager.createInstance(PublicWebView.this);
            cookieManager = CookieManager.getInstance();
            if (sessionCookie != null) {
                cookieManager.removeSessionCookie();
            }
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        protected void onPostExecute(Void result) {
            if (sessionCookie != null) {
                cookieManager.removeAllCookie();
                cookieManager.setCookie(url, sessionCookie);
                CookieSyncManager.getInstance().sync();
            }

            // The page callbacks keep the three views in step: loading shows only the bar,
            // finishing shows the page, and an error shows only the retry panel.
            mPbWebview.setWebViewClient(new WebViewClient() {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    mPbWebview.setVisibility(View.INVISIBLE);
                    bar.setVisibility(View.VISIBLE);
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    mPbWebview.setVisibility(View.VISIBLE);
                    bar.setVisibility(View.INVISIBLE);
                    if (mPbWebview.canGoBack()) {
                        setRightIconVisible();
                    } else {
                        setRightIconHide();
                    }
                    // A page title is used only when no title was passed in; storing it in
                    // titleName means later pages keep that first title.
                    if (TextUtils.isEmpty(titleName) && mPbWebview.getWebView().getTitle() != null) {
                        setTitle(PublicWebView.this, mPbWebview.getWebView().getTitle());
                        titleName = mPbWebview.getWebView().getTitle();
                    }
                }


                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    // This overload is called for any failing resource, not only the main page, so
                    // one failed subresource also replaces the page with the retry panel.
                    bar.setVisibility(View.INVISIBLE);
                    mPbWebview.setVisibility(View.GONE);
                    ll_retry_layout.setVisibility(View.VISIBLE);
                }
            }, PublicWebView.this);
            // Passes this task as the controller so the chrome client can call
            // openImageChooserActivity.
            mPbWebview.setWebChromeClient(null, mPermissionHelper, this);
            // Page scripts reach JsBack under the name "webview"; only its @JavascriptInterface
            // methods are callable.
            mPbWebview.addJavascriptInterface(new JsBack(), "webview");
            mPbWebview.loadUrl(url);
        }

        @Override
        public void openImageChooserActivity(int REQUEST_SELECT_FILE) {
            // Starts a system chooser for openable images, forwarding the caller's request code
            // unchanged.
            Intent i = WebUtil.getOpenImageChooserIntent();
            startActivityForResult(Intent.createChooser(i, "Image Chooser"), REQUEST_SELECT_FILE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

    }

    /**
     * js调用 安卓
     */
    private class JsBack extends Android2JS {
        @JavascriptInterface
        public void backToTop() {
            // Lets page script close the activity.
            finish();
        }


        @JavascriptInterface
        public void setShareInfo(String title, String content, String url, String icon) {
            // Logs the share fields from the page, then passes them to setShareInfoFromJS.
            LogUtil.i("Android2JS", "setShareInfo = " + title + "  " + content + " " + url);
            setShareInfoFromJS(title, content, url, icon);
        }
    }
}
