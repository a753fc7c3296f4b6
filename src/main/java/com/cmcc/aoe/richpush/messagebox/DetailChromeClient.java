/*
 * WebChromeClient for the detail activity that overrides showing and hiding a custom view, such as
 * full-screen video; both handlers are native.
 */
package com.cmcc.aoe.richpush.messagebox;

import android.view.View;
import android.webkit.WebChromeClient;

import com.ali.fixHelper;

class DetailChromeClient extends WebChromeClient{
	AOEMessagDetailActivity activity;
	
	static {
		fixHelper.fixfunc(new int[] { 1945, 1946, 1947 });
	}

	DetailChromeClient(AOEMessagDetailActivity cxt) {
		activity = cxt;
	}
	
	@Override
	public native void onShowCustomView(View view, CustomViewCallback callback);
	@Override
	public native void onHideCustomView();
}
