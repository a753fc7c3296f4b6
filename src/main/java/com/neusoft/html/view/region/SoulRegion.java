/*
 * Base for page regions with a type name; draw does nothing unless a subclass overrides it.
 */
package com.neusoft.html.view.region;

import android.graphics.Canvas;

public abstract class SoulRegion {
	protected static String	soulName	= "Soul";

	public SoulRegion() {
		super();
	}

	public void draw( Canvas canvas ) {

	}

	public abstract String getTypeName();

}
