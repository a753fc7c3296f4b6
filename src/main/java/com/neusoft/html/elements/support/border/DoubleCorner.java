/*
 * Renders a double-style border corner as two filled stripes. addSegment collects matching outer
 * and inner points and, for each pair, the point halfway between them. draw then builds one closed
 * path from the outer edge back along the midpoints and another from the inner edge back along
 * them, filling each in a different shade.
 */
package com.neusoft.html.elements.support.border;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.neusoft.html.AppConfig2;
import com.neusoft.html.elements.support.css.CssValues;

import java.util.ArrayList;
import java.util.List;

public class DoubleCorner extends BorderRenderer
{
    
    public DoubleCorner(int side, float max)
    {
        super(side, max);
    }

    List edgeMidpoints = new ArrayList();
    
    @Override
    public void addSegment(Canvas b, float ma, float x, float anAngleEnd,
            float angleStart, float angleCurrent)
    {
        outerPoints.add(new PointF(x, anAngleEnd));
        innerPoints.add(new PointF(angleStart, angleCurrent));
        // The midpoints split the border into an outer and an inner stripe.
        edgeMidpoints.add(new PointF(x + (angleStart - x) / 2, anAngleEnd + (angleCurrent - anAngleEnd) / 2));
    }
    
    @Override
    public boolean isDrawable()
    {
        return true;
    }

    @Override
    public void draw(Canvas canvas)
    {
        int segCount = outerPoints.size();
        int segCount2 = innerPoints.size();
        // With nothing collected there is no shape to fill.
        if (segCount == 0 || segCount2 == 0)
        {
            return;
        }
       
        outerPath.moveTo(startX, startY);
        for (PointF point : (List<PointF>) outerPoints)
        {
            outerPath.lineTo(point.x, point.y);
        }
        
        // Indexes edgeMidpoints with the inner count; addSegment adds one entry to every list, so
        // the counts match.
        for (int i = segCount2 - 1; i >= 0; i--)
        {
            PointF point = (PointF) edgeMidpoints.get(i);
            outerPath.lineTo(point.x, point.y);
        }
        outerPath.close();
        
        path.moveTo(innerStartX, innerStartY);
        for (PointF point : (List<PointF>) innerPoints)
        {
            path.lineTo(point.x, point.y);
        }
        
        for (int i = segCount2 - 1; i >= 0; i--)
        {
            PointF point = (PointF) edgeMidpoints.get(i);
            path.lineTo(point.x, point.y);
        }
        path.close();
        int tempColor = color;
    	if(AppConfig2.isNightMode())
		{
			tempColor = nightColor;
		}
        // Sides 0 and 1 paint the outer stripe in the base color and the inner one with
        // lightenColor(-60). Other sides swap the two, so the shading flips between the pairs of
        // sides.
        if(side == 0 || side == 1)
        {
			paint.setColor(tempColor);	

			canvas.drawPath(outerPath, paint);
			paint.setColor(CssValues.lightenColor(tempColor, -60));  
        }
		else
		{
			paint.setColor(CssValues.lightenColor(tempColor, -60));
			canvas.drawPath(outerPath, paint);
			paint.setColor(tempColor);
		}
        canvas.drawPath(path, paint);
    }
    
    @Override
    public void reset()
    {
        super.reset();
        // Midpoints are kept in this class, so they are cleared here as well.
        edgeMidpoints.clear();
    }

	@Override
	public void computeLayout() {
	}
}
