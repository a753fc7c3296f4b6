/*
 * Accepts a region set only when its soul region's type name is registered in SupportSoul.
 */
package com.neusoft.html.view.region;

class SupportSoulFilter implements RegionFilter {

	@Override
	public boolean accepts( RegionSet region ) {
		return SupportSoul.isSupportSoul( region.getSoulRegion().getTypeName() );
	}

}
