/*
 * An expandable list that measures to the full height of all its rows instead of scrolling within
 * a bounded height, so it can sit inside another scrolling parent.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

public class MaxExpandableListView extends ExpandableListView {

	public MaxExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MaxExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaxExpandableListView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Integer.MAX_VALUE >> 2 keeps the top two bits free for the MeasureSpec mode; the width
		// spec passes through unchanged.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
