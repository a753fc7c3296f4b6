/*
 * Centers the text together with its right-hand compound drawable as one block across the view's
 * width. Before each draw it measures that block, uses right padding to shrink the content area to
 * exactly the block's width, and shifts the canvas right by half the leftover space.
 */
package com.cmic.numberportable.ui.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterTextView extends TextView{
	public DrawableCenterTextView(Context context) {
		super(context);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Drawable[] compoundDrawables = getCompoundDrawables();
		if (compoundDrawables != null) {
			// Index 2 is the right drawable in getCompoundDrawables() order: left, top, right,
			// bottom.
			Drawable drawable = compoundDrawables[2];
			if (drawable != null) {
				String text = getText().toString();
				TextPaint paint = getPaint();
				float textWidth = paint.measureText(text);
				int drawablePadding = getCompoundDrawablePadding();
				int drawableWidth = 0;
				drawableWidth = drawable.getIntrinsicWidth();
				
				float bodyWidth = textWidth + drawableWidth + drawablePadding;
				// For example, a width of 300 and a body of 100 give right padding 200 and a shift
				// of 100, so the block spans 100 to 200.
				setPadding(0, 0, (int) (getWidth() - bodyWidth), 0);
				canvas.translate((getWidth() - bodyWidth) / 2, 0);
			}
		}
		super.onDraw(canvas);
	}
}
