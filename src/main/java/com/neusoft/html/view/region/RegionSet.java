/*
 * Pairs a soul region with the rectangles it covers and answers nearness and vertical-extent
 * queries over them. Loading this class registers the book-digest and footnote type names with
 * SupportSoul, so supportSoulOnly accepts those region types.
 */
package com.neusoft.html.view.region;

public class RegionSet {
	public static RegionFilter	acceptAll		= new AcceptAllFilter();
	public static RegionFilter	supportSoulOnly	= new SupportSoulFilter();
	static {
		SupportSoul.addSupportSoul( SupportSoul.BookDigest );
		SupportSoul.addSupportSoul( SupportSoul.FootNote );
	}
	private SoulRegion			soulRegion;
	private Rectangle[]			rectangles;
	private float[]				yRange;

	public RegionSet( SoulRegion soulRegion, Rectangle[] rectangles ) {
		super();
		this.soulRegion = soulRegion;
		this.rectangles = rectangles;
	}

	public SoulRegion getSoulRegion() {
		return soulRegion;
	}

	/**
	 * Returns true at the first rectangle whose larger axis gap is below distance + 1; with
	 * distance 5, a gap of 5.5 still counts as near.
	 */
	public boolean isNear( int x, int y, int distance ) {
		if( rectangles == null ) {
			return false;
		}

		float tDistance = Integer.MAX_VALUE;
		for( Rectangle rect : rectangles ) {
			float d1x = 0;
			if( rect.left > x )
				d1x = rect.left - x;
			else if( rect.right < x )
				d1x = x - rect.right;
			float d1y = 0;
			if( rect.top > y )
				d1y = rect.top - y;
			else if( rect.bottom < y )
				d1y = y - rect.bottom;

			tDistance = Math.min( tDistance, Math.max( d1x, d1y ) );

			if( tDistance < distance + 1 ) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Computed on the first call and cached, so later edits to the rectangles are not seen; with
	 * no rectangles the range stays {0, 0}.
	 */
	public float[] getYRange() {
		if( yRange != null )
			return yRange;
		yRange = new float[ 2 ];
		if( rectangles != null && rectangles.length > 0 ) {
			yRange[ 0 ] = rectangles[ 0 ].top;
			yRange[ 1 ] = rectangles[ 0 ].bottom;
			for( Rectangle rect : rectangles ) {
				if( yRange[ 0 ] > rect.top )
					yRange[ 0 ] = rect.top;
				if( yRange[ 1 ] < rect.bottom )
					yRange[ 1 ] = rect.bottom;
			}
		}
		return yRange;
	}

	public Rectangle[] getRectangles() {
		return rectangles;
	}
}
