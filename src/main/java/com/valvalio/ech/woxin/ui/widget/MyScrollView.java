/*
 * A ScrollView that reports its vertical offset to a single listener during touches, and keeps
 * reporting after the finger lifts until the offset stops changing.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
	private OnScrollListener onScrollListener;
	private int lastScrollY;
	/**
	 * Reads getScrollY; while the value keeps changing it posts itself again every 5 ms, and it
	 * reports each reading, including the final one.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			int scrollY = MyScrollView.this.getScrollY();
			if (lastScrollY != scrollY) {
				lastScrollY = scrollY;
				handler.sendMessageDelayed(handler.obtainMessage(), 5);
			}
			if (onScrollListener != null) {
				onScrollListener.onScroll(scrollY);
			}

		}

	};
	public MyScrollView(Context context) {
		super(context, null);
	}
	public MyScrollView(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}
	public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public void setOnScrollListener(OnScrollListener onScrollListener) {
		this.onScrollListener = onScrollListener;
	}
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (onScrollListener != null) {
			lastScrollY = getScrollY();
			onScrollListener.onScroll(lastScrollY);
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			// Starts polling 20 ms after the finger lifts, so fling motion is still reported.
			handler.sendMessageDelayed(handler.obtainMessage(), 20);
			break;
		}
		return super.onTouchEvent(ev);
	}
	/**
	 * 滚动监听接口
	 */
	public interface OnScrollListener {
		public void onScroll(int scrollY);
	}
}
