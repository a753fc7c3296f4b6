/*
 * Base class for the painters of one border side. configure or reset stores the side's geometry
 * and calls the subclass's computeLayout. The edge is then fed in as a series of outer and inner
 * point pairs through drawSegment, and draw paints what was collected. Subclasses fill and empty
 * the shared paint, the two paths and the point lists, and reset clears all of them so an instance
 * can be reused.
 */
package com.neusoft.html.elements.support.border;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;

import com.neusoft.html.elements.support.css.CssValues;

import java.util.ArrayList;
import java.util.List;

public abstract class BorderRenderer {
    public Paint paint;
    Path outerPath, path;
    /**
     * Holds 1 until the first drawSegment after construction or reset; that call records its outer
     * point as startX/startY and sets this to 2.
     */
    private int state;
    int color;
    /**
     * Inverted form of color from CssValues.invertColor; subclasses paint with it while
     * AppConfig2.isNightMode() is true.
     */
    int nightColor;
    float width, offsetX, offsetY, startX, startY;
    float length;       //这个边的长度 不包括两端圆角区域
    float radius;       //圆角半径
    float innerStartX, innerStartY, endX, endY;
    int side;           //上下左右边框 0上 1右 2下 3左
    List outerPoints, innerPoints;
    
    public BorderRenderer(int color, float width){
        this.outerPoints = new ArrayList();
        this.innerPoints = new ArrayList();
        this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.outerPath = new Path();
        this.path = new Path();
        this.radius = 0;
        this.state = 1;
        this.side = 0;
        this.color = color;
        this.width = width;
        this.nightColor = CssValues.invertColor(color);
    }
   
    /**
     * computeLayout runs last, so subclasses see the new side, radius and length together with the
     * width from the constructor; hpw and vpw are kept as offsetX and offsetY.
     */
    public void configure(int side, float radius, float length, float hpw, float vpw,
            float outerStartX, float outerStartY, float outerEndX, float outerEndY, 
            float innerStartX, float innerStartY, float innerEndX, float innerEndY) {
        this.side = side;
        this.radius = radius;
        this.length = length;
        this.offsetX = hpw;
        this.offsetY = vpw;
        this.innerStartX = innerStartX;
        this.innerStartY = innerStartY;
        this.endX = innerEndX;
        this.endY = innerEndY;
        computeLayout();
    }
    
    /**
     * 绘制
     * @param canvas
     */
    public abstract void draw(Canvas canvas);

    /**
     * 绘制这个边框
     * @param canvas
     * @param progress
     * @param outerX
     * @param outerY
     * @param innerX
     * @param innerY
     */
    public final void drawSegment(Canvas canvas, float progress, float outerX, float outerY, float innerX, float innerY) {
        // Only the first point after a reset becomes the start that subclass paths move to before
        // their first lineTo.
        if(this.state == 1) {
            this.startX = outerX;
            this.startY = outerY;
            this.state = 2;
        }
        this.addSegment(canvas, progress, outerX, outerY, innerX, innerY);
    }
    
    public abstract boolean isDrawable();
    public abstract void addSegment(Canvas canvas, float progress, float outerX, float outerY, float innerX, float innerY);
    
    /**
     * 是否需要内边的点
     * @return
     */
    public boolean hasInnerEdge() {
        return false;
    }
    public abstract void computeLayout();
    /**
     * Restores the FILL style and the day color, empties the points and paths and recomputes the
     * layout, so the next drawSegment records a new start point.
     */
    public void reset() {
        this.paint.setStyle(Paint.Style.FILL);
        this.paint.setColor(this.color);
        this.outerPoints.clear();
        this.innerPoints.clear();
        this.outerPath.reset();
        this.path.reset();
        this.state = 1;
        this.computeLayout();
    }
}
