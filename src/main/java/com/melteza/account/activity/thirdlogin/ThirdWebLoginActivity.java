/*
 * Hosts a web login page in a ProgressBarWebView and drives it with script; callers build the
 * start intent with actionActivity, passing the title, account, password and start URL. On every
 * page start and finish, the activity injects a bundled script from the asset js/QQAuth.js into
 * the page once, then calls the page's QQParseStartLoad or QQParseFinishLoad function with the URL
 * and, for https pages, the credentials. The page answers through the object registered as
 * "webview": authNativeCall updates the header labels and can open a security dialog on the page,
 * and authCode returns an auth value to the caller and closes the activity.
 */
package com.melteza.account.activity.thirdlogin;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import cn.cj.pe.AppInfo;
import cn.cj.pe.R;

import ralrivia.mail139.common.base.ContactBaseActivity;
import ralrivia.mail139.common.view.webview.Interface.IChromeClientController;
import ralrivia.mail139.common.view.webview.ProgressBarWebView;
import ralrivia.utils.LogUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * description:QQ网页登录
 */

public class ThirdWebLoginActivity extends ContactBaseActivity implements IChromeClientController {


    /**
     * These extra keys are shared by actionActivity, which writes them, and by initView and
     * setWebView, which read them back from the intent.
     */
    private static final String BUNDLE_TITLE_KEY = "bundle_title_key";
    private static final String BUNDLE_ACCOUNT_KEY = "bundle_account_key";
    private static final String BUNDLE_PWD_KEY = "bundle_pwd_key";
    private static final String BUNDLE_AUTH_URL_KEY = "bundle_auth_url_key";

    private WebSettings mSettings;
    private TextView mLeftTitle;
    private TextView mRightTitle;
    private ProgressBarWebView mPbWebView;
    private WebViewClient mWebViewClient;
    private WebChromeClient chromeClient;
    private String mAccount;
    private String mPwd;
    private String scriptText;

