package com.neusoft.html.elements.support.border;

/**
 * 边框四个角的圆角半径
 */
public class BorderRadius {
	public final float topLeft;
	public final float topRight;
	public final float bottomLeft;
	public final float bottomRight;

	public BorderRadius(float topLeft, float topRight, float bottomLeft, float bottomRight) {
		this.topLeft = topLeft;
		this.topRight = topRight;
		this.bottomLeft = bottomLeft;
		this.bottomRight = bottomRight;
	}
}
