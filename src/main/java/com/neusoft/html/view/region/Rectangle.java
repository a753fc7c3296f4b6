/*
 * Float rectangle with an optional layout-box tag, plus helpers that measure how far a point lies
 * from it and pick the nearer of two rectangles. On each axis the gap is zero when the point lies
 * between the two edges, and otherwise it is the distance to the nearer edge.
 */
package com.neusoft.html.view.region;

import android.graphics.RectF;

import com.neusoft.html.layout.LayoutBox;

public class Rectangle extends RectF {

	public LayoutBox			mTag;

	public Rectangle() {
		super();
	}

	public Rectangle( float left, float top, float right, float bottom ) {
		super();
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}

	public Rectangle( LayoutBox tag ) {
		super();
		mTag = tag;
	}

	/**
	 * Copies only the four edges; the new rectangle's mTag is null.
	 */
	public Rectangle( Rectangle other ) {
		super();
		this.left = other.left;
		this.right = other.right;
		this.top = other.top;
		this.bottom = other.bottom;
	}

	/**
	 * Picks the rectangle with the smaller vertical gap, then the one with the smaller horizontal
	 * gap, and returns rec1 on a full tie. For point (5, 50), rec1 spanning y 0..10 has gap 40 and
	 * rec2 spanning y 40..60 has gap 0, so rec2 wins.
	 */
	public static Rectangle closestYPriority( Rectangle rec1, Rectangle rec2, float x, float y ) {
		float d1x = 0;
		float d2x = 0;
		if( rec1.left > x )
			d1x = rec1.left - x;
		else if( rec1.right < x )
			d1x = x - rec1.right;
		float d1y = 0;
		if( rec1.top > y )
			d1y = rec1.top - y;
		else if( rec1.bottom < y )
			d1y = y - rec1.bottom;

		if( rec2.left > x )
			d2x = rec2.left - x;
		else if( rec2.right < x )
			d2x = x - rec2.right;
		float d2y = 0;
		if( rec2.top > y )
			d2y = rec2.top - y;
		else if( rec2.bottom < y )
			d2y = y - rec2.bottom;
		return d2y != d1y ? d2y < d1y ? rec2 : rec1 : d2x < d1x ? rec2 : rec1;
	}

	// 先比较y距离，y距离相同时再比较x距离；本矩形不比另一个矩形远时返回true。
	public boolean closerThanRectYPriority( Rectangle other, float x, float y ) {
		// Gaps are truncated to int before comparing, so vertical gaps of 3.2 and 3.9 count as
		// equal and the x gaps decide.
		int d1x = 0;
		if( this.left > x )
			d1x = (int) (this.left - x);
		else if( this.right < x )
			d1x = (int) (x - this.right);
		int d1y = 0;
		if( this.top > y )
			d1y = (int) (this.top - y);
		else if( this.bottom < y )
			d1y = (int) (y - this.bottom);

		int d2x = 0;
		if( other.left > x )
			d2x = (int) (other.left - x);
		else if( other.right < x )
			d2x = (int) (x - other.right);
		int d2y = 0;
		if( other.top > y )
			d2y = (int) (other.top - y);
		else if( other.bottom < y )
			d2y = (int) (y - other.bottom);
		return d2y != d1y ? d2y >= d1y : d2x >= d1x;
	}

	public Rectangle closestXPriority( Rectangle rec1, Rectangle rec2, float x, float y ) {
		return null;
	}

	@Override
	public boolean contains( float x, float y ) {
		// A point on the right or bottom edge is outside, and a zero-width or inverted rectangle
		// contains nothing.
		return left < right && top < bottom // check for empty first
			&& x >= left && x < right && y >= top && y < bottom;
	}

	/**
	 * Returns the larger of the two truncated axis gaps; for point (0, 0) and a rectangle with
	 * left 3 and top 10, that is 10.
	 */
	public int distanceTo( float x, float y ) {
		int d1x = 0;
		if( this.left > x )
			d1x = (int) (this.left - x);
		else if( this.right < x )
			d1x = (int) (x - this.right);
		int d1y = 0;
		if( this.top > y )
			d1y = (int) (this.top - y);
		else if( this.bottom < y )
			d1y = (int) (y - this.bottom);
		return Math.min( Integer.MAX_VALUE, Math.max( d1x, d1y ) );
	}

	public int distanceToX( float x ) {
		int d1x = 0;
		if( this.left > x )
			d1x = (int) (this.left - x);
		else if( this.right < x )
			d1x = (int) (x - this.right);
		return Math.min( Integer.MAX_VALUE, d1x );
	}

	public int distanceToY( float y ) {
		int d1y = 0;
		if( this.top > y )
			d1y = (int) (this.top - y);
		else if( this.bottom < y )
			d1y = (int) (y - this.bottom);
		return Math.min( Integer.MAX_VALUE, d1y );
	}

	public void moveRelative( float dx, float dy ) {
		left += dx;
		right += dx;
		top += dy;
		bottom += dy;
	}

	/**
	 * Translates the rectangle so its top-left corner lands on (x, y), keeping width and height.
	 */
	public void moveTo( float x, float y ) {
		moveRelative( x - left, y - top );
	}

	@Override
	public void set( float left, float top, float right, float bottom ) {
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}
}
