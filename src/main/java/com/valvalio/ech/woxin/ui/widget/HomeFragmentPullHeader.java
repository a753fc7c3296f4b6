/*
 * Acts as a pull-to-refresh header for a SmartRefreshLayout with no lasting refresh phase.
 * Releasing the pull ends the refresh at once, and the header hides itself when the layout returns
 * to its idle state.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

/**
 * 自定义的头部刷新
 */

public class HomeFragmentPullHeader extends LinearLayout implements RefreshHeader {




	public HomeFragmentPullHeader(Context context) {
		super(context);
		iniView(context, null, null);
	}

	public HomeFragmentPullHeader(Context context, @Nullable AttributeSet attrs) {
		super(context, attrs);
		iniView(context, attrs, null);
	}

	public HomeFragmentPullHeader(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		iniView(context, attrs, defStyleAttr);
	}

	@NonNull
	@Override
	public SpinnerStyle getSpinnerStyle() {

		// Translate moves the header together with the content as it is pulled.
		return SpinnerStyle.Translate;
	}

	@Override
	public void setPrimaryColors(int... colors) {

	}

	@NonNull
	@Override
	public View getView() {
		return this;
	}

	@Override
	public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

	}

    @Override
	public void onStartAnimator(@NonNull RefreshLayout layout, int height, int maxDragHeight) {

	}

	@Override
	public int onFinish(@NonNull RefreshLayout layout, boolean success) {
		// No extra finishing time, so the layout can close the header straight away.
		return 0;
	}

	@Override
	public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

	}

	@Override
	public boolean isSupportHorizontalDrag() {
		return false;
	}

	@Override
	public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {
		switch (newState) {
			case None:
				// None is the idle state reached after the header closes; the view is hidden
				// there.
				getView().setVisibility(GONE);
				break;
		}
	}
	/**
	 * Shared setup called by every constructor; defStyleAttr is null from the two shorter ones.
	 */
	private void iniView(Context mContext, AttributeSet attrs, Integer defStyleAttr) {


	}

	@Override
	public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
		// Ends the refresh as soon as the user lets go, so the header never stays open in a
		// refreshing state.
		refreshLayout.finishRefresh();
	}

	@Override
	public void onMoving(boolean isDragging,float percent, int offset, int height, int maxDragHeight) {
	}
}
