/*
 * Italic flag held as a Boolean style value, false by default. FontFactory turns true into a text
 * skew.
 */
package com.neusoft.html.elements.support.font;

import com.neusoft.html.style.StyleKey;

public class FontStyle extends StyleValue {
	public FontStyle() {
		key = StyleKey.FONT_STYLE;
		value = Boolean.FALSE;
	}
	
	public FontStyle(boolean italic) {
		key = StyleKey.FONT_STYLE;
		value = Boolean.valueOf(italic);
	}
}
