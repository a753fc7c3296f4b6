/*
 * Paints a border side as two halves of different brightness. Each sampled outer and inner pair
 * also stores its midpoint, and draw fills the band from the outer edge to the midpoints and the
 * band from the inner edge to the midpoints. For sides 0 and 1 the outer half is darkened, and for
 * other sides the inner half, using adjustBrightness with -60.
 */
package com.neusoft.html.elements.support.border;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;

import com.neusoft.html.AppConfig2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 绘制带阴影的边框
 */
public class ShadedBorderRenderer extends BorderRenderer {
    List midPoints;
    public ShadedBorderRenderer(int color, float width) {
        super(color, width);
        this.midPoints = new ArrayList();
    }

	/**
	 * progress is a percentage of the 0 to 255 channel range, added to red, green and blue and
	 * then clamped. A value of -60 becomes -153, so red 200 drops to 47 and red 100 drops to 0.
	 * Color.rgb returns a fully opaque color whatever the input alpha.
	 */
	public int adjustBrightness(int color, int progress) {
	    int red = Color.red(color);
	    int green = Color.green(color);
	    int blue = Color.blue(color);
	    progress = (progress * 255) / 100;
	    
	    if(progress > 0) {
	        red = Math.min(red + progress, 255);
	        green = Math.min(green + progress, 255);
	        blue = Math.min(blue + progress, 255);
	    } else {
	        red = Math.max(red + progress, 0);
	        green = Math.max(green + progress, 0);
	        blue = Math.max(blue + progress, 0);
	    }
	    return Color.rgb(red, green, blue);
	}
	
    public void draw(Canvas canvas) {
        int outers = this.outerPoints.size();
        int inners = this.innerPoints.size();
       

        // Nothing is drawn unless addSegment ran since the last reset.
        if(outers == 0 || inners == 0) {
            return;
        }
        
        this.outerPath.moveTo(this.startX, this.startY);
        PointF point;
        for(Iterator irer = this.outerPoints.iterator(); irer.hasNext();) {
            point = (PointF)irer.next();
            this.outerPath.lineTo(point.x, point.y);
        }
        
        for(int i = inners - 1; i >= 0; --i) {
            point = (PointF)this.midPoints.get(i);
            this.outerPath.lineTo(point.x, point.y);
        }
        
        this.outerPath.close();
        // The inner half starts at the innerStartX/Y given to configure, while the outer half
        // starts at the point recorded by the first drawSegment.
        this.path.moveTo(this.innerStartX, this.innerStartY);
        for(Iterator irer = this.innerPoints.iterator(); irer.hasNext();) {
            point = (PointF)irer.next();
            this.path.lineTo(point.x, point.y);
        }
        
        for(int i = inners - 1; i >= 0; i--) {
            point = (PointF)this.midPoints.get(i);
            this.path.lineTo(point.x, point.y);
        }
        this.path.close();
        
        int flushColor = this.color, darkerColor;
        if(AppConfig2.isNightMode()) {
            flushColor = nightColor;
        }
        
        // Both branches leave the paint set to the inner half's color before the final drawPath.
        if(this.side == 0 || this.side == 1) {
            darkerColor = this.adjustBrightness(flushColor, -60);
            this.paint.setColor(darkerColor);
            canvas.drawPath(this.outerPath, this.paint);
            this.paint.setColor(flushColor);
        } else {
            this.paint.setColor(flushColor);
            canvas.drawPath(this.outerPath, this.paint);
            flushColor = this.adjustBrightness(flushColor, -60);
            this.paint.setColor(flushColor);
        }
        canvas.drawPath(this.path, this.paint);
    }

    public boolean isDrawable() {
        return true;
    }

    public void addSegment(Canvas canvas, float progress, float outerX, float outerY, float innerX, float innerY) {
        this.outerPoints.add(new PointF(outerX, outerY));
        this.innerPoints.add(new PointF(innerX, innerY));
        float xMod = innerX - outerX;
        float yMod = innerY - outerY;
        // For outer (0, 0) and inner (4, 2) the midpoint is (2, 1).
        this.midPoints.add(new PointF(outerX + xMod / 2, outerY + yMod / 2));
    }
    public void computeLayout() {
        
    }
    public void reset() {
        super.reset();
        // midPoints belongs only to this class, so reset clears it along with the base lists.
        this.midPoints.clear();
    }
}
