/*
 * Runs the clear-cache flow on the settings screen. Tapping the clear-cache entry dims the screen
 * with an overlay and shows a bottom confirm popup. Confirming starts a worker thread that clears
 * AppCache; that thread then messages ClearCacheHandler, which shows the success toast. The popup
 * is built once and reused, and the overlay fades out again in onDismiss.
 */
package com.lorbemex.huilife.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.lorbemex.huilife.R;
import com.lorbemex.huilife.activities.base.BaseActivity;
import com.lorbemex.huilife.util.AnimUtil;
import com.lorbemex.huilife.util.AppCache;
import com.lorbemex.huilife.util.LogUtil;
import com.lorbemex.huilife.widget.BottomPop;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

@ContentView(R.layout.activity_setting)
public class SettingActivity extends BaseActivity  implements   PopupWindow.OnDismissListener{
	@ViewInject(R.id.overlay)
	private ImageView overlay;
	private BottomPop bottomPop;
	@ViewInject(R.id.root)
	private LinearLayout root;
	Handler clearHandler = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built here on the main thread, so its messages and the toast they trigger run there
		// rather than on ClearCacheTask's thread.
		clearHandler = new ClearCacheHandler(this);
	}

	@Override
	public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
		return super.onCreateView(parent, name, context, attrs);
	}

	@Override
	public View onCreateView(String name, Context context, AttributeSet attrs) {
		return super.onCreateView(name, context, attrs);
	}

	@OnClick(R.id.tv_clearCache)
	public void onViewClick(View v) {
		switch (v.getId()) {
		case R.id.tv_clearCache:
			overlay.setVisibility(View.VISIBLE);
			overlay.startAnimation(AnimUtil.createAlphaAnimation(0f, 0.6f, 500));
			// Created on the first tap only; later taps reuse the same popup and confirm listener.
			if(bottomPop == null){
				bottomPop = new BottomPop(this, this,false);
				bottomPop.setClickListener(new BottomPop.ConfirmClickListener() {
					
					@Override
					public void onConfirm() {

						new ClearCacheTask().start();
					}
					
				});
			}
			bottomPop.showAtLocation(root, Gravity.BOTTOM, 0, 0);
			break;
			
		default:
			break;
		}
	}

	@Override
	public void onDismiss() {
		// Reverses the 0 to 0.6 alpha fade that started when the popup opened.
		overlay.startAnimation(AnimUtil.createAlphaAnimation(0.6f, 0f, 500));
		overlay.setVisibility(View.GONE);
	}
	private class ClearCacheTask extends Thread{
		@Override
			public void run() {
				super.run();
				LogUtil.d("INTO CLEARCACHE");
				AppCache.getInstance().clearCache();
				clearHandler.sendEmptyMessage(0);
			}
	}
}
