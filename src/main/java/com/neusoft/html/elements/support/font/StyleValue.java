/*
 * Base style entry that pairs a StyleKey with an object value. Numeric subclasses keep their
 * amount in number instead, and callers read it through getValue or getNumber.
 */
package com.neusoft.html.elements.support.font;

import com.neusoft.html.style.StyleKey;

public class StyleValue {
	protected StyleKey key;
	protected Object value;	
	public float number;
	
	public StyleValue() {
		
	}
	
	public StyleValue(StyleKey key, Object value) {
		this.key = key;
		this.value = value;
	}
	
	public Object getValue() {
		return value;
	}
	
	public void setValue(Object value) {
		this.value = value;
	}
	
	public float getNumber() {
		return number;
	}
}
