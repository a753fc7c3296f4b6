/*
 * Gradient axis and direction, named from the side where the start color is drawn.
 */
package com.neusoft.html.elements.support.render;

public enum GradientDirection {

	LEFT_RIGHT, 
	RIGHT_LEFT, 
	TOP_BOTTOM, 
	BOTTOM_TOP	;
}
