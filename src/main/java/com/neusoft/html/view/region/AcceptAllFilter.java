/*
 * A region filter whose accepts method returns true for any region set.
 */
package com.neusoft.html.view.region;

class AcceptAllFilter implements RegionFilter {

	@Override
	public boolean accepts( RegionSet region ) {
		return true;
	}

}
