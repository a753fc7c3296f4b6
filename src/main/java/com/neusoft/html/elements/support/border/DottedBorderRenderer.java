/*
 * Paints a border side as round dots whose diameter equals the border width. computeLayout picks
 * the dot count and the gap, and addSegment gathers point pairs from each dot's center onward.
 * When progress reaches the dot's far edge, one circle is added to outerPath. All the circles
 * build up in that single path, which draw fills once after adding the last pending dot.
 */
package com.neusoft.html.elements.support.border;

import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.RectF;

import com.neusoft.html.AppConfig2;

/**
 * 绘制点状线
 */
public class DottedBorderRenderer extends BorderRenderer {
    private float dotSize;    //点的直径
    private float gapSize;    //点之间的间隔
    private float firstCenter;//第一个点的中心
    private float nextCenter; //下一个点的中心
    /**
     * Set only by computeLayout; isDrawable reports false while it is 0.
     */
    private int dotCount;     //点的个数
    public DottedBorderRenderer(int color, float width) {
        super(color, width);
        this.dotSize = 10;
        this.gapSize = 10;
        this.firstCenter = 0;
        this.nextCenter = 0;
        this.dotCount = 0;
    }
    
    private void flushDots(Canvas canvas) {
        int outers = this.outerPoints.size();
        int inners = this.innerPoints.size();
        if(outers <= 0 || inners <= 0) {
            return;
        }
        // Moves to the next dot: the new center lies one gap plus one diameter after the old
        // center, because nextCenter held the old center plus a radius.
        this.firstCenter = this.nextCenter + this.gapSize + this.dotSize / 2;
        this.nextCenter = this.firstCenter + this.dotSize / 2;
        
        float centerX = 0, centerY = 0, modX = 0, modY = 0;
        PointF outer = (PointF)this.outerPoints.get(0);
        PointF inner = (PointF)this.innerPoints.get(0);
        float halfDotSize = this.dotSize / 2;
        
        // On straight sides the circle sits halfway between the first outer and inner points along
        // one axis only, x for sides 0 and 2 and y for sides 1 and 3, keeping the outer point's
        // other coordinate; on rounded sides both coordinates are averaged.
        if(this.radius <= 0.0F) {
            switch(side) {
                //左右边框
                case 1:
                case 3: {
                    modY = inner.y - outer.y;
                    break;
                }
                //上下边框
                case 0:
                case 2: {
                    modX = inner.x - outer.x;
                    break;
                }
                default: break;
            }
        } else {
            modX = inner.x - outer.x;
            modY = inner.y - outer.y;
        }
        
        centerX = outer.x + modX / 2;
        centerY = outer.y + modY / 2;
        // A full 360-degree arc, so each dot is a separate closed circle in the shared path.
        this.outerPath.addArc(new RectF(centerX - halfDotSize, centerY - halfDotSize, centerX + halfDotSize, centerY + halfDotSize), 0, 360);
        this.outerPoints.clear();
        this.innerPoints.clear();
    }
    
    @Override
    public void draw(Canvas canvas) {
        this.flushDots(canvas);
        
        int flushColor = this.color;
        if(AppConfig2.isNightMode()) {
            flushColor = nightColor;
        }
        this.paint.setColor(flushColor);
        canvas.drawPath(this.outerPath, this.paint);
    }

    @Override
    public boolean isDrawable() {
        return this.dotCount > 0;
    }

    @Override
    public void addSegment(Canvas canvas, float progress, float outerX, float outerY, float innerX, float innerY) {
        if(progress >= this.firstCenter) {
            this.outerPoints.add(new PointF(outerX, outerY));
            this.innerPoints.add(new PointF(innerX, innerY));
        }
        if(progress >= this.nextCenter) {
            this.flushDots(canvas);
        }
    }
    
    @Override
    public boolean hasInnerEdge() {
        return true;
    }

    @Override
    public void computeLayout() {
        this.dotSize = this.width;
        if(this.radius <= 0.0F) {
            // Straight sides put a dot at both ends, so count times d plus (count - 1) gaps equals
            // length. For length 100 and width 4, count = 104 / 8 = 13, gap = (100 - 52) / 12 = 4
            // and the first center is at 2.
            this.dotCount = (int)((this.length + this.width) / (this.width * 2.0F));
            if(this.dotCount > 1) {
                this.gapSize = this.length - (float)this.dotCount * this.dotSize;
                this.gapSize /= (float)(this.dotCount - 1);
                // With length 100 and width 2 the first try gives 25 dots and a gap of 50/24,
                // about 2.08. The count is then redone with a gap of 4: 104 / 6 truncates to 17
                // dots, gap (100 - 34) / 16 = 4.125.
                if(this.gapSize < 4.0F) {//间隔不能小于4px
                    this.dotCount = (int)((this.length + 4.0F) / (this.width + 4.0F));
                    if(this.dotCount > 1) {
                        this.gapSize = this.length - (float)this.dotCount * this.dotSize;
                        this.gapSize /= (float)(this.dotCount - 1);
                        this.firstCenter = this.dotSize / 2;
                    } else {
                        this.gapSize = this.length - this.dotSize;
                        this.gapSize /= 2;
                        this.firstCenter = this.gapSize + this.dotSize / 2;
                    }
                    
                } else {
                    
                    this.firstCenter = this.dotSize / 2;
                }
            } else {
                // A single dot, or none, is centered: the rest of the length is split evenly on
                // both sides, so firstCenter ends up at length / 2.
                this.gapSize = this.length - this.dotSize;
                this.gapSize /= 2;
                this.firstCenter = this.gapSize + this.dotSize / 2;
            }
        } else {
            // Rounded sides leave a gap at both ends instead of a dot, so count times d plus
            // (count + 1) gaps equals length. For length 100 and width 4, count = 96 / 8 = 12 and
            // gap = 52 / 13 = 4.
            this.dotCount = (int)((this.length - this.width) / (this.width * 2.0F) );
            if(this.dotCount > 1) {
                this.gapSize = this.length - (float)this.dotCount * this.dotSize;
                this.gapSize /= (float)(this.dotCount + 1);
                if(this.gapSize < 4.0F) {
                    this.dotCount = (int)((this.length - 4.0F) / (this.width + 4.0F) );
                    if(this.dotCount > 1) {
                        this.gapSize = this.length - (float)this.dotCount * this.dotSize;
                        this.gapSize /= (float)(this.dotCount + 1);
                    } else {
                        this.gapSize = this.length - this.dotSize;
                        this.gapSize /= 2;
                    }
                }
            } else {
                this.gapSize = this.length - this.dotSize;
                this.gapSize /= 2;
            }
            this.firstCenter = this.gapSize + this.dotSize / (float)2;
        }
        // nextCenter marks the far edge of the first dot, the progress at which that dot is
        // flushed.
        this.nextCenter = this.firstCenter + this.dotSize / 2;
    }
    
    @Override
    public void reset() {
        super.reset();
    }
}
