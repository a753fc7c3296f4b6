package com.neusoft.html.elements.support.css;

/**
 * Stores width, height, spacing and a unit
 * 
 */
public class Dimensions {

	/**
	 * Plain holder with no checks. The numbers start at 0 and unit stays null until setUnit is
	 * called. One unit covers all three values.
	 */
	private float width;
	private float height;
	private float spacing;
	private String unit;

	public Dimensions() {
	}

	/**
	 * @return the width
	 */
	public float getWidth() {
		return width;
	}
	public void setUnit(String unit){
		this.unit = unit;
	}
	/**
	 * @param width
	 *            the width to set
	 */
	public void setWidth(float width) {
		this.width = width;
	}

	/**
	 * @return the height
	 */
	public float getHeight() {
		return height;
	}

	/**
	 * @param height
	 *            the height to set
	 */
	public void setHeight(float height) {
		this.height = height;
	}

	/**
	 * @return the spacing
	 */
	public float getSpacing() {
		return spacing;
	}

	/**
	 * @param spacing
	 *            the spacing to set
	 */
	public void setSpacing(float spacing) {
		this.spacing = spacing;
	}

	public String getUnit() {
		return unit;
	}
    
}
