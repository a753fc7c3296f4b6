/*
 * Draws a footnote marker: the bitmap at the rectangle's top-left corner, then the annotation's
 * paragraph note count at the rectangle's centre, in the colour the paint had at construction.
 */
package com.neusoft.html.view.region;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.neusoft.html.view.annotion.NoteMarkAnnotation;

public class FootNoteRegion extends SoulRegion {
	private NoteMarkAnnotation	annotation;
	private Bitmap				bitmap;
	private Rectangle			rectangle;
	private Paint				paint;
	private int					textColor;
	private RegionSet			regionSet;

	public FootNoteRegion( NoteMarkAnnotation annotation, Bitmap bitmap, Rectangle rectangle, Paint paint ) {
		super();
		this.annotation = annotation;
		this.bitmap = bitmap;
		this.rectangle = rectangle;
		this.paint = paint;
		// The paint must be non-null here; its colour is saved so draw can reset the paint to it
		// before writing the count.
		this.textColor = paint.getColor();
	}

	public NoteMarkAnnotation getAnnotation() {
		return annotation;
	}

	@Override
	public void draw( Canvas canvas ) {
		if( bitmap != null && !bitmap.isRecycled() && rectangle != null ) {
			canvas.drawBitmap( bitmap, rectangle.left, rectangle.top, paint );
			Paint.FontMetrics metrics = paint.getFontMetrics();
			float dt = metrics.top;
			float db = metrics.bottom;
			// Centres the text vertically from the font metrics: with centre 50, top -20 and
			// bottom 5, the baseline is 50 + 10 - 2.5, truncated to 57.
			int baseline = (int) (rectangle.centerY() - dt / 2 - db / 2);
			paint.setColor( textColor );
			String paraNoteNum = null;
			// Counts above 99 show as 99+; a count of zero or less writes no text after the
			// bitmap.
			if( annotation.getParaNoteNum() > 99 ) {
				paraNoteNum = "99+";
			} else if( annotation.getParaNoteNum() > 0 ) {
				paraNoteNum = new StringBuilder().append( annotation.getParaNoteNum() ).toString();
			} else {
				return;
			}
			canvas.drawText( paraNoteNum, rectangle.centerX(), baseline, paint );
		}
	}

	public void setRegionSet( RegionSet regionSet ) {
		this.regionSet = regionSet;
	}

	@Override
	public String getTypeName() {
		return SupportSoul.FootNote;
	}
}
