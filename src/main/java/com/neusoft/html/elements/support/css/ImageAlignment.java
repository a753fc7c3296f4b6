/*
 * Alignment and placement values; BackgroundImage stores one as its position, falling back to
 * CENTER.
 */
package com.neusoft.html.elements.support.css;

public enum ImageAlignment {

	NONE, NORMAL, ABSOLUTE, FIXED, INLINE,

	BLOCK_LEFT, BLOCK_RIGHT, BLOCK_CENTER,

	FLOAT_LEFT, FLOAT_RIGHT,

	TOPIMAGE, LEFTIMAGE, RIGHTIMAGE,

	LEFT, RIGHT, CENTER, CENTER_LEFT, CENTER_RIGHT, TOP, BOTTOM, MIDDLE;
}
