/*
 * A filled rounded rectangle drawn at its stored bounds plus the draw offsets. Its color is either
 * a fixed int with a separate night-mode color, or a resource name that is resolved on each draw.
 */
package com.neusoft.html.elements.support.render;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import com.neusoft.html.AppConfig2;
import com.neusoft.html.Resource;
import com.neusoft.html.elements.support.css.CssValues;

public class RoundRectShape implements Renderable {

	protected float left;
	protected float top;
	protected float right;
	protected float bottom;
	protected int color;
	/**
	 * Corner radius used for both axes. The value 0 gives square corners until setRadius is
	 * called.
	 */
	private float radius = 0;
	private String colorName;
	private Paint paint;
	// color used while night mode is on
	private int resolvedColor;

	public RoundRectShape(float left, float top, float right, float bottom,
			int color) {

		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.color = color;
		// The night color defaults to the inverted day color.
		resolvedColor = CssValues.invertColor(color);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public RoundRectShape(float left, float top, float right, float bottom,
			int color, boolean b) {

		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.color = color;
		// b chooses whether the night color is the inverted color or the same color.
		if (b) {
			resolvedColor = CssValues.invertColor(color);
		} else {
			resolvedColor = color;
		}
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	public RoundRectShape(float left, float top, float right, float bottom,
			String colorName) {

		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		// With a name, color and resolvedColor stay 0, because draw uses the resource color
		// regardless of night mode.
		this.colorName = colorName;
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	}

	@Override
	public void release() {
		// draw must not follow release, since it uses the paint without a null check.
		this.paint = null;
	}

	public void setRadius(float radius) {
		this.radius = radius;
	}

	@Override
	public void draw(float offsetX, float offsetY, Canvas g) {

		paint.setStyle(Paint.Style.FILL);

		if (TextUtils.isEmpty(colorName)) {
			if (AppConfig2.isNightMode()) {
				paint.setColor(this.resolvedColor);
			} else {
				paint.setColor(this.color);
			}
		} else {
			paint.setColor(Resource.getColor(colorName));
		}

		RectF rect = new RectF(left + offsetX, top + offsetY, right + offsetX,
				bottom + offsetY);

		g.drawRoundRect(rect, radius, radius, paint);
	}
}
