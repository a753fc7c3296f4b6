/*
 * A straight line segment drawn with a Paint supplied by the caller.
 */
package com.neusoft.html.elements.support.render;

import android.graphics.Canvas;
import android.graphics.Paint;

public class LineShape implements Renderable {
	
	public float startX, startY;
	public float endX, endY;
	public int strokeWidth;
	public Paint paint;
	
	public LineShape(float startX, float startY, float endX, float endY, int strokeWidth, Paint paint){
		this.startX = startX;
		this.startY = startY;
		this.endX = endX;
		this.endY = endY;
		this.strokeWidth = strokeWidth;
		this.paint = paint;
	}

	/**
	 * The offsets are ignored, so the line is drawn at its stored coordinates. release keeps the
	 * paint reference.
	 */
	@Override
	public void draw(float offsetX, float offsetY, Canvas g) {
		g.drawLine(startX, startY, endX, endY, paint);
	}

	@Override
	public void release() {
	}
}
