/*
 * Draws a bar chart. The 3-argument constructor reads sizes, colors and the animation flag from
 * XML attributes into fields, and initPaint then builds the paints from those colors, so the two
 * calls must stay in that order. loadHisgramView supplies the x labels and y values. onDraw
 * derives the axis position, bar area and bar spacing from the view size, then draws the axis and
 * each bar with its value above and its label below. With animation on, run reposts itself every
 * 50 ms and lowers mAnimInterval by 0.1 per step, so the bars rise from the axis.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.valvalio.ech.woxin.R;

public class HistogramView extends View implements Runnable {
    public HistogramView(Context context) {
        super(context);
    }

    public HistogramView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initArr(context, attrs, defStyleAttr);
        initPaint();
    }

    public HistogramView(Context context, AttributeSet attrs) {
        this(context, attrs,0);
    }

    private int mTopTextDis;//顶部提示的字与直方图的距离，默认为20
    private int mBottomTextDis;//底部提示文字的一半与直方图的距离，默认为30
    /**
     * Bar width in dp; it is also used to center both labels over a bar.
     */
    private int mRectSize;
    private int mRectColor;
    private int mTextColor;
    private int mXlineColor;
    private Paint mXLinePaint;
    private Paint mRectPaint;
    private Paint mTextPaint;
    private int mRlDistance;//矩形距离左右的边距
    private int mRectYStart;//矩形底边的Y坐标
    private int mRectXStart;//矩形起始X坐标
    private int mMaxRectHeight;//矩形的最高高度
    private boolean mAnim;
    private Handler mHandler;
    private boolean mIsChangeColor;
    /**
     * Fraction of mMaxRectHeight by which every bar is pushed down: 1 hides all bars at or below
     * the axis, and 0 draws them at full height.
     */
    private float mAnimInterval = 0;
    /**
     * Formats the value printed above each bar; when null, the float is printed through string
     * concatenation.
     */
    private ConvertYText mConvertYText;
    private float[] mYLineDatas;// Y坐标点
    private String[] mXLineDatas;//X坐标点

    private float mMaxYVaule;
    /**
     * 矩形之间的间隔
     */
    private int mRectSpace;

    public interface ConvertYText{
        String convert(float vulue);
    }

    public void setConvertYText(ConvertYText convertYText){
        this.mConvertYText = convertYText;
    }

    /**
     * Must run after initArr, because each paint takes its color from a field that initArr fills;
     * the axis stroke is 1 dp.
     */
    private void initPaint(){
        //X轴的画笔
        mXLinePaint = new Paint();
        mXLinePaint.setStrokeWidth(dp2px(1));
        mXLinePaint.setAntiAlias(true);
        mXLinePaint.setColor(mXlineColor);

        //矩形的画笔
        mRectPaint = new Paint();
        mRectPaint.setAntiAlias(true);
        mRectPaint.setColor(mRectColor);
        mRectPaint.setStyle(Paint.Style.FILL);

        //文字的画笔
        mTextPaint = new Paint();
        mTextPaint.setAntiAlias(true);
        mTextPaint.setColor(mTextColor);
    }

    /**
     * Sizes are read as plain integers in dp and converted with dp2px at draw time; the axis color
     * reads the same rectColor attribute as the bars. With animation on, which is the default, a
     * Handler is created and mAnimInterval starts at 1, so the bars stay hidden until
     * loadHisgramView starts the steps.
     */
    protected void initArr(Context context, AttributeSet attrs, int defStyleAttr) {
        //获得xml中定义的属性
        TypedArray arr = context.obtainStyledAttributes(attrs, R.styleable.HistogramView, defStyleAttr, 0);

        mRlDistance = arr.getInteger(R.styleable.HistogramView_leftrightDistance, 15);
        mTopTextDis = arr.getInteger(R.styleable.HistogramView_topTextDistance, 20);
        mBottomTextDis = arr.getInteger(R.styleable.HistogramView_bottomTextDis, 30);
        mRectColor = arr.getColor(R.styleable.HistogramView_rectColor, Color.parseColor("#799de8"));
        mTextColor = arr.getColor(R.styleable.HistogramView_textColor, Color.parseColor("#696969"));
        mXlineColor = arr.getColor(R.styleable.HistogramView_rectColor, Color.parseColor("#799de8"));
        mRectSize = arr.getInteger(R.styleable.HistogramView_rectSize, 20);
        mAnim = arr.getBoolean(R.styleable.HistogramView_anim, true);
        if(mAnim){
            mHandler = new Handler();
            mAnimInterval = 1.0f;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until both arrays hold data; mXLineDatas is indexed by each y index, so
        // it needs at least as many entries as mYLineDatas.
        if (mYLineDatas != null && mYLineDatas.length > 0 && mXLineDatas != null && mXLineDatas.length > 0) {
            // Layout is derived on the first draw and kept while mRectXStart stays non-zero, so
            // later size changes do not move the axis.
            if (mRectXStart == 0){
                mMaxRectHeight = getHeight() - dp2px(mBottomTextDis) - dp2px(mTopTextDis);
                mRectYStart = getHeight() - dp2px(mBottomTextDis);//矩形的底边
                mRectXStart = dp2px(mRlDistance);//矩形起始坐标
            }

            // If every value is zero, the max is 0 and each bar's top becomes NaN (0f/0f), so no
            // bar or top label is drawn.
            mMaxYVaule = mYLineDatas[getMaxIndex()];



            if (mYLineDatas.length == 1){
                mRectSpace = 0;
            }else{
                // The free width (view width minus both side margins and one bar) is split into at
                // least 3 steps. Example at density 3 with the defaults: 1080 - 90 - 60 = 930 px,
                // so 5 values give 930 / 4 = 232 px per step, while 2 values still divide by 3,
                // giving 310 px.
                mRectSpace = (getWidth() - dp2px(mRlDistance * 2) - dp2px(mRectSize)) / (mYLineDatas.length -1 >= 3? mYLineDatas.length -1 : 3);
            }

            drawXLine(canvas);

            drawHisgramView(canvas);

        }

    }

    /**
     * 画一个直方图
     *
     * @param canvas
     */
    private void drawHisgramView(Canvas canvas) {
        for (int i = 0; i < mYLineDatas.length; i++) {
            // The full-height top is shifted down by mMaxRectHeight * mAnimInterval. Example:
            // height 600 px, value half the max, interval 0.3 gives top = base - 300 + 180, a 120
            // px bar; at 0.5 or more the top reaches the base and the bar is skipped.
            float top = mRectYStart - mMaxRectHeight * mYLineDatas[i] / mMaxYVaule +
                    (mMaxRectHeight * mAnimInterval);
            float right = mRectXStart + mRectSpace * i + dp2px(mRectSize);
            String topText = mConvertYText == null ? "" + mYLineDatas[i] : mConvertYText.convert(mYLineDatas[i]);
            // Bars whose top is not above the axis get no rectangle and no value label, but their
            // bottom label is still drawn.
            if(top < mRectYStart) {
                // With mIsChangeColor set, the last bar uses its own fixed-color paint instead of
                // mRectPaint, so setRectColor does not affect it.
                if (mIsChangeColor && i == mYLineDatas.length - 1) {//最后一个矩形
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    paint.setColor(Color.parseColor("#799de8"));
                    paint.setStyle(Paint.Style.FILL);

                    canvas.drawRect(mRectXStart + mRectSpace * i, top,
                            right,
                            mRectYStart, paint);
                } else {
                    canvas.drawRect(mRectXStart + mRectSpace * i, top,
                            right,
                            mRectYStart, mRectPaint);
                }
                drawTopText(canvas, mRectXStart + mRectSpace * i, top, topText);
            }
            drawBottomText(canvas, mRectXStart + mRectSpace * i, mXLineDatas[i]);
        }
    }

    public void loadHisgramView(String[] xlineDatas, float[] datas) {
        mXLineDatas = xlineDatas;
        mYLineDatas = datas;

        // mHandler exists only when the anim attribute was true; each load restarts the rise from
        // fully hidden, with the first step after 50 ms.
        if(mAnim){
            mAnimInterval = 1.0f;
            mHandler.postDelayed(this , 50);
        } else {
            invalidate();
        }
    }

    /**
     * 画X坐标轴
     *
     * @param canvas
     */
    private void drawXLine(Canvas canvas) {
        canvas.drawLine(0, mRectYStart, getRight(), mRectYStart, mXLinePaint);
    }

    /**
     * 画直方图底部文字
     *
     * @param canvas
     * @param x
     * @param text
     */
    private void drawBottomText(Canvas canvas, int x, String text) {
        mTextPaint.setTextSize(sp2px(15));
        int fontHeight = getFontHeight(mTextPaint.getFontMetrics());
        // The baseline sits fontHeight below the axis: height - bottomDis + fontHeight.
        int y = getHeight() - (dp2px(mBottomTextDis) - fontHeight);
        // Centers the label on the bar: for example, text 80 px wide over a 60 px bar starts 10 px
        // left of the bar.
        int xx = x - ((int)mTextPaint.measureText(text) - dp2px(mRectSize)) / 2;
        canvas.drawText(text, xx, y, mTextPaint);

    }

    /**
     * 画直方图顶部的文字
     *
     * @param left
     * @param top
     * @param text
     */
    private void drawTopText(Canvas canvas, float left, float top, String text) {
        Paint paint = new Paint();
        paint.setStrokeWidth(5);
        paint.setAntiAlias(true);
        paint.setColor(mTextColor);
        paint.setTextSize(sp2px(10));
        //测量文字大小
        float width = paint.measureText(text);
        // Same centering as the bottom label, with the baseline 5 dp above the bar top; the paint
        // is rebuilt on each call from mTextColor.
        left = left - ((int)width - dp2px(mRectSize)) / 2;
        canvas.drawText(text, left, top - dp2px(5), paint);
    }

    //dp转换为px
    private int dp2px(int dp) {
        float density = getContext().getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: 15 dp at density 2.75 is 41.25 + 0.5 = 41.75, truncated to
        // 41.
        return (int) (dp * density + 0.5f);
    }

    //sp转xpx
    private int sp2px(int sp){
        float density = getContext().getResources().getDisplayMetrics().scaledDensity;
        return (int) (sp * density + 0.5f);
    }

    public int getFontHeight(Paint.FontMetrics metrics) {
        // Height from the font's top to its descent, rounded up, plus 2 px of padding.
        return (int)Math.ceil(metrics.descent - metrics.top) + 2;
    }

    /**
     * 获得数组最大值下标索引
     * @return
     */
    private int getMaxIndex(){
        // Only values above 0 can replace the max, so if none is positive, index 0 is returned.
        int maxIndex = 0;
        float max = 0f;
        for (int i = 0; i < mYLineDatas.length; i++){
            if(mYLineDatas[i] > max){
                max = mYLineDatas[i];
                maxIndex = i;
            }
        }

        return maxIndex;
    }

    @Override
    public void run() {
        // Each step lowers the interval by 0.1, redraws and reschedules itself. The chain ends
        // once the interval is no longer positive, about ten steps or half a second after the
        // load.
        if(mAnimInterval > 0){
            mAnimInterval -= 0.1;
            invalidate();
            mHandler.postDelayed(this , 50);
        }
    }

    /**
     * 设置文字颜色
     * @param textColor
     */
    public void setTextColor(String textColor) {
        // Takes effect for the top labels on the next redraw, because they build their paint from
        // mTextColor each time; no invalidate is issued here.
        mTextColor = Color.parseColor(textColor);
    }

    public void setRectColor(String rectColor) {
        mRectColor = Color.parseColor(rectColor);
        // mRectPaint is updated directly because the bars draw with it; the change shows on the
        // next redraw.
        mRectPaint.setColor(mRectColor);
    }

    /**
     * 是否改变最后一个矩形的颜色
     * @param changeColor
     */
    public void setChangeColor(boolean changeColor) {
        this.mIsChangeColor = changeColor;
    }
}
