/*
 * A GridView subclass that adds no behavior; each of its four constructors forwards its arguments
 * to the matching GridView constructor.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MenuGridView extends GridView {

	/**
	 * The fourth argument goes to GridView's four-argument constructor, which takes it as a
	 * default style resource.
	 */
	public MenuGridView(Context context, AttributeSet attrs, int defStyle,
			int mDonSpaceColor) {
		super(context, attrs, defStyle, mDonSpaceColor);
	}

	public MenuGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MenuGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MenuGridView(Context context) {
		super(context);
	}
}
