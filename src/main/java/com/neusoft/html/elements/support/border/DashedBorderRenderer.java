/*
 * Paints a border side as dashes. computeLayout fits dash and gap lengths to the side, and
 * addSegment keeps only the point pairs whose progress lies inside the current dash. Once progress
 * passes the end of the dash, the collected strip is filled as one polygon and the window moves on
 * past one gap. draw flushes whatever remains of the last dash.
 */
package com.neusoft.html.elements.support.border;

import android.graphics.Canvas;
import android.graphics.PointF;

import com.neusoft.html.AppConfig2;

import java.util.Iterator;

public class DashedBorderRenderer extends BorderRenderer {
    private float dashSize;
    private float gapSize;
    private float segmentStart;
    private float segmentEnd;
    public DashedBorderRenderer(int color, float width) {
        super(color, width);
        this.dashSize = 10;
        this.gapSize = 10;
        this.segmentStart = 0;
        this.segmentEnd = 0;
    }
    private void flushSegment(Canvas canvas){
        
        int outers = this.outerPoints.size();
        int inners = this.innerPoints.size();
        if(outers <= 0 || inners <= 0) {
            return;
        }
        
        // The next dash starts one gap after the current one ends, so with gap 5 and dash 10 the
        // windows are 0 to 10, 15 to 25, 30 to 40 and so on.
        this.segmentStart = this.segmentEnd + this.gapSize;
        this.segmentEnd = this.segmentStart + this.dashSize;
        
        this.outerPath.reset();
        // The polygon runs forward along the outer points and back along the inner points, giving
        // a strip between the two edges.
        PointF point = (PointF)this.outerPoints.get(0);
        this.outerPath.moveTo(point.x, point.y);
        for(Iterator irer = this.outerPoints.iterator(); irer.hasNext();) {
            point = (PointF)irer.next();
            this.outerPath.lineTo(point.x, point.y);
        }
        for(int i = inners - 1; i >= 0; --i) {
            point = (PointF)this.innerPoints.get(i);
            this.outerPath.lineTo(point.x, point.y);
        }
        this.outerPath.close();
        // Clearing the lists makes the next dash start empty, and outerPath is reset at the start
        // of each flush, so every dash is drawn as a separate shape.
        this.outerPoints.clear();
        this.innerPoints.clear();
        
        int flushColor = this.color;
        if(AppConfig2.isNightMode()) {
            flushColor = nightColor;
        }
        this.paint.setColor(flushColor);
        canvas.drawPath(this.outerPath, this.paint);
    }
    @Override
    public void draw(Canvas canvas) {
        this.flushSegment(canvas);
    }
    @Override
    public boolean isDrawable() {
        return true;
    }
    @Override
    public void addSegment(Canvas canvas, float progress, float outerX, float outerY, float innerX, float innerY) {
        // Pairs before segmentStart fall in a gap and are dropped; the pair that reaches
        // segmentEnd is still added before the flush.
        if(progress >= this.segmentStart) {
            this.outerPoints.add(new PointF(outerX, outerY));
            this.innerPoints.add(new PointF(innerX, innerY));
        }
        if(progress >= this.segmentEnd) {
            this.flushSegment(canvas);
        }
    }
    @Override
    public boolean hasInnerEdge() {
        return true;
    }
    @Override
    public void computeLayout() {
        // Straight sides start and end with a dash. The side is split into 2 plus 3 times segments
        // units, with each dash two units and each gap one. For length 100 and width 5, segments =
        // (20 - 2) / 3 = 6, so gap is 5 and dash is 10, giving 7 dashes and 6 gaps that total 100.
        if(this.radius <= 0.0F) {
            int segments = (int) ((this.length / this.width - 2.0F)/3);
            if(segments <= 0) {
                // Too short for a full period, so the length is split into dash, gap and dash in
                // the ratio 2:1:2.
                gapSize = this.length / 5;
                dashSize = gapSize * 2;
            } else {
                gapSize = this.length / (2 + segments * 3);
                // A gap under 4 is recomputed as if the width were 4. For length 30 and width 1
                // the first gap is 30/29; then segments = (7.5 - 2) / 3, which truncates to 1,
                // giving gap 6 and dash 12.
                if (gapSize < 4.0F) {
                    segments = (int) ((this.length / 4.0F - 2.0F)/3);
                    
                    if(segments <= 0) {
                        gapSize = this.length / 5;
                    } else {
                        gapSize = this.length / (2 + segments * 3);
                    }
                }
                dashSize = gapSize * 2;
            }
            segmentStart = 0;
            this.segmentEnd = this.segmentStart + this.dashSize;
        } else {
            // Rounded sides use whole 3-unit periods and begin with half a dash, because
            // segmentEnd below is half of dashSize. Length 60 and width 5 give 4 periods, gap 5,
            // dash 10 and a first dash that ends at 5.
            int segments = (int)(this.length / (this.width * 3.0F));
            if(segments <= 0) {
                this.gapSize = this.length / 3.0F;
                this.dashSize = this.gapSize * 2.0F;
            } else {
                this.gapSize = this.length / (segments * 3);
                if(gapSize < 4.0F) {
                    segments = (int)(this.length / (4.0F * 3.0F));
                    if(segments <= 0) {
                        gapSize = this.length / 3.0F;
                    } else {
                        gapSize = this.length / (3 * segments);
                    }
                    
                }
                this.dashSize = this.gapSize * 2.0F;
            }
            segmentStart = 0;
            segmentEnd = segmentStart + dashSize / 2.0F;
        }
        
    }
    @Override
    public void reset() {
        super.reset();
    }
}
