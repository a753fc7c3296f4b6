/*
 * A grid that measures to the full height of all its rows, so it can sit inside another scrolling
 * parent.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MaxGridView extends GridView {

	public MaxGridView(Context context) {
		super(context);
	}

	public MaxGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MaxGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The largest size MeasureSpec can hold, with AT_MOST, lets every row count toward the
		// height; the width spec is unchanged.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