    public static Intent actionActivity(@NonNull Context context, String title, String account, String pwd, String authUrl) {
        Intent intent = new Intent(context, ThirdWebLoginActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_ACCOUNT_KEY, account);
        bundle.putString(BUNDLE_PWD_KEY, pwd);
        bundle.putString(BUNDLE_AUTH_URL_KEY, authUrl);
        bundle.putString(BUNDLE_TITLE_KEY, title);
        intent.putExtras(bundle);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_activity_third_login);
        initView();
        setWebView();

    }


    private void setWebView() {
        // The object is registered before loadUrl, so script on the very first page can already
        // reach the JSObject methods under the name "webview".
        mPbWebView.addJavascriptInterface(new JSObject(), "webview");
        mAccount = getIntent().getStringExtra(BUNDLE_ACCOUNT_KEY);
        mPwd = getIntent().getStringExtra(BUNDLE_PWD_KEY);
        mWebViewClient = new WebQQClient();
        chromeClient = new WebQQChromeClient();
        mSettings = mPbWebView.getWebSetting();
        mSettings.setJavaScriptEnabled(true);
        mSettings.setSupportZoom(true);
        mSettings.setBuiltInZoomControls(true);
        mSettings.setDisplayZoomControls(false);
        mSettings.setUseWideViewPort(true);
        mSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 on, compatibility mode lets an https page load some http content; older
            // versions keep their default behaviour.
            mSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mPbWebView.setWebViewClient(mWebViewClient, this);
        mPbWebView.setWebChromeClient(chromeClient, mPermissionHelper, this);
        mPbWebView.loadUrl(getIntent().getStringExtra(BUNDLE_AUTH_URL_KEY));
    }


    private class JSObject {
        @JavascriptInterface
        public void authNativeCall(final String type, final String data, final String rightData) {
            AppInfo.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    mLeftTitle.setText(data);
                    // When rightData is non-empty, the right label is shown and clicked
                    // automatically one second later; the listener below is set in the same
                    // main-thread task, so it is already in place when the delayed click runs.
                    if (!TextUtils.isEmpty(rightData)) {
                        mRightTitle.setVisibility(View.VISIBLE);
                        mRightTitle.setText(rightData);
                        AppInfo.mainHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mRightTitle.performClick();
                            }
                        }, 1000);
                    }
                    mRightTitle.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The click makes the page's mainFrame object open its security dialog
                            // with the IMAP/SMTP arguments.
                            injectScript("javascript:mainFrame.openSecurityDialog('imap_smtp', 'openimap', 1 ,'IMAP/SMTP')");
                        }
                    });
                }
            });
        }

        @JavascriptInterface
        public void authCode(final String data, final String auth) {
            // The result intent carries the auth value under the key "auth" with result code 0x64,
            // which is what the starting activity receives in onActivityResult after finish.
            AppInfo.post(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.putExtra("auth", auth);
                    ThirdWebLoginActivity.this.setResult(0x64, intent);
                    ThirdWebLoginActivity.this.finish();
                    LogUtil.i("jank", "验证码>>>>>>");
                }
            });
        }
    }

    private void initView() {
        setTitle(this, getIntent().getStringExtra(BUNDLE_TITLE_KEY));
        setLeftIcon(this, "pe_sdk_ic_actionbar_back");
        mLeftTitle = (TextView) findViewById(R.id.tv_left_title);
        mRightTitle = (TextView) findViewById(R.id.tv_right_title);
        mPbWebView = (ProgressBarWebView) findViewById(R.id.progressWebView);
        // The script text is built once here, by reading the asset, and is reused by every page
        // event.
        scriptText = getScriptText();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Downloads are enabled only while the activity is started; onStop turns them off again.
        mPbWebView.setDownloadEnable(true);

    }

    @Override
    protected void onStop() {
        super.onStop();
        mPbWebView.setDownloadEnable(false);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ProgressBarWebView.onDestroy(mPbWebView);
    }

    private class WebQQClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap bitmap) {
            super.onPageStarted(view, url, bitmap);
            // Both page events inject the loader before calling the parse function, so the
            // function exists when it is called; the loader skips adding a second script element
            // when one with id myscript is already in the page.
            injectScript(scriptText);
            injectScript(buildParseCall("QQParseStartLoad", url));
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            injectScript(scriptText);
            injectScript(buildParseCall("QQParseFinishLoad", url));
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
            // Any SSL error cancels the load instead of proceeding with it.
            sslErrorHandler.cancel();
        }
    }

    private class WebQQChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.i("console", "onProgressChanged:" + newProgress);
            // At full progress, QQParseStartLoad is called again with the current URL, through the
            // same https check but without injecting the loader again.
            if(newProgress == 100){
                mPbWebView.loadUrl(buildParseCall("QQParseStartLoad", view.getUrl()));
            }
        }
    }

    // Builds the page callback; account and password are only handed to pages served over https.
    private String buildParseCall(String function, String url) {
        boolean secure = false;
        if (url != null) {
            String scheme = Uri.parse(url).getScheme();
            secure = scheme != null && "https".equalsIgnoreCase(scheme);
        }
        String account = secure ? escapeJs(mAccount) : "";
        String pwd = secure ? escapeJs(mPwd) : "";
        return "javascript:" + function + "(\"" + escapeJs(url) + "\",\"" + account + "\",\"" + pwd + "\")";
    }

    // Escapes a value so it stays inside a double-quoted JavaScript string literal.
    private static String escapeJs(String value) {
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first, so the backslashes added for quotes and line breaks are
        // not escaped a second time: a"b\c becomes a\"b\\c.
        return value.replace("\\", "\\\\").replace("\"", "\\\"").replace("\n", "\\n").replace("\r", "\\r");
    }

    private String getScriptText() {
        // Wraps the asset in a self-running function that appends a script element with id
        // myscript to the body; the asset is escaped because it sits inside a double-quoted
        // innerHTML string.
        String scriptText = "javascript:(" +
                "function(){" +
                "var myscript = document.getElementById('myscript');" +
                "if(myscript == null){" +
                "var script = document.createElement('script');" +
                "script.type = 'text/javascript';" +
                "script.id = 'myscript';" +
                "script.innerHTML = \"" + escapeJs(getScript()) + "\";" +
                "document.body.appendChild(script);" +
                "}" +
                "})()";

        return scriptText;
    }

    private String getScript() {
        // Each line gets back the \n that readLine strips; if an IOException occurs, the text read
        // so far is returned, which can be empty.
        StringBuilder sb = new StringBuilder();
        try {
            AssetManager mgr = getAssets();
            InputStream is = mgr.open("js/QQAuth.js");
            BufferedReader in = new BufferedReader(new InputStreamReader(is));
            String line;
            while (null != (line = in.readLine())) {
                sb.append(line);
                sb.append("\n");
            }
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
        return sb.toString();
    }

    private void injectScript(String scriptText) {
        // A javascript: URL passed to loadUrl runs in the current page instead of navigating away,
        // and every script call in this activity relies on that.
        mPbWebView.loadUrl(scriptText);
    }

    /**
     * Required by IChromeClientController; this activity takes no action on image chooser
     * requests.
     */
    @Override
    public void openImageChooserActivity(int requestCode) {

    }

}
