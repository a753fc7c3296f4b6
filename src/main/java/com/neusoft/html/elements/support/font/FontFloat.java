/*
 * Float style value holding an ImageAlignment under the FONT_FLOAT key, with NONE as default.
 */
package com.neusoft.html.elements.support.font;

import com.neusoft.html.style.StyleKey;
import com.neusoft.html.elements.support.css.ImageAlignment;

public class FontFloat extends StyleValue {
	public FontFloat() {
		key = StyleKey.FONT_FLOAT;
		value = ImageAlignment.NONE;
	}
	
	public FontFloat(ImageAlignment align) {
		key = StyleKey.FONT_FLOAT;
		value = align;
	}
}
