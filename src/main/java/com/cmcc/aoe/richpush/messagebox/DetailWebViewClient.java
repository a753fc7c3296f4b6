/*
 * WebViewClient for the detail activity that hooks page finish, url loading and resource loads;
 * all three handlers are native.
 */
package com.cmcc.aoe.richpush.messagebox;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ali.fixHelper;

/**
 * 详情页的WebViewClient
 *
 */
class DetailWebViewClient extends WebViewClient {
	/** 详情页 */
	AOEMessagDetailActivity activity;

	static {
		fixHelper.fixfunc(new int[] { 1909, 1910, 1911, 1912 });
	}

	DetailWebViewClient(AOEMessagDetailActivity cxt) {
		activity = cxt;
	}

	@Override
	public native void onPageFinished(WebView view, String url);

	/**
	 * Returning true tells the WebView the host handled the url and stops it loading there;
	 * returning false lets it load.
	 */
	@Override
	public native boolean shouldOverrideUrlLoading(WebView view, String url);

	@Override
	public native void onLoadResource(WebView view, String url);
}
