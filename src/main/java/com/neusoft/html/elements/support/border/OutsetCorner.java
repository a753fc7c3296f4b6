/*
 * Renders an outset border corner with the same polygon as InsetCorner, tracing the outer points
 * forward and the inner points in reverse, but with the two shades swapped between sides.
 */
package com.neusoft.html.elements.support.border;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.neusoft.html.AppConfig2;
import com.neusoft.html.elements.support.css.CssValues;

import java.util.List;

public class OutsetCorner extends BorderRenderer
{
    
    public OutsetCorner(int side, float max)
    {
        super(side, max);
    }
    
    @Override
    public void addSegment(Canvas b, float ma, float x, float anAngleEnd,
            float angleStart, float angleCurrent)
    {
        outerPoints.add(new PointF(x, anAngleEnd));
        innerPoints.add(new PointF(angleStart, angleCurrent));
       
    }
    
    @Override
    public boolean isDrawable()
    {
        return true;
    }
    
    @Override
    public void draw(Canvas canvas)
    {
        outerPath.moveTo(startX, startY);
        for (PointF point : (List<PointF>) outerPoints)
        {
            outerPath.lineTo(point.x, point.y);
        }
        for (int i = innerPoints.size() - 1; i >= 0; i--)
        {
            PointF point = (PointF) innerPoints.get(i);
            outerPath.lineTo(point.x, point.y);
        }
        // Closing joins the first inner point, reached last, back to the start point.
        outerPath.close();

		// Night mode replaces the configured color with nightColor before any shading is applied.
		int tempColor = color;

		if(AppConfig2.isNightMode())
		{
			tempColor = nightColor;
		}

        // Sides 0 and 1 get a lighter shade than the other sides.
        if(side == 0 || side == 1)
        {
			// Passes -30 here and -60 for the other sides, the reverse of InsetCorner, so the
			// pairs of sides trade shades.
			paint.setColor(CssValues.lightenColor(tempColor, -30));
        }
		else
		{	
			paint.setColor(CssValues.lightenColor(tempColor, -60));
		}
          
        canvas.drawPath(outerPath, paint);
    }

	@Override
	public void computeLayout() {
	}

	@Override
	public void reset() {
		super.reset();
	}
}
