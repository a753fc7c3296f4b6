/*
 * Hosts a ProgressCircle with a percentage label centred over it. init must run after layout,
 * because it reads the container's own size to place the ring.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ProgressCircleContainer extends RelativeLayout {
	public ProgressCircleContainer(Context context) {
		super(context);

	}

	public ProgressCircleContainer(Context context, AttributeSet attrs) {
		super(context, attrs);

	}

	public ProgressCircleContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

	}

	/**
	 * middle is a percent: 70 becomes 0.7 for the gradient and the text "70%". The ring is centred
	 * in this view with radius height/2.5, so a 250px-tall container gives 100px; before layout
	 * these sizes are 0. Each call adds another circle and another label.
	 */
	public void init(Context context, int middle, int brighterColor) {
	

		addView(new ProgressCircle(context, (getRight() - getLeft()) / 2.0f, (getBottom() - getTop())/ 2.0f, getHeight() / 2.5f, brighterColor,  middle/100.0f), new LayoutParams(
				LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		
		TextView textview = new TextView(context);
		
		LayoutParams rllp = new LayoutParams(
				LayoutParams.WRAP_CONTENT /* width */,
				LayoutParams.WRAP_CONTENT /* height */);

		// 30sp text, centred in the container over the ring.
		textview.setTextSize(30);
		textview.setText(middle + "%");

		rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
		addView(textview, rllp);
	}
}
