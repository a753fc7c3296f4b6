/*
 * Draws a black dashed horizontal line with 10 px dashes and 10 px gaps, 5 px below the view's
 * top. Its length is a fixed 768 px and does not follow the view's width; phase 1 shifts the dash
 * pattern by one pixel.
 */
package com.melteza.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.view.View;

public class DashedLine extends View {

    public DashedLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        super.onDraw(canvas);
        // 创建画笔
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE); // 描边
        p.setColor(Color.BLACK); // 颜色
        Path path = new Path();
        path.moveTo(0, 5);
        path.lineTo(768, 5); // 横向768像素长度的线
        int intervals = 10; // 虚线密度 实线10  空隙10
        float phase = 1;

        // The four entries repeat one on/off pair, so the pattern matches a two-entry array.
        PathEffect mEffects = new DashPathEffect(new float[]{intervals, intervals, intervals, intervals}, phase);
        p.setPathEffect(mEffects);
        canvas.drawPath(path, p);
    }
}
