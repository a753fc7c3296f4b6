/*
 * Shows an H5 page in a JS-bridge web view, framed by a header with title, close and back
 * controls. onCreate reads the URL and an ad flag from the launching intent. It finishes at once
 * when the URL is empty and otherwise fills in the platform placeholder for non-ad pages.
 * initWebView then builds the web view, sets its clients, registers the CallNative handler and
 * loads the page. The page title fills the header, and the back key and back image step through
 * web history before closing. Ad pages also get a more button that offers, through a lazily built
 * dialog, to open the same URL in an external browser.
 */
package com.zendarel.video.components.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.valrerex.xlncz.javadish.MGLogUtil.MGLog;

import com.zendarel.mgsv.sdk.download.tools.MGSVDownloadTools;
import com.zendarel.video.components.R;
import com.zendarel.video.components.activities.router.MGSVRouterUtils;
import com.zendarel.video.components.jsbridge.MGSVBridgeHandler;
import com.zendarel.video.components.jsbridge.MGSVBridgeWebView;
import com.zendarel.video.components.jsbridge.MGSVBridgeWebViewClient;
import com.zendarel.video.components.jsbridge.MGSVCallBackFunction;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVLogUtil;
import com.zendarel.video.mgsv_palyer_sdk.tools.MGSVViewDisplayUtil;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.net.URLDecoder;

/**
 * 加载H5页面的Activity
 *
 */
public class MGSVWebViewActivity extends MGSVVideoBaseActivity implements View.OnClickListener {

    private static String TAG = "MGSVWebViewActivity";

    /**
     * URL loaded into the web view and, for ad pages, the one handed to the external browser; set
     * once in onCreate after any placeholder substitution.
     */
    private String mUrl;
    private MGSVBridgeWebView mWebView;
    private TextView mCloseButton;
    private ImageView mBackImage;
    private TextView mTitle;
    private ImageView mMoreBtn;

