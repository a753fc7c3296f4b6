package com.lorbemex.huilife.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 自动轮播的 ViewPager: 显示在窗口上时每隔几秒翻到下一页, 到最后一页后回到第一页.
 */
public class AutoScrollViewPager extends ViewPager {

	private static final long INTERVAL = 4000;

	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			if (getAdapter() != null && getAdapter().getCount() > 1) {
				setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount());
			}
			postDelayed(this, INTERVAL);
		}
	};

	public AutoScrollViewPager(Context context) {
		super(context);
	}

	public AutoScrollViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		postDelayed(next, INTERVAL);
	}

	@Override
	protected void onDetachedFromWindow() {
		removeCallbacks(next);
		super.onDetachedFromWindow();
	}
}
