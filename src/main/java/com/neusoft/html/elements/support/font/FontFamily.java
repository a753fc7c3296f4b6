/*
 * Font family style value holding a family name, with the system font name as default.
 */
package com.neusoft.html.elements.support.font;

import com.neusoft.html.style.StyleKey;

public class FontFamily extends StyleValue {
	public FontFamily() {
		key = StyleKey.FONT_FAMILY;
		value = FontFactory.SYSTEM_NORMAL;
	}
	
	public FontFamily(String name) {
		key = StyleKey.FONT_FAMILY;
		value = name;
	}
}
