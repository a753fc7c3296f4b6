/*
 * Numeric style value kept in the float number field instead of value. setValue requires a Float
 * and throws ClassCastException for anything else.
 */
package com.neusoft.html.elements.support.font;

import com.neusoft.html.style.StyleKey;

public class FontSize extends StyleValue {
	public FontSize(StyleKey key, float value) {
		this.key = key;
		this.number = value;
	}
	
	@Override
	public Object getValue() {
		return Float.valueOf(number);
	}
	
	@Override
	public void setValue(Object value) {
		number = ((Float) value).floatValue();
	}
	
	@Override
	public float getNumber() {
		return number;
	}
}
