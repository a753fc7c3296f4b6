/*
 * Renders a solid border corner: the outer points and the reversed inner points form one closed
 * polygon filled with a single unshaded color, or nightColor in night mode.
 */
package com.neusoft.html.elements.support.border;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.neusoft.html.AppConfig2;

import java.util.List;

public class SolidCorner extends BorderRenderer
{
    
    public SolidCorner(int side, float max)
    {
        super(side, max);
    }
    
    @Override
    public void addSegment(Canvas b, float ma, float x, float anAngleEnd,
            float angleStart, float angleCurrent)
    {
        // Each call adds one point to both lists, keeping them the same length for the reverse
        // walk in draw.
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
        outerPath.close();
		int tempColor = color;
        
		if(AppConfig2.isNightMode())
		{
			tempColor = nightColor;
		}

        // Unlike the inset and outset corners, no lightenColor is applied, so every side gets the
        // same color.
        paint.setColor(tempColor);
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
