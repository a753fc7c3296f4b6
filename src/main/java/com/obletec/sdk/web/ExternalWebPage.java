package com.obletec.sdk.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 外部H5页面：整页承载ExternalWebFragment，地址取自LOADING_URL_TAG
 */
public class ExternalWebPage extends WebBaseActivity {
    public static final String LOADING_URL_TAG = "LOADING_URL_TAG";
    public static final String LOADING_URL_NEEDCACHE_TAG = "LOADING_URL_NEEDCACHE_TAG";

    private ExternalWebFragment mWebFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout content = new FrameLayout(this);
        content.setId(View.generateViewId());
        setContentView(content);

        Intent intent = getIntent();
        mWebFragment = new ExternalWebFragment();
        mWebFragment.setSupprotPullRefresh(intent.getBooleanExtra("supportRefresh", true));
        mWebFragment.setIsLoadNointernetHtml(intent.getBooleanExtra("load_nointernethtml", false));
        mWebFragment.setIsNeedCache(intent.getStringExtra(LOADING_URL_NEEDCACHE_TAG));
        mWebFragment.setUrl(intent.getStringExtra(LOADING_URL_TAG));
        getSupportFragmentManager().beginTransaction().replace(content.getId(), mWebFragment).commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 网页能后退时先后退
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebFragment != null && !mWebFragment.onBackPressed()) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mWebFragment != null) {
            mWebFragment.onWebActivityResult(requestCode, resultCode, data);
        }
    }
}
