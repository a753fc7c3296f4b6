/*
 * Horizontal scroll view with a bounce effect. When the content is scrolled to either end, a drag
 * moves the first child directly by the finger's movement through layout(), and its original
 * bounds are saved in normal. On release the child is laid back at those bounds with a short
 * translate animation. The effect runs only while isScroll is true, and requires a child found at
 * inflation.
 */
package com.cmic.numberportable.ui.component;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

/**
 * 带回弹效果的水平滑动视图控件
 *
 */

public class ElasticHScrollView extends HorizontalScrollView {
	/**
	 * The first child, captured once in onFinishInflate; the view falls back to plain scrolling
	 * while it is null.
	 */
	private View inner;

	private float x;

	/**
	 * The child's bounds before the current drag; empty means the child is not displaced.
	 */
	private Rect normal = new Rect();

	private boolean isScroll = true;

	public ElasticHScrollView(Context context) {
		super(context);
	}

	public ElasticHScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void IsScroll(boolean isScroll) {
		this.isScroll = isScroll;
	}

	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			inner = getChildAt(0);
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Key events are reported as consumed only if the default handling consumed them.
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN: {
			x = ev.getX();
		}
			break;

		default:
			break;
		}

		// Stops ancestors from intercepting this gesture, so a parent scroll container does not
		// take horizontal drags away.
		getParent().requestDisallowInterceptTouchEvent(true);
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {

		if (inner == null) {
			return super.onTouchEvent(ev);
		}

		if (isScroll) {
			commOnTouchEvent(ev);
		}

		return super.onTouchEvent(ev);
	}

	public void commOnTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		switch (action) {
		case MotionEvent.ACTION_DOWN: {
			x = ev.getX();
			
		}
			break;

		case MotionEvent.ACTION_UP: {
			if (isNeedAnimation()) {
				animation();
			}
		}
			break;

		case MotionEvent.ACTION_MOVE: {

			float preX = x;
			float nowX = ev.getX();
			// Positive when the finger moves left; the child is shifted left by the same amount.
			int deltaX = (int) (preX - nowX);

			x = nowX;

			if (isNeedMove()) {
				// Records the original bounds only on the first displaced move of a drag.
				if (normal.isEmpty()) {
					normal.set(inner.getLeft(), inner.getTop(),
							inner.getRight(), inner.getBottom());

				}
				inner.layout(inner.getLeft() - deltaX,
						inner.getTop(), inner.getRight() - deltaX,
						inner.getBottom());
			}
		}
		}
	}

	public void animation() {
		// Animates from the child's current left to its original left over 50 ms, then lays it out
		// at the original bounds and clears normal.
		TranslateAnimation TranslateAnimation = new TranslateAnimation(
				inner.getLeft(), normal.left, 0, 0);
		TranslateAnimation.setDuration(50);
		inner.startAnimation(TranslateAnimation);

		inner.layout(normal.left, normal.top, normal.right, normal.bottom);
		normal.setEmpty();
	}

	public boolean isNeedAnimation() {
		return !normal.isEmpty();
	}

	public boolean isNeedMove() {

		// The largest possible scroll: for example, a 800 px child in a 300 px view gives 500, so
		// displacement happens only at scrollX 0 or 500.
		int offset = inner.getMeasuredWidth() - getWidth();
		int scrollX = getScrollX();

		if (scrollX == 0 || scrollX == offset) {
			return true;
		}

		return false;
	}
}
