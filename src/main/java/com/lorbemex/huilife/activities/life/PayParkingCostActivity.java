package com.lorbemex.huilife.activities.life;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.http.CoreHttpClient;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

/**
 * 停车缴费: 后台的停车缴费页 (后台地址之下的 /payParkingCost), 页内链接仍在本页打开.
 */
@ContentView(R.layout.activity_banner)
public class PayParkingCostActivity extends BaseActivity {

	@ViewInject(R.id.wv_banner)
	private WebView wv_banner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initTitle("", "停车缴费");
		tv_smalltitle.setVisibility(View.VISIBLE);
		wv_banner.getSettings().setJavaScriptEnabled(true);
		wv_banner.setWebViewClient(new WebViewClient());
		wv_banner.loadUrl(CoreHttpClient.getBaseUrl() + "/payParkingCost");
	}
}
