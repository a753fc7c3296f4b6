/*
 * Shows a password reset web page inside a WebView, under a title bar whose back button closes the
 * screen. onCreate must call init before setListener, because setListener attaches the click
 * handler to the button that init looks up.
 */
package com.melteza.account.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.cj.pe.R;

import ralrivia.mail139.common.base.M9Activity;

public class ForgetPasswordActivity extends M9Activity implements View.OnClickListener {

    private ImageView mAccountReturnButton, mAccountSafeButton;
    private TextView mTitleText;

    private WebView mForgetPasswordWebView;
    private WebSettings webSettings;

    public static void actionForgetPasswordActivity(Activity activity) {
        Intent intent = new Intent(activity, ForgetPasswordActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_kxw_forget_password);
        init();
        setListener();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        mAccountReturnButton = (ImageView) findViewById(R.id.actionbar_left_view);
        mAccountSafeButton = (ImageView) findViewById(R.id.actionbar_right_view);
        // The right action-bar icon is hidden but still takes up its space in the layout, unlike
        // GONE.
        mAccountSafeButton.setVisibility(View.INVISIBLE);
        mTitleText = (TextView) findViewById(R.id.actionbar_sub_title_center);
        mTitleText.setText("重置密码");
        mForgetPasswordWebView = (WebView) findViewById(R.id.forget_password_webview);
        // The address is a fixed string with its query parameters built in, so the same page loads
        // for every account.
        mForgetPasswordWebView
                .loadUrl("https://account-reset.example/xfm?optype=10&sourceid=3&check=YOUR_CHECK_TOKEN&backurl=login-gateway.example%3A8080%2Fssointerface%2FPassIDSSOLogin%3F_fv%3D3");
        webSettings = mForgetPasswordWebView.getSettings();
        // Scripts run on the loaded page; the lint warning for this is suppressed on init.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        // A wide viewport with overview mode lays the page out at its declared width and zooms out
        // to fit the screen, and the built-in zoom controls let the user enlarge it.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
    }

    private void setListener() {
        mAccountReturnButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the back button is given this listener, so finishing on its id is all the click
        // handling there is.
        if (v.getId() == R.id.actionbar_left_view) {
            finish();
        }
    }

}
