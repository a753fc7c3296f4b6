/*
 * Holds four margin values with a unit string per side. The four-float constructor sets every unit
 * to px, the eight-argument one takes the units as given, and the boolean one only sets enabled,
 * leaving the sides at 0 and the units null. The setters change values but never units.
 */
package com.neusoft.html.elements.support.css;

import com.neusoft.html.elements.support.font.StyleValue;

/**
 * Margins
 * 文档内空隙。
 * 一个元素四周的空白边距
 */
public class Margins extends StyleValue {
	/**
	 * Only the boolean constructor sets this; the other constructors leave it false.
	 */
	public boolean enabled = false;
	public float top;
	public float right;
	public float bottom;
	public float left;

	public String topUnit;
	public String rightUnit;
	public String bottomUnit;
	public String leftUnit;

	/**
	 * Arguments run left, top, right, bottom, which differs from the order the fields are declared
	 * in.
	 */
	public Margins(float left, float top, float right, float bottom) {
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.left = left;
		this.topUnit = "px";
		this.rightUnit = "px";
		this.bottomUnit = "px";
		this.leftUnit = "px";
	}
	public Margins(float left, float top, float right, float bottom, String leftUnit, String topUnit, String rightUnit, String bottomUnit) {
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.left = left;
		this.topUnit = topUnit;
		this.rightUnit = rightUnit;
		this.bottomUnit = bottomUnit;
		this.leftUnit = leftUnit;
	}
	public Margins(boolean enabled) {
		this.enabled = enabled;
	}
	public void setTop(float top) {
		this.top = top;
	}
	public void setMargins(float left, float top, float right, float bottom) {
		this.top = top;
		this.right = right;
		this.bottom = bottom;
		this.left = left;
	}
	public void setBottom(float bottom) {
		this.bottom = bottom;
	}
	public void setRight(float right) {
		this.right = right;
	}
	public void setLeft(float left) {
		this.left = left;
	}

}
