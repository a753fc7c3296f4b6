/*
 * Paints a border side as two filled bands with an unpainted middle third. Each sampled outer and
 * inner pair also adds the points one third and two thirds of the way across. The outer band runs
 * from the outer edge to the one-third points, and the inner band runs from the inner edge to the
 * two-thirds points. Points build up until draw, which closes both paths and fills them in one
 * color.
 */
package com.neusoft.html.elements.support.border;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.neusoft.html.AppConfig2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CurvedBorderRenderer extends BorderRenderer {
    List innerControlPoints, outerControlPoints;
    public CurvedBorderRenderer(int color, float width) {
        super(color, width);
        this.innerControlPoints = new ArrayList();
        this.outerControlPoints = new ArrayList();
    }
    @Override
    public void draw(Canvas canvas) {
        // Nothing is drawn unless addSegment ran since the last reset; the outer, inner and both
        // control lists grow together there.
        int outers = this.outerPoints.size();
        int inners = this.innerPoints.size();
        if(outers == 0 || inners == 0) {
            return;
        }
        this.outerPath.moveTo(this.startX, this.startY);
        PointF point;
        for(Iterator irer = this.outerPoints.iterator(); irer.hasNext();) {
            point = (PointF)irer.next();
            this.outerPath.lineTo(point.x, point.y);
        }
        
        // Walking the one-third points backwards brings the polygon back along the band's far side
        // to where it started.
        for(int i = inners - 1; i >= 0; --i) {
            point = (PointF)this.innerControlPoints.get(i);
            this.outerPath.lineTo(point.x, point.y);
        }
        
        this.outerPath.close();
        this.path.moveTo(this.innerStartX, this.innerStartY);
        for(Iterator irer = this.innerPoints.iterator(); irer.hasNext();) {
            point = (PointF)irer.next();
            this.path.lineTo(point.x, point.y);
        }
        
        for(int i = inners - 1; i >= 0; --i) {
            point = (PointF)this.outerControlPoints.get(i);
            this.path.lineTo(point.x, point.y);
        }
        this.path.close();
        int flushColor = this.color;
        if(AppConfig2.isNightMode()) {
           flushColor  = nightColor;
        }
        this.paint.setColor(flushColor);
        canvas.drawPath(this.outerPath, this.paint);
        canvas.drawPath(this.path, this.paint);
    }
    @Override
    public boolean isDrawable() {
        return true;
    }
    @Override
    public void addSegment(Canvas canvas, float progress, float outerX, float outerY, float innerX, float innerY) {
        this.outerPoints.add(new PointF(outerX, outerY));
        this.innerPoints.add(new PointF(innerX, innerY));
        float xMod = innerX - outerX;
        float yMod = innerY - outerY;
        // For outer (0, 0) and inner (6, 3) these are (2, 1) and (4, 2); the one-third point goes
        // into innerControlPoints and the two-thirds point into outerControlPoints.
        this.innerControlPoints.add(new PointF(outerX + xMod / 3, outerY + yMod / 3));
        this.outerControlPoints.add(new PointF(outerX + xMod * 2 / 3, outerY + yMod * 2 / 3));
    }
    @Override
    public void computeLayout() {
        
    }
    @Override
    public void reset() {
        super.reset();
        // The control lists belong only to this class, so they are cleared here as well as the
        // base lists.
        this.innerControlPoints.clear();
        this.outerControlPoints.clear();
    }
}
