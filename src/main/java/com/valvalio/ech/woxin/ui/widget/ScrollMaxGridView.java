/*
 * MaxGridView that takes every touch gesture away from its item views and its ancestors.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 拦截所有触摸事件，并禁止父组件拦截
 */
public class ScrollMaxGridView extends MaxGridView {

	public ScrollMaxGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollMaxGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollMaxGridView(Context context) {
		super(context);
	}
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Set at the down event, the flag lasts until that gesture ends; returning true sends the
		// gesture to this grid's own onTouchEvent.
		getParent().requestDisallowInterceptTouchEvent(true);
		return true;
	}

}
