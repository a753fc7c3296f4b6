/*
 * Draws a 1dp horizontal line at arrowHeight from the top with an upward triangular notch whose
 * tip sits at x. Callers give setLineLeft a left offset and drawLine a position in the parent's
 * coordinates. The overridden layout then keeps the view's left edge pinned to that offset
 * whatever the parent passes.
 */
package com.valvalio.ech.woxin.ui.widget.flowandphonebill;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.valvalio.ech.woxin.R;

public class SelectLine extends View{
    private Paint mLinePaint;
    private int mLineColor;//线的颜色
    private int mLineSize; //线型
    /**
     * Both the notch height and its half-width, 5dp in pixels.
     */
    private int arrowHeight;
    /**
     * Left edge in parent coordinates; also subtracted in drawLine to turn a parent x into a local
     * one.
     */
    private int mLeft;

    private float x;

    public SelectLine(Context context) {
        this(context, null);
    }

    public SelectLine(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
        initArr(context, attrs, defStyle);
        mLinePaint = new Paint();
        mLinePaint.setStyle(Paint.Style.STROKE);
        // Stroke width is fixed at 1dp here; the colour comes from the wx_line_color attribute.
        mLinePaint.setStrokeWidth(dp2px(1));
        mLinePaint.setColor(mLineColor);
        arrowHeight = dp2px(5);
    }

    public SelectLine(Context context, AttributeSet attrs) {
        super(context,attrs);
        initArr(context, attrs, 0);
        mLinePaint = new Paint();
        mLinePaint.setStyle(Paint.Style.STROKE);
        mLinePaint.setStrokeWidth(dp2px(1));
        mLinePaint.setColor(mLineColor);
        arrowHeight = dp2px(5);
    }

    protected void initArr(Context context, AttributeSet attrs, int defStyle) {
        TypedArray a = context.obtainStyledAttributes(attrs, com.valvalio.ech.woxin.R.styleable.SelecteLine,defStyle,0);
        mLineColor = a.getColor(R.styleable.SelecteLine_wx_line_color, Color.parseColor("#E3E3E3"));
        mLineSize = a.getColor(R.styleable.SelecteLine_wx_line_size,1);
        a.recycle();
    }

    /**
     * Worked example: with mLeft 20, drawLine(100) places the tip at local x 80 and requests a
     * redraw.
     */
    public void drawLine(float x){
        this.x = x - mLeft;
        invalidate();

    }
    @Override
    protected void onDraw(Canvas canvas) {
        drawLine(canvas);
    }

    /**
     * At density 2 and tip x 80 the path runs (0,10) to (70,10), up to (80,0), down to (90,10),
     * then to (getWidth(),10).
     */
    private void drawLine(Canvas canvas){
        Path path = new Path();
        path.moveTo(0, arrowHeight);
        path.lineTo(x - arrowHeight, arrowHeight);
        path.lineTo(x, 0);
        path.lineTo(x + arrowHeight, arrowHeight);
        path.lineTo(getWidth(), arrowHeight);
        canvas.drawPath(path, mLinePaint);
    }
    /**
     * Stores the offset and re-lays out at once with the current top, right and bottom.
     */
    public void setLineLeft(int left){
        mLeft = left;
        super.layout(mLeft, getTop(), getRight(), getBottom());
    }

    @Override
    public void layout(int l, int t, int r, int b) {
        // Ignores the parent's left value so later layout passes keep the offset from setLineLeft.
        super.layout(mLeft, t, r, b);
    }
    private int dp2px(double dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5);
    }
}
