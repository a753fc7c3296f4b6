/*
 * Keeps a shared static list of region type names that supportSoulOnly accepts. Adding a name
 * twice stores it twice, and one remove call drops only one copy.
 */
package com.neusoft.html.view.region;

import java.util.ArrayList;
import java.util.List;

public class SupportSoul {
	public static final String BookDigest = "BookDigest";
	public static final String TextAnnotion = "TextAnnotion";
	public static final String FootNote = "FootNote";
	public static final String TextSelect = "TextSelect";

	private static final List	SUPPOR_SOULS	= new ArrayList();

	public SupportSoul() {
		super();
	}

	public static void addSupportSoul( String name ) {
		SUPPOR_SOULS.add( name );
	}

	public static boolean isSupportSoul( String name ) {
		return SUPPOR_SOULS.contains( name );
	}

	public static void removeSupportSoul( String name ) {
		SUPPOR_SOULS.remove( name );
	}

}
