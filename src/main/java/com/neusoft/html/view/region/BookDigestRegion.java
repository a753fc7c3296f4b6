/*
 * Draws a book-digest mark as underlines under the rectangles given with its annotation.
 * Consecutive non-null rectangles whose bottoms match form one run. Each run becomes a single line
 * along the first rectangle's bottom, from its left edge to the right edge of the last matching
 * rectangle.
 */
package com.neusoft.html.view.region;

import android.graphics.Canvas;
import android.graphics.Paint;

import com.neusoft.html.view.annotion.BookNoteAnnotation;

public class BookDigestRegion extends SoulRegion {
	private BookNoteAnnotation	annotation;
	private Rectangle[]			rectangles;
	private Paint				paint;

	public BookDigestRegion( BookNoteAnnotation annotation, Rectangle[] rectangles, Paint paint ) {
		super();
		this.annotation = annotation;
		this.rectangles = rectangles;
		this.paint = paint;
	}

	public BookNoteAnnotation getAnnotation() {
		return annotation;
	}

	@Override
	public void draw( Canvas canvas ) {
		if( rectangles == null ) {
			return;
		}
		if( paint == null ) {
			return;
		}
		for( int i = 0; i < rectangles.length; ) {
			if( rectangles[ i ] == null ) {
				i++;
				continue;
			}
			Rectangle headRec = rectangles[ i ];
			Rectangle lastRec = rectangles[ i ];
			int j = i + 1;
			for( ; j < rectangles.length; j++ ) {
				if( rectangles[ j ] == null ) {
					continue;
				}
				// Bottoms within 0.01 count as one line, so bottoms 20, 20 and 40 give two lines,
				// the first spanning both rectangles with bottom 20. Null entries are skipped
				// without ending a run.
				if( Math.abs( headRec.bottom - rectangles[ j ].bottom ) < 0.01 ) {
					lastRec = rectangles[ j ];
					i = j;
				} else {
					break;
				}
			}

			canvas.drawLine( headRec.left, headRec.bottom, lastRec.right, headRec.bottom, paint );

			i = j;
		}

	}

	@Override
	public String getTypeName() {
		return SupportSoul.BookDigest;
	}
}
