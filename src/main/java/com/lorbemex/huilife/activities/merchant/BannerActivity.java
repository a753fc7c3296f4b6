/*
 * Shows a web page passed in by Intent inside an embedded WebView, with a title bar and a progress
 * bar. onCreate reads the "url" and "ticket" extras, configures the WebView, exposes a JSInterface
 * to page script and installs clients that keep navigation in-app and update the title and
 * progress. Both the title-bar back button and the hardware back key walk the WebView history
 * before closing the activity.
 */
package com.lorbemex.huilife.activities.merchant;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.HttpBaseActivity;
import com.lorbemex.huilife.interfaces.JSInterface;
import com.lorbemex.huilife.util.SharedPreferencesUtils;
import com.lorbemex.huilife.util.StringUtils;
import com.lorbemex.huilife.util.WTDataCollectorUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_banner)
public class BannerActivity extends HttpBaseActivity {
    @ViewInject(R.id.wv_banner)
    private WebView wv_banner;
    @ViewInject(R.id.pb_webview)
    private ProgressBar pb_web;
    private String ticket;
    private String bannerUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the @ContentView layout and fills the @ViewInject fields, so it must run before
        // wv_banner or pb_web is touched.
        ViewUtils.inject(this);
        // initTitle assigns tv_smalltitle, which the next line uses, so this call must come first.
        initTitle();
        tv_smalltitle.setVisibility(View.VISIBLE);
        bannerUrl = getIntent().getStringExtra("url");
        ticket = getIntent().getStringExtra("ticket");
        // Without a ticket, no page is reported to the data collector and the small title keeps
        // its layout text until a page finishes loading.
        if (!StringUtils.isEmpty(ticket)) {
            tv_smalltitle.setText(ticket);
            WTDataCollectorUtils.pagephoneDataCollector(SharedPreferencesUtils.getStringPreferences("user", "uid"), ticket);
        }

        WebSettings ws = wv_banner.getSettings();
        ws.setJavaScriptEnabled(true);
        // Uses any cached copy, even if expired, and goes to the network only when nothing is
        // cached.
        ws.setCacheMode(android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK);
        ws.setAllowFileAccess(false);
        ws.setDomStorageEnabled(true);
        wv_banner.loadUrl(bannerUrl);

        Handler mHandler = new Handler();
        JSInterface jsLifeInterface = new JSInterface(this, mHandler);
        // Page scripts can reach the JSInterface object under the name erkuai.
        wv_banner.addJavascriptInterface(jsLifeInterface, "erkuai");  //这里是一个JavaScript交互接口

        wv_banner.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // 重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。

                view.loadUrl(url);
                // Loading in the same view and returning true keeps every link in this WebView's
                // history, which the back handling relies on.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                String title = view.getTitle();
                // An empty page title falls back to the ticket text.
                if (StringUtils.isEmpty(title)) {
                    tv_smalltitle.setText(ticket);
                } else {
                    tv_smalltitle.setText(view.getTitle());
                }
                super.onPageFinished(view, url);
            }
        });

        wv_banner.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // 加载进度
                if (newProgress == 100) {
                    pb_web.setVisibility(View.GONE);
                } else {
                    if (pb_web.getVisibility() == View.GONE)
                        pb_web.setVisibility(View.VISIBLE);
                    pb_web.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }

        });

    }

    private void initTitle() {
        findViewById(R.id.lay_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Behaves like onKeyDown: step back through history, then close.
                if (wv_banner.canGoBack()) {
                    wv_banner.goBack();
                } else {
                    finish();
                }
            }
        });
        tv_smalltitle = (TextView) findViewById(R.id.tv_smalltitle);
        tv_title = (TextView) findViewById(R.id.tv_title);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key only while history remains; otherwise the default handling closes
        // the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && wv_banner.canGoBack()) {
            wv_banner.goBack();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

}
