/*
 * Holds one border edge's style, color and width, plus the line endpoints set by setCoords. Color
 * comes either from an int, used only when Resource.isSupportColorAttribute() allows it, or from a
 * resource name that getColor resolves on every call.
 */
package com.neusoft.html.elements.support.border;

import android.graphics.Color;
import android.text.TextUtils;

import com.neusoft.html.Resource;

public class BorderSide
{

	private BorderStyle style = BorderStyle.NONE;
	private int color = Color.BLACK;
    private String colorName = null;
	private float width = 1.0f;
	/**
	 * Boxed so it can be null; LinePainter picks a different color for null, true and false.
	 */
	private Boolean title = false;

	public float startX, startY, endX, endY;

	public BorderSide()
	{
	}

	public BorderSide(BorderStyle style, int color, float width)
	{
		this.style = style;
        //不支持颜色属性时，忽略border-color属性。
        if(Resource.isSupportColorAttribute())
        {
            this.color = color;
        }
		else
		{
			this.color = Color.BLACK;
		}
		this.width = width;
	}

	public BorderSide(Boolean title)
	{
		this.title = title;
	}

	public void setCoords(float startX, float startY, float endX, float endY)
	{
		this.startX = startX;
		this.endX = endX;
		this.startY = startY;
		this.endY = endY;

	}

	public void setStyle(BorderStyle style)
	{
		this.style = style;

		// Width is zeroed for NONE or null and is not restored when a visible style is set later,
		// so setWidth must follow.
		if (this.style == BorderStyle.NONE || this.style == null)
		{
			this.width = 0;
		}
	}
	
    public void setStyle(BorderStyle style, int color, float width)
    {
        this.style = style;
        //不支持颜色属性时，忽略border-color属性。
        if(Resource.isSupportColorAttribute())
        {
            this.color = color;
        }
		else
		{
			this.color = Color.BLACK;
        }
        this.width = width;
    }
    
    /**
     * Stores only the name; the int color and the color-support check are left as they were.
     */
    public void setStyle(BorderStyle style, String colorName, float width)
    {
        this.style = style;
        this.colorName = colorName;
        this.width = width;
    }

	public void setWidth(float width)
	{
		this.width = width;
	}

	public int getColor()
	{
        // Once a non-empty name is set through setStyle(style, colorName, width), it wins over the
        // int color.
        if(TextUtils.isEmpty(colorName))
        {
            return this.color;
        }
        return Resource.getColor(colorName);
	}

	public BorderStyle getStyle()
	{
		return style;
	}

	public float getWidth() {
		return width;
	}

	public Boolean getTitle() {
		return title;
	}
}
