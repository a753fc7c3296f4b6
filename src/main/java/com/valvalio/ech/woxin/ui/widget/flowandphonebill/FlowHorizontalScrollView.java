/*
 * Horizontal scroll view for the flow-query menu that reports its horizontal scroll offset to one
 * optional listener and stops scrolling parents from taking over its drags.
 */
package com.valvalio.ech.woxin.ui.widget.flowandphonebill;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

/**
 * 流量查询 menu水平滚动布局
 */
public class FlowHorizontalScrollView extends HorizontalScrollView{

	public interface ScrollChangeListener{
		void offsetX(int x);
	}
	private ScrollChangeListener mScrollChangeListener;

	public FlowHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public FlowHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public FlowHorizontalScrollView(Context context) {
		super(context);
	}
	
	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		// Only the new left offset l is passed on; the vertical values are dropped.
		if (mScrollChangeListener!=null) {
			mScrollChangeListener.offsetX(l);
		}
	}
	
	
	
	public void setScrollChangeListener(ScrollChangeListener scrollChangeListener) {
		this.mScrollChangeListener = scrollChangeListener;
	}



	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		// Once a drag moves, the parent is asked not to intercept the rest of the gesture, so an
		// enclosing vertical scroller cannot take over a horizontal swipe.
		if (action == MotionEvent.ACTION_MOVE) {
			if (getParent()!=null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		return super.onTouchEvent(ev);
	}
}
