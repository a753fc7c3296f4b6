/*
 * Renders an inset border corner as one filled polygon. addSegment collects outer and inner
 * points, and draw walks the outer points forward and the inner points backward, then closes the
 * shape; side decides the shade.
 */
package com.neusoft.html.elements.support.border;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.neusoft.html.AppConfig2;
import com.neusoft.html.elements.support.css.CssValues;

import java.util.List;

public class InsetCorner extends BorderRenderer
{
    
    public InsetCorner(int side, float max)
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
        // Walking the inner points in reverse makes the outline run along the outer edge and back
        // along the inner one, so it does not cross itself.
        for (int i = innerPoints.size() - 1; i >= 0; i--)
        {
            PointF point = (PointF) innerPoints.get(i);
            outerPath.lineTo(point.x, point.y);
        }
        outerPath.close();

		int tempColor = color;
    	if(AppConfig2.isNightMode())
		{
			tempColor = nightColor;
		}

    	// Sides 0 and 1 get a darker shade than the other sides.
    	if(side == 0 || side == 1)
    	{
    		// lightenColor gets -60 here and -30 below; OutsetCorner uses the opposite pairing.
    		paint.setColor(CssValues.lightenColor(tempColor, -60));
    	}
		else
		{
			paint.setColor(CssValues.lightenColor(tempColor, -30));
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
