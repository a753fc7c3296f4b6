/*
 * Describes a box border as four separately held BorderSide objects plus a corner radius and the
 * box's own rectangle. Being a BorderSide itself, it also carries a box-wide style, color and
 * width.
 */
package com.neusoft.html.elements.support.border;

public class BorderBox extends BorderSide
{

	public BorderSide top;
	public BorderSide right;
	public BorderSide bottom;
	public BorderSide left;
	public float radius;
	
	/**
	 * Box rectangle written by setCoords; the inherited startX to endY fields are left untouched
	 * by it.
	 */
	public float originX, originY, extentX, extentY;

	public BorderBox()
	{
		super();
		this.top = new BorderSide();
		this.right = new BorderSide();
		this.bottom = new BorderSide();
		this.left = new BorderSide();
	}

	public BorderBox(BorderStyle style, int color, int width)
	{
		super(style, color,width);
		// Each side is its own object, so a later change to one side does not affect the others.
		this.top = new BorderSide(style, color,width);
		this.right = new BorderSide(style, color,width);
		this.bottom = new BorderSide(style, color,width);
		this.left = new BorderSide(style, color,width);
	}

	public BorderSide getTop()
	{
		return top;
	}

	public void setRadius(float radius)
	{
		this.radius = radius;
	}
	
	
	@Override
	public void setCoords(float startX, float startY, float endX, float endY)
	{
		originX = startX;
		originY = startY;
		extentY = endY;
		extentX = endX;
		
	}

	public BorderSide getBottom()
	{
		return bottom;
	}

	public BorderSide getRight()
	{
		return right;
	}

	public BorderSide getLeft()
	{
		return left;
	}

}
