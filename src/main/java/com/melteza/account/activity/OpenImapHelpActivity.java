/*
 * Shows a help page for turning on mail-client access at one of four mail providers. The page
 * appears in a WebView under a title bar whose back icon closes the screen. The caller sets the
 * static openImapType before starting the activity. onCreate builds the title bar and passes that
 * value to show, which applies default web settings and loads the page for the type. onDestroy
 * releases the WebView.
 */
package com.melteza.account.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import cn.cj.pe.R;

import ralrivia.mail139.common.base.BaseFragmentActivity;
import ralrivia.mail139.common.skin.SkinManager;
import ralrivia.mail139.common.view.ActionBarTitle;
import ralrivia.mail139.common.view.webview.setting.WebDefaultSettingsImpl;

public class OpenImapHelpActivity extends BaseFragmentActivity {
    public static final String OPENIMAPTYPE = "OpenImapType";
    /**
     * Static and read only in onCreate, so it must be assigned before the activity starts. Nothing
     * here resets it, so a later launch reuses the last value set.
     */
    public static OpenImapType openImapType;
    ActionBarTitle mTitleActionBar;
    private WebView mWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pe_sdk_open_imap_help_activity);
        mTitleActionBar = (ActionBarTitle) findViewById(R.id.actionbar_title);
        mTitleActionBar.setTitle("设置授权方法介绍");
        SkinManager.getInstance().setViewBackgroundColor(mTitleActionBar,false);
        SkinManager.getInstance().setImageViewResource(mTitleActionBar.getLeftHeadIcon().getImageView(),"pe_sdk_ic_actionbar_back");
        mTitleActionBar.getLeftHeadIcon().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        show(openImapType);
    }

    /**
     * A null or unmatched type loads no page and leaves the WebView blank. Default settings are
     * applied before any page is loaded.
     */
    private void show(OpenImapType openImapType) {
        mWebView = (WebView) findViewById(R.id.pe_sdk_webview);
        WebDefaultSettingsImpl.newInstance()
                .toWebSetting(mWebView).getWebSetting();
        if (OpenImapType.QQ == openImapType) {
            mWebView.loadUrl("https://help.example/PE_app/help_qq.html");
        } else if (OpenImapType.NetEase == openImapType) {
            mWebView.loadUrl("https://help.example/PE_app/help_163.html");
        } else if (OpenImapType.SINA == openImapType) {
            mWebView.loadUrl("file:///android_asset/imap_opening_method_sina.html");
        } else if (OpenImapType.OUTLOOK == openImapType) {
            // OUTLOOK is the only type that also replaces the title set in onCreate, because its
            // page covers POP rather than IMAP.
            mTitleActionBar.setTitle("设置POP开启方法介绍");
            mWebView.loadUrl("https://help.example/PE_app/help_outlook.html");
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy runs. show is called from onCreate, so
        // mWebView is assigned by this point.
        mWebView.destroy();
        super.onDestroy();
    }

    public enum OpenImapType {
        QQ,
        NetEase,
        SINA,
        OUTLOOK,
    }
}
