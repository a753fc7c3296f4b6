package com.neusoft.html.style;

/**
 * 样式项的键：字体的各项样式按键存取
 */
public enum StyleKey {
	BASE_FONT_SIZE, FONT_RELATIVE_SIZE, LINE_RELATIVE_HEIGHT,
	FONT_FAMILY, FONT_STYLE, FONT_WEIGHT, FONT_COLOR, FONT_ALPHA, FONT_FLOAT;
}
