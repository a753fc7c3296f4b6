/*
 * A single string drawn with a given Paint at its stored position plus the draw offsets.
 */
package com.neusoft.html.elements.support.render;

import android.graphics.Canvas;
import android.graphics.Paint;

public class TextShape implements Renderable {
	
	private String text;
	private float x, y, ascent;
	private Paint paint;
	
	public TextShape(String text, float x, float y, float ascent, Paint paint){
		
		this.paint = paint;
		this.x = x;
		this.y = y;
		this.text = text;
		this.ascent = ascent;
	}

	@Override
	public void draw(float offsetX, float offsetY, Canvas g) {
		
		// Null text, as after release, makes draw do nothing, so a released shape can still be
		// drawn safely.
		if(text == null)
			return;
		
		g.drawText(text, x + offsetX, y + ascent + offsetY, paint);
	}

	@Override
	public void release() {
		this.text = null;
		this.paint = null;
	}
	
	public void setText(String text){
		this.text = text;
	}
}
