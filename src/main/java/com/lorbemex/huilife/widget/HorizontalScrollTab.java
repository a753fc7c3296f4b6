/*
 * Horizontal scroll view whose first child is a LinearLayout of tabs; scrollToChild brings a
 * chosen tab into view near the middle.
 */
package com.lorbemex.huilife.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import com.ali.fixHelper;

/**
 * @ClassName HorizontalScrollTab
 * @Description 水平滚动的Tab
 */
public class HorizontalScrollTab extends HorizontalScrollView {
	private LinearLayout parentLayout;

	public HorizontalScrollTab(Context context) {
		super(context);
	}

	public HorizontalScrollTab(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HorizontalScrollTab(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Call after layout, since widths are 0 before it, and with a valid index. It only scrolls
	 * when the tab row is wider than the view. A tab in the left half scrolls to left − off; e.g.
	 * view 400, tab 100 and left 120 give off 150 and a target of −30, which smoothScrollTo clamps
	 * to 0. Later tabs scroll to left − off/2, or to the end once the view's width plus left
	 * reaches the row width.
	 */
	public void scrollToChild(int position) {
		parentLayout = (LinearLayout) this.getChildAt(0);
		final View child = parentLayout.getChildAt(position);

		final int width = getWidth();
		final int off = (width - child.getWidth()) / 2;
		int left = child.getLeft();
		int measuredWidth = getMeasuredWidth();

		int w = parentLayout.getWidth();
		if (w > getWidth()) {
			if (left > getWidth() / 2) {
				if (measuredWidth + left < w) {
					smoothScrollTo(left - (off / 2), 0);
				} else {
					smoothScrollTo(w, 0);
				}
			} else {
				smoothScrollTo(left - off, 0);
			}
		}
	}

	static {
		fixHelper.fixfunc(new int[] { 14648, 14649, 14650, 14651 });
	}
}