    /**
     * True when launched from an ad click; it skips placeholder substitution and makes the more
     * button visible and clickable.
     */
    private boolean isFromAd = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mgsv_web_view);
        Intent intent = getIntent();
        // These extra keys must match the ones MGSVRouterUtils writes; a missing web_H5 extra
        // gives null, which the empty check below treats the same as an empty string.
        mUrl = intent.getStringExtra("web_H5");
        isFromAd = intent.getBooleanExtra("isFromAd", false);
        if (TextUtils.isEmpty(mUrl)) {
            MGSVViewDisplayUtil.ToastTips(getApplicationContext(),
                    getResources().getString(R.string.skip_path_error), false);
            // Returning after finish keeps initWebView from running, so mWebView stays null; this
            // is why the key handler and back click check it before use.
            finish();
            return;
        }

        // The braced form is tried first so its braces go too: ...?os={PLATFORM} becomes
        // ...?os=android, whereas replacing only the bare word would leave ...?os={android}. Only
        // one branch runs, and ad URLs are left exactly as given.
        if (mUrl.contains("{PLATFORM}") && !isFromAd) {
            mUrl = mUrl.replace("{PLATFORM}", "android");
        } else if (mUrl.contains("PLATFORM") && !isFromAd) {
            mUrl = mUrl.replace("PLATFORM", "android");
        }

        MGLog.e("tommy", "mUrl=" + mUrl);
        initWebView(mUrl);
    }


    private void initWebView(String url) {
        // The web view is created in code with this activity as context and then added to the
        // web_view_layout container so it fills it.
        mWebView = new MGSVBridgeWebView(this);

        //初始化title
        mTitle = (TextView) this.findViewById(R.id.titleTxt);
        mCloseButton = (TextView) this.findViewById(R.id.closeTxt);
        mBackImage = (ImageView) this.findViewById(R.id.backImg);
        mCloseButton.setOnClickListener(this);
        mBackImage.setOnClickListener(this);

        LinearLayout webViewLayout = (LinearLayout) this.findViewById(R.id.web_view_layout);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webViewLayout.addView(mWebView, params);

        // The more button is only wired for ad pages; on other pages it keeps its layout
        // visibility and its clicks never reach onClick.
        if(isFromAd){
            mMoreBtn = (ImageView) this.findViewById(R.id.mgsv_web_more);
            mMoreBtn.setVisibility(View.VISIBLE);
            mMoreBtn.setOnClickListener(this);
        }

        // WebView timers are global to the process, so this resumes JavaScript timers in case
        // another web view paused them.
        mWebView.resumeTimers();

        //默认设置配置
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);

        mWebView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 21) {
            // From API 21 mixed content is blocked by default; compatibility mode lets an HTTPS
            // page load some HTTP resources such as images.
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Every load goes to the network and ignores cached responses, so server-side page changes
        // show on the next open.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.getSettings().setSupportZoom(true);
        mWebView.getSettings().setBuiltInZoomControls(true);
        mWebView.getSettings().setDisplayZoomControls(false);//是否显示+-号
        //设置自适应屏幕，两者合用
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        mWebView.getSettings().setUseWideViewPort(true); //将图片调整到适合webview的大小
        mWebView.getSettings().setLoadWithOverviewMode(true); // 缩放至屏幕的大小

        mWebView.setWebChromeClient(webChromeClient);

        mWebView.setWebViewClient(new MGSVBridgeWebViewClient(mWebView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling means any resource with a certificate error is not loaded; the error
                // is never proceeded past.
                handler.cancel();  //SSL证书验证
            }


            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    // The URL is percent-decoded before the bridge client sees it, for example %7B
                    // becomes { and + becomes a space; if decoding throws, the original string is
                    // passed on unchanged.
                    url = URLDecoder.decode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                MGSVLogUtil.e("tommy", "shouldOverrideUrlLoad url =" + url);
                // The bridge client decides whether the load is intercepted; this override only
                // changes the URL it receives.
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Handlers are registered before loadUrl so a page that calls CallNative while it is still
        // loading already finds one.
        initJS();
        mWebView.loadUrl(url);
    }


    /**
     * Chrome client that mirrors each page title into the header text and handles JavaScript
     * alerts; progress updates are ignored.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            MGSVLogUtil.i(TAG, "Website title:" + title);
            if (nonNullJudging(mTitle)) {
                mTitle.setText(title);
            }
        }


        /**
         * 处理JavaScript中的alert事件
         *
         * @param view    WebView容器
         * @param url     url
         * @param message 提示内容
         * @param result  JsResult
         * @return
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            // Uses the support AlertDialog with the web view's context; its single OK button has
            // no listener and just closes it, and the back key cannot dismiss it.
            AlertDialog.Builder localBuilder = new AlertDialog.Builder(view.getContext());
            localBuilder.setMessage(message).setPositiveButton("确定", null);
            localBuilder.setCancelable(false);
            AlertDialog localAlertDialog = localBuilder.create();
            localAlertDialog.show();
            // Confirming right away lets the script continue while the dialog is still showing,
            // instead of blocking until the user taps OK.
            result.confirm();
            // Returning true tells the web view the alert is handled here, so it shows no dialog
            // of its own.
            return true;
        }


        /**
         * 处理JavaScript中的Confirm对话框
         *
         * @param view    WebView容器
         * @param url     url
         * @param message 提示内容
         * @param result  JsResult
         * @return
         */

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return true;
        }


        /**
         * 处理JavaScript的输入框
         *
         * @param view          WebView容器
         * @param url           url
         * @param message       提示内容
         * @param defaultValue  所弹出的输入框的内容
         * @param JsPromptResul JsPromptResult
         * @return
         */

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult JsPromptResul) {
            return true;
        }


    };

    private void initJS() {
        // Only CallNative payloads containing JUMP_DETAIL_PAGE are acted on: the whole string goes
        // to the router as the action with an empty video type, where the click guard and JSON
        // parsing apply. Other payloads are only logged.
        mWebView.registerHandler("CallNative", new MGSVBridgeHandler() {
            @Override
            public void handler(String s, MGSVCallBackFunction mgsvCallBackFunction) {
                MGSVLogUtil.e("tommy", "registerHandler handler s=" + s);
                if (!TextUtils.isEmpty(s)) {
                    if (s.contains("JUMP_DETAIL_PAGE")) {
                        MGSVRouterUtils.doAction(MGSVWebViewActivity.this, s, "");
                    }
                }
            }
        });
    }

    //改写物理按键--返回的逻辑
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (nonNullJudging(mWebView)) {
            MGSVLogUtil.i(TAG, "是否有上一个页面:" + mWebView.canGoBack());
            // Only the hardware back key with web history goes back a page; other keys, or back on
            // the first page, fall through to the default handling, which for back closes the
            // activity.
            if (mWebView.canGoBack() && keyCode == KeyEvent.KEYCODE_BACK) {//这是手机里的返回键
                mWebView.goBack();
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs even when onCreate finished early, since it touches only static WebView state.
        releaseAllWebViewCallback();
        // Dismissing and dropping the dialog here keeps its window from outliving the activity.
        destroyDownloadDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.closeTxt) {
            this.finish();
        } else if (id == R.id.backImg) {
            // The back image steps back while there is web history and closes the screen only on
            // the first page; the close text always closes.
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                this.finish();
            }
        } else if (id == R.id.mgsv_web_more) {
            initDownloadDialog();
        }
    }

    /**
     * 通过反射将WebView内部的sConfigCallback置空
     */
    public void releaseAllWebViewCallback() {
        // Below API 16 the static field is reached through WebView's mWebViewCore and then
        // mBrowserFrame, following each field's declared type; from 16 on BrowserFrame is looked
        // up by name. Where a field or class is absent the exceptions are swallowed and nothing
        // changes.
        if (Build.VERSION.SDK_INT < 16) {
            try {
                Field field = WebView.class.getDeclaredField("mWebViewCore");
                field = field.getType().getDeclaredField("mBrowserFrame");
                field = field.getType().getDeclaredField("sConfigCallback");
                field.setAccessible(true);
                // The first null is the receiver, allowed because the field is static; the second
                // is the new value.
                field.set(null, null);
            } catch (NoSuchFieldException e) {
            } catch (IllegalAccessException e) {
            }
        } else {
            try {
                Field sConfigCallback = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
                if (sConfigCallback != null) {
                    sConfigCallback.setAccessible(true);
                    sConfigCallback.set(null, null);
                }
            } catch (NoSuchFieldException e) {
            } catch (ClassNotFoundException e) {
            } catch (IllegalAccessException e) {
            }
        }
    }

    /**
     * Dialog and its inflated content are built on first use by initDownloadDialog and reused for
     * later clicks until destroyDownloadDialog clears them.
     */
    private View checkDialogContainer;
    private android.app.AlertDialog checkDialog;

    public void initDownloadDialog() {
        try {
            // Built only once; later clicks just call show, and the listeners set here keep acting
            // on the same dialog.
            if (checkDialog == null) {
                checkDialogContainer = View.inflate(this, com.zendarel.video.mgsv_palyer_sdk.R.layout.mgsv_ad_download_check, null);
                checkDialog = new android.app.AlertDialog.Builder(this).setView(checkDialogContainer).create();
                // Colour 0 is fully transparent, so only the inflated layout's own background
                // shows around the content.
                checkDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                checkDialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);

                TextView downloadTxt = (TextView) checkDialogContainer.findViewById(com.zendarel.video.mgsv_palyer_sdk.R.id.ad_download_txt);
                downloadTxt.setText(getResources().getText(R.string.open_in_browser));

                checkDialogContainer.findViewById(com.zendarel.video.mgsv_palyer_sdk.R.id.ad_download_cancel_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        checkDialog.dismiss();
                    }
                });
                checkDialogContainer.findViewById(com.zendarel.video.mgsv_palyer_sdk.R.id.ad_download_confirm_btn).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens mUrl, exactly as the web view loaded it, outside the app; any
                        // failure is only logged, and the finally block closes the dialog either
                        // way.
                        try {
                            /**
                             * 打开浏览器
                             */
                            MGSVDownloadTools.startBrowser(MGSVWebViewActivity.this, mUrl);
                        } catch (Exception e) {
                            MGSVLogUtil.e(TAG, "e:" + e);
                        } finally {
                            checkDialog.dismiss();
                        }
                    }
                });
            }
            checkDialog.show();
        } catch (Exception e) {
            // Any failure while building or showing the dialog is logged at debug level, and the
            // click then has no other effect.
            MGSVLogUtil.d(TAG, "e:" + e);
        }
    }


    /**
     * Does nothing when the dialog was never built; clearing the field means a later
     * initDownloadDialog would build a fresh one.
     */
    private void destroyDownloadDialog() {
        if (checkDialog != null) {
            checkDialog.dismiss();
            checkDialog = null;
        }
    }
}
