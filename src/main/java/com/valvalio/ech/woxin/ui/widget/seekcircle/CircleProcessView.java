package com.valvalio.ech.woxin.ui.widget.seekcircle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 首页流量、话费圆环：底环加按百分比绘制的进度弧（从顶部顺时针）。
 */
public class CircleProcessView extends View {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mOval = new RectF();
    private float mPercent;

    public CircleProcessView(Context context) {
        this(context, null);
    }

    public CircleProcessView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setStyle(Paint.Style.STROKE);
    }

    /** percent 取 0 到 100 */
    public void setBannerPercent(float percent) {
        mPercent = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public float getBannerPercent() {
        return mPercent;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        mPaint.setStrokeWidth(stroke);
        mOval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        mPaint.setColor(Color.parseColor("#DDE6F0"));
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        mPaint.setColor(Color.parseColor("#2A7BE4"));
        canvas.drawArc(mOval, -90, 360 * mPercent / 100f, false, mPaint);
    }
}
