/*
 * A float rectangle carrying an image alignment value and a weight that stays zero until setWeight
 * is called.
 */
package com.neusoft.html.view.region;

import android.graphics.RectF;

import com.neusoft.html.elements.support.css.ImageAlignment;

public class ElementRegion extends RectF {
	public ImageAlignment	element	= null;
	public float			weight;

	public ElementRegion( ImageAlignment element, float left, float top, float right, float bottom ) {
		super();
		this.element = element;
		this.left = left;
		this.right = right;
		this.top = top;
		this.bottom = bottom;
	}

	public void setWeight( float weight ) {
		this.weight = weight;
	}

}
