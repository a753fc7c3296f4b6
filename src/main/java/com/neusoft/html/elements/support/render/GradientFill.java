/*
 * Paints a rectangle with a linear two-color gradient by drawing one solid line per pixel step
 * along the chosen direction. The colors come from named resources when both names are non-empty,
 * and from the default start and end fields otherwise. Each ARGB channel is interpolated
 * separately with integer arithmetic.
 */
package com.neusoft.html.elements.support.render;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;

import com.neusoft.html.Resource;

public class GradientFill implements Renderable {

	protected int left;
	protected int top;
	protected int right;
	protected int bottom;

	/**
	 * Fallback colors used when either color name is empty. This class never assigns them, so they
	 * are 0.
	 */
	private int defaultStartColor;
	private int defaultEndColor;

	private String startColorName;
	private String endColorName;

	private Paint paint;
	private GradientDirection direction;

	public GradientFill(int left, int top, int right, int bottom,
			String startColorName, String endColorName, GradientDirection dir) {

		this.left = left;
		this.top = top;
		this.right = right;
		this.bottom = bottom;

		this.startColorName = startColorName;
		this.endColorName = endColorName;

		this.direction = dir;

		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		paint.setStyle(Paint.Style.FILL);
	}

	/**
	 * The paint is null after release, so draw must not be called again.
	 */
	@Override
	public void release() {
		this.paint = null;
	}

	@Override
	public void draw(float offsetX, float offsetY, Canvas g) {

		int color1, color2;

		color1 = defaultStartColor;
		color2 = defaultEndColor;

		// The names override the default colors only as a pair, and they are resolved through
		// Resource.getColor on every draw.
		if (!TextUtils.isEmpty(startColorName)
				&& !TextUtils.isEmpty(endColorName)) {
			color1 = Resource.getColor(startColorName);
			color2 = Resource.getColor(endColorName);
		}

		int alpha1 = Color.alpha(color1);
		int red1 = Color.red(color1);
		int green1 = Color.green(color1);
		int blue1 = Color.blue(color1);

		int alpha2 = Color.alpha(color2);
		int red2 = Color.red(color2);
		int green2 = Color.green(color2);
		int blue2 = Color.blue(color2);

		int alpha = alpha1;
		int red = red1;
		int green = green1;
		int blue = blue1;

		int alphaDelta = 0;
		int redDelta = 0;
		int greenDelta = 0;
		int blueDelta = 0;

		// height is the divisor for both vertical directions, so bottom must be greater than top.
		int height = bottom - top;

		// each channel is interpolated linearly, one line per pixel
		if (direction == GradientDirection.BOTTOM_TOP) {

			alphaDelta = alpha2 - alpha1;
			redDelta = red2 - red1;
			greenDelta = green2 - green1;
			blueDelta = blue2 - blue1;

			int i = bottom;
			do {

				// Progress is measured from the bottom row, which puts the start color at the
				// bottom. Rows run from bottom up to top, inclusive.
				alpha = alpha1 + (alphaDelta * (bottom - i)) / height;
				red = red1 + (redDelta * (bottom - i)) / height;
				green = green1 + (greenDelta * (bottom - i)) / height;
				blue = blue1 + (blueDelta * (bottom - i)) / height;

				int color = Color.argb(alpha, red, green, blue);

				paint.setColor(color);

				g.drawLine(left, i, right, i, paint);
				i--;
			} while (i >= top);

		} else if (direction == GradientDirection.TOP_BOTTOM) {

			alphaDelta = alpha2 - alpha1;
			redDelta = red2 - red1;
			greenDelta = green2 - green1;
			blueDelta = blue2 - blue1;

			int i = top;
			do {

				// For example, with top 0, bottom 10 and alpha going from 0 to 255, row 5 gets 0 +
				// 255*5/10 = 127 after integer division, and row 10 gets the full 255.
				alpha = alpha1 + (alphaDelta * (i - top)) / height;
				red = red1 + (redDelta * (i - top)) / height;
				green = green1 + (greenDelta * (i - top)) / height;
				blue = blue1 + (blueDelta * (i - top)) / height;

				int color = Color.argb(alpha, red, green, blue);

				paint.setColor(color);

				g.drawLine(left, i, right, i, paint);
				i++;
			} while (i <= bottom);

		} else if (direction == GradientDirection.RIGHT_LEFT) {

			// width is the divisor for the horizontal directions, so right must be greater than
			// left.
			int width = right - left;

			alphaDelta = alpha2 - alpha1;
			redDelta = red2 - red1;
			greenDelta = green2 - green1;
			blueDelta = blue2 - blue1;

			int i = right;
			do {

				// Columns run from right down to left, inclusive, with the start color at the
				// right edge.
				alpha = alpha1 + (alphaDelta * (right - i)) / width;
				red = red1 + (redDelta * (right - i)) / width;
				green = green1 + (greenDelta * (right - i)) / width;
				blue = blue1 + (blueDelta * (right - i)) / width;

				int color = Color.argb(alpha, red, green, blue);

				paint.setColor(color);

				g.drawLine(i, top, i, bottom, paint);
				i--;
			} while (i >= left);

		} else {

			// LEFT_RIGHT and any other value, including null, end up here. Columns run from left
			// up to, but not including, right.
			int width = right - left;

			alphaDelta = alpha2 - alpha1;
			redDelta = red2 - red1;
			greenDelta = green2 - green1;
			blueDelta = blue2 - blue1;

			int i = left;
			do {

				alpha = alpha1 + (alphaDelta * (i - left)) / width;
				red = red1 + (redDelta * (i - left)) / width;
				green = green1 + (greenDelta * (i - left)) / width;
				blue = blue1 + (blueDelta * (i - left)) / width;

				int color = Color.argb(alpha, red, green, blue);

				paint.setColor(color);

				g.drawLine(i, top, i, bottom, paint);
				i++;
			} while (i < right);
		}
	}
}
