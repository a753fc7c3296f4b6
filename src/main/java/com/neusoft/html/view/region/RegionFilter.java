/*
 * Predicate over region sets; RegionSet exposes an accept-all filter and a type-name filter.
 */
package com.neusoft.html.view.region;

public interface RegionFilter {
	public boolean accepts( RegionSet block );
}
