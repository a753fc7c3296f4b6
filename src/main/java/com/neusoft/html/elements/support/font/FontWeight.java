/*
 * Bold flag held as a Boolean style value, false by default. FontFactory turns true into fake bold
 * text.
 */
package com.neusoft.html.elements.support.font;

import com.neusoft.html.style.StyleKey;

public class FontWeight extends StyleValue {
	public FontWeight() {
		key = StyleKey.FONT_WEIGHT;
		value = Boolean.FALSE;
	}
	
	public FontWeight(boolean bold) {
		key = StyleKey.FONT_WEIGHT;
		value = Boolean.valueOf(bold);
	}
}
