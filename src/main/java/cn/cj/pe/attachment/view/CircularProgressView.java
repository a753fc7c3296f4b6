/*
 * Draws a circular progress indicator: an outer ring, a filled inner circle, a pie sector and
 * optional percentage text, all centered on the point found while measuring. The constructor reads
 * sizes and colors from XML attributes and falls back to the field defaults converted from dp or
 * sp to pixels. onMeasure fixes the center x, y and the inner radius that onDraw then uses.
 * setProgress stores the value and posts a redraw, and nothing is drawn while the progress is
 * below zero. The color, text size and text toggle setters only store values, which show up at the
 * next draw.
 */
package cn.cj.pe.attachment.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.cj.pe.R;

/**
 * 得到百分比后需要一点点的画出所需要的角度所占的部分，类似于进度条
 * <p>
 * 圆环厚度，圆环的颜色，圆环的间隔，内圆的半径，内圆的颜色，扇形的颜色，进度的数值显示、大小、颜色
 */
public class CircularProgressView extends View {
    private Paint mTorusPaint; // 圆环画笔
    private Paint mCirclePaint;
    private Paint mSectorPaint; // 扇形画笔
    private Paint mTextPaint; // 文本画笔

    /**
     * Center of every drawn shape in pixels, set only by onMeasure; both stay 0 until a measure
     * pass takes one of its two branches.
     */
    private float x, y;
    /**
     * Size handed to setMeasuredDimension, kept from the previous pass when neither measure branch
     * matches.
     */
    private int mWidth, mHeight;

    /**
     * Worked example: at 25% this is 90 - 360 = -270.
     */
    private int mEndAngle; // 扇形扫过的角度，-360-0
    private int mProgress = -1; // 进度，用百分比表示0-100，小于0时不绘制

    /**
     * These three dp defaults are replaced by pixel values in the constructor, so after
     * construction the fields hold px, not dp.
     */
    private float mTorusWidth = 5; // 圆环的厚度大小(单位:dp)
    private float mTorusInterval = 5; // 圆环和内圆的间隔(单位:dp)
    private int mTorusColor = Color.WHITE; // 圆环颜色

    private float mCircleRadius = 100; // 内圆半径(单位:dp)
    private int mCircleColor = Color.TRANSPARENT; // 内圆颜色

    private int mSectorColor = Color.WHITE; // 扇形颜色
    private RectF mSectorRect; // 扇形所在的区域

    private boolean isShowText = false; // 是否显示文本
    private int mTextSize = 20; // 文字大小(单位:sp)
    private int mTextColor = Color.WHITE; // 文字颜色

    public CircularProgressView(@NonNull Context context) {
        this(context, null);
    }

    public CircularProgressView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircularProgressView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Values come from the layout XML and the given default style; the (int) casts truncate
        // the dp defaults, which is exact for these whole numbers.
        TypedArray tArray = context.obtainStyledAttributes(attrs, R.styleable.pe_sdk_CircularProgressView, defStyleAttr, 0);
        // 获取圆环的厚度大小(单位dp，尽量不使用具体的px值，保证效果的一致性)
        mTorusWidth = tArray.getDimensionPixelSize(R.styleable.pe_sdk_CircularProgressView_pe_sdk_torusWidth, dpToPx((int) mTorusWidth, context));

        // 获取圆环的间隔大小(单位dp，尽量不使用具体的px值，保证效果的一致性)
        mTorusInterval = tArray.getDimensionPixelSize(R.styleable.pe_sdk_CircularProgressView_pe_sdk_torusInterval, dpToPx((int) mTorusInterval, context));

        // 获取圆环的颜色值
        mTorusColor = tArray.getColor(R.styleable.pe_sdk_CircularProgressView_pe_sdk_torusColor, mTorusColor);

        // 获取内圆的颜色值
        mCircleColor = tArray.getColor(R.styleable.pe_sdk_CircularProgressView_pe_sdk_circleColor, mCircleColor);

