/*
 * Relative layout that reports whether the soft keyboard is open or closed through the default
 * EventBus. Each window focus change registers a one-shot global layout listener. On the next
 * layout, that listener compares the visible window frame height with the root view height. It
 * posts a LayoutChangeEvent when the visible height has changed since the last report.
 */
package com.melteza.filepicker;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import cn.cj.pe.event.LayoutChangeEvent;

import de.greenrobot.event.EventBus;

public class MonitorKeyboardLayout extends RelativeLayout {

	public MonitorKeyboardLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public MonitorKeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MonitorKeyboardLayout(Context context) {
		super(context);
	}

	/**
	 * Last visible height that was reported. It starts at 0, so the first nonzero measurement
	 * always posts an event.
	 */
	private int usableHeightPrevious;
	private int changedHeight;
	private int layoutHeight;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// The listener removes itself on its first call, so each focus change triggers at most one
		// check.
		ViewTreeObserver observer = getViewTreeObserver();
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				MonitorKeyboardLayout.this.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				possiblyResizeChildOfContent();
			}
		});
	}
	
	// The keyboard counts as open when the visible area is more than a quarter
	// smaller than the root view.
	private void possiblyResizeChildOfContent() {
		int usableHeightNow = computeUsableHeight();
		// Posts only when the height has changed. For example, with a root of 1920 and a visible
		// height of 1100, the difference is 820, which exceeds 480, so isOpen is true.
		if (usableHeightNow != usableHeightPrevious) {
			int usableHeightSansKeyboard = getRootView().getHeight();
			int heightDifference = usableHeightSansKeyboard - usableHeightNow;
			LayoutChangeEvent event = new LayoutChangeEvent();
			if (heightDifference > (usableHeightSansKeyboard/4)) {
				event.isOpen = true;
			} else {
				event.isOpen = false;
			}
			EventBus.getDefault().post(event);
			usableHeightPrevious = usableHeightNow;
		}
	}

	private int computeUsableHeight() {
		Rect r = new Rect();
		// Fills r with the visible part of the window, which shrinks when the keyboard covers part
		// of it.
		getWindowVisibleDisplayFrame(r);
		return (r.bottom - r.top);
	}
	
}
