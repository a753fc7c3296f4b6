package com.cmic.numberportable.ui.component;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * 盖在页面上的加载圈：show时加到所给布局之上，hidden时移除
 */
public class SettingLoadingProgressBarView {

	private final FrameLayout mView;

	public SettingLoadingProgressBarView(Context context) {
		mView = new FrameLayout(context);
		mView.setClickable(true);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		mView.addView(new ProgressBar(context), params);
	}

	public void show(ViewGroup parent) {
		if (mView.getParent() == null) {
			parent.addView(mView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
		}
	}

	public void hidden() {
		if (mView.getParent() != null) {
			((ViewGroup) mView.getParent()).removeView(mView);
		}
	}
}