        // 获取内圆的半径值
        mCircleRadius = tArray.getDimensionPixelSize(R.styleable.pe_sdk_CircularProgressView_pe_sdk_circleRadius, dpToPx((int) mCircleRadius, context));

        // 获取扇形的颜色值
        mSectorColor = tArray.getColor(R.styleable.pe_sdk_CircularProgressView_pe_sdk_sectorColor, mSectorColor);

        // 初始化文本属性
        mTextColor = tArray.getColor(R.styleable.pe_sdk_CircularProgressView_pe_sdk_progressTextColor, mTextColor);
        // getDimensionPixelSize returns whole pixels, so a size given in sp is already scaled by
        // the font size setting.
        mTextSize = tArray.getDimensionPixelSize(R.styleable.pe_sdk_CircularProgressView_pe_sdk_progressTextSize, spToPx(mTextSize, context));
        isShowText = tArray.getBoolean(R.styleable.pe_sdk_CircularProgressView_pe_sdk_isShowProgressText, isShowText);

        // 回收内存
        tArray.recycle();
    }

    /**
     * 设置自定义view的大小
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 获取宽度的测量模式
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);

        // With an exact size the radius comes from the width alone and the height only places the
        // center; width / 2 is integer division, so 301 px gives 150, and with 5 px interval and
        // ring the radius is 150 - 5 - 5 = 140.
        if (widthMode == MeasureSpec.EXACTLY && heightMode == MeasureSpec.EXACTLY) { // 确定宽高
            float halfWidth = width / 2;
            mCircleRadius = (width / 2) - mTorusInterval - mTorusWidth;
            x = halfWidth;
            y = height / 2;
            mWidth = width;
            mHeight = height;
        }
        // Wrap size is 2 * (radius + interval + torus width), the exact branch in reverse, with
        // the center at its middle. With 100, 5 and 5 px that is 220 px square.
        if (widthMode == MeasureSpec.AT_MOST && heightMode == MeasureSpec.AT_MOST) { // 至多情况
            mWidth = (int) ((mCircleRadius + mTorusInterval + mTorusWidth) * 2);
            mHeight = (int) ((mCircleRadius + mTorusInterval + mTorusWidth) * 2);
            x = mCircleRadius + mTorusInterval + mTorusWidth;
            y = mCircleRadius + mTorusInterval + mTorusWidth;
        }

        // Any other mode mix (UNSPECIFIED, or exact on one axis and at-most on the other) reuses
        // the previous mWidth and mHeight, which are 0 on the first pass.
        setMeasuredDimension(mWidth, mHeight);
    }

    @Override
    protected void onDraw(@NonNull Canvas canvas) {
        // Negative progress, including the initial -1, skips the whole drawing, the ring included.
        if (mProgress < 0)
            return;

        // The sweep is negative, so the sector runs counterclockwise from the top and covers the
        // part not yet reached: 0% is a full disc, 100% is empty, and 75% gives 270 - 360 = -90, a
        // quarter.
        mEndAngle = (int) (mProgress * 3.6 - 360);
        // 初始化圆环画笔
        if (mTorusPaint == null) {
            mTorusPaint = new Paint();
            mTorusPaint.setAntiAlias(true);
            mTorusPaint.setStyle(Paint.Style.STROKE);
        }
        mTorusPaint.setColor(mTorusColor);
        mTorusPaint.setStrokeWidth(mTorusWidth);
        // The stroke is centered on radius + interval, so with interval 5 px and width 5 px the
        // ring spans 2.5 to 7.5 px outside the inner circle, inside the wrap size from onMeasure.
        canvas.drawCircle(x, y, mCircleRadius + mTorusInterval, mTorusPaint);

        // 初始化内圆画笔
        if (mCirclePaint == null) {
            mCirclePaint = new Paint();
            mCirclePaint.setAntiAlias(true);
        }
        mCirclePaint.setColor(mCircleColor);
        canvas.drawCircle(x, y, mCircleRadius, mCirclePaint);

        // 初始化扇形画笔
        if (mSectorPaint == null) {
            mSectorPaint = new Paint();
            mSectorPaint.setAntiAlias(true);
        }
        mSectorPaint.setColor(mSectorColor);
        // The sector's box is the inner circle's square, so the pie exactly covers the inner
        // circle.
        float left = x - mCircleRadius,
                top = y - mCircleRadius,
                right = x + mCircleRadius,
                bottom = y + mCircleRadius;
        mSectorRect = new RectF(left, top, right, bottom);
        // Canvas angles grow clockwise from 3 o'clock, so 270 is the top; useCenter true closes
        // the arc through the center into a pie.
        canvas.drawArc(mSectorRect, 270, mEndAngle, true, mSectorPaint);

        // 是否需要文字的提示
        if (isShowText) {
            if (mTextPaint == null) {
                mTextPaint = new Paint();
            }
            mTextPaint.setTextSize(mTextSize);
            mTextPaint.setColor(mTextColor);
            String pHint = mProgress + "%";
            float textWidth = mTextPaint.measureText(pHint);
            // The text is centered horizontally by its measured width, but y is the baseline, so
            // the glyphs sit above the center line.
            canvas.drawText(pHint, x - textWidth / 2, y, mTextPaint);
        }
    }

    /**
     * 设置进度条的进度
     */
    public synchronized void setProgress(int progress) {
        // Values over 100 are ignored and the old progress stays; negative values are stored and
        // hide the drawing. postInvalidate schedules onDraw on the UI thread, so this may be
        // called from another thread.
        if (progress > 100)
            return;

        mProgress = progress;
        postInvalidate();
    }

    /**
     * 获取进度百分比
     */
    public int getProgress() {
        return mProgress;
    }

    /**
     * 获取圆环颜色值
     */
    public int getTorusColor() {
        return mTorusColor;
    }

    /**
     * 设置圆环颜色值
     */
    public void setTorusColor(int mTorusColor) {
        this.mTorusColor = mTorusColor;
    }

    /**
     * 获取内圆颜色值
     */
    public int getCircleColor() {
        return mCircleColor;
    }

    /**
     * 设置内圆颜色值
     */
    public void setCircleColor(int mCircleColor) {
        this.mCircleColor = mCircleColor;
    }

    /**
     * 获取扇形颜色值
     */
    public int getSectorColor() {
        return mSectorColor;
    }

    /**
     * 设置扇形颜色值
     */
    public void setSectorColor(int mSectorColor) {
        this.mSectorColor = mSectorColor;
    }

    /**
     * 获取文本大小
     */
    public int getTextSize() {
        return mTextSize;
    }

    /**
     * 设置文本大小
     */
    public void setTextSize(int mTextSize) {
        this.mTextSize = mTextSize;
    }

    /**
     * 获取文本颜色值
     */
    public int getTextColor() {
        return mTextColor;
    }

    /**
     * 设置文本颜色值
     */
    public void setTextColor(int mTextColor) {
        this.mTextColor = mTextColor;
    }

    /**
     * 是否显示文本提示
     */
    public boolean isShowText() {
        return isShowText;
    }

    /**
     * 设置是否显示文本提示
     *
     * @param showText 是否显示文本提示
     */
    public void setShowText(boolean showText) {
        isShowText = showText;
    }

    /**
     * dp转px
     */
    public int dpToPx(int dp, @NonNull Context context) {
        // applyDimension scales by display density and the cast truncates, e.g. 5 dp at density
        // 1.5 is 7.5, returned as 7.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics());
    }

    /**
     * sp转px
     */
    public int spToPx(int sp, @NonNull Context context) {
        // Same as dpToPx but with the scaled density, which includes the font size setting.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics());
    }
}
