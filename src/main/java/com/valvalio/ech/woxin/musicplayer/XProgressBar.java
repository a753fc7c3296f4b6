/*
 * Draws playback progress as a ring. A clockwise arc starts at the top, and its sweep is progress
 * out of max. onMeasure keeps the size at least 80 pixels, centers a circle on the smaller side
 * and insets the arc's bounds by half the stroke width. onDraw then strokes the arc with
 * progressColor. XML attributes can set the progress, max, border width and colors; init builds
 * the paint after they are read.
 */
package com.valvalio.ech.woxin.musicplayer;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.valvalio.ech.woxin.R;

public class XProgressBar extends View {
    protected int radius;
    protected Point center;
    private RectF progressRect;
    private Paint paint;
    private int smallRadius;
    Rect textRect = new Rect();

    /**
     * Defaults to 100, so progress values read as percentages unless setMax or the maxProgress
     * attribute changes it.
     */
    protected int max = 100;
    protected int progress;

    private int borderOutWidth = 20;
    private int smallCircleColor = 0xff00a2e8;
    private int progressColor = 0xff22b14c;
    private int textColor = 0xffffffff;

    public int getProgress() {
        return progress;
    }

    /**
     * A value equal to the current one is ignored, and a value above max is dropped rather than
     * clamped; for example, with max 100, setProgress(120) leaves progress unchanged.
     */
    public void setProgress(int progress) {
        if (this.progress != progress) {
            if (progress <= max) {
                this.progress = progress;
                invalidate();
            }
        }
    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    public int getBorderOutWidth() {
        return borderOutWidth;
    }

    public void setBorderOutWidth(int borderOutWidth) {
        this.borderOutWidth = borderOutWidth;
    }

    public int getSmallCircleColor() {
        return smallCircleColor;
    }

    public void setSmallCircleColor(int smallCircleColor) {
        if (this.smallCircleColor != smallCircleColor) {
            this.smallCircleColor = smallCircleColor;
            invalidate();
        }
    }

    public int getProgressColor() {
        return progressColor;
    }

    public void setProgressColor(int progressColor) {
        if (this.progressColor != progressColor) {
            this.progressColor = progressColor;
            invalidate();
        }
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        if (this.textColor != textColor) {
            this.textColor = textColor;
            invalidate();
        }
    }

    public XProgressBar(Context context) {
        super(context);
        init();
    }

    public XProgressBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Every attribute falls back to the same default as its field, so a view with no
        // attributes matches one built in code.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.XProgressBar);
        progress = typedArray.getInteger(R.styleable.XProgressBar_progress, 0);
        max = typedArray.getInteger(R.styleable.XProgressBar_maxProgress, 100);
        borderOutWidth = typedArray.getDimensionPixelSize(R.styleable.XProgressBar_borderOutWidth, 20);
        smallCircleColor = typedArray.getColor(R.styleable.XProgressBar_circleColor, 0xff00a2e8);
        progressColor = typedArray.getColor(R.styleable.XProgressBar_progressColor, 0xff22b14c);
        textColor = typedArray.getColor(R.styleable.XProgressBar_progressTextColor, 0xffffffff);
        typedArray.recycle();

        // init runs after the attributes are read, so the paint's stroke width uses the styled
        // borderOutWidth.
        init();
    }

    private void init() {
        center = new Point();
        progressRect = new RectF();
        paint = new Paint();
        paint.setAntiAlias(true);
        // The stroke width is copied into the paint once here; later calls to setBorderOutWidth do
        // not change this paint.
        paint.setStrokeWidth(borderOutWidth);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 80 pixels is the floor in both directions; see getDefaultSize.
        int width = getDefaultSize(80, widthMeasureSpec);
        int height = getDefaultSize(80, heightMeasureSpec);
        center.set(width / 2, height / 2);

        // The radius is half the smaller side. For example, a 200x100 view gets center (100,50)
        // and radius 50.
        radius = width > height ? center.y : center.x;

        // Insetting by half the stroke keeps the thick arc inside the view. With radius 50 and
        // border 20, the 200x100 example gives the rect (60,10,140,90).
        progressRect.set(center.x - radius + borderOutWidth / 2,
                center.y - radius + borderOutWidth / 2,
                center.x + radius - borderOutWidth / 2,
                center.y + radius - borderOutWidth / 2);

        // smallRadius is computed only on the first measure. In the example it is 50-20-3=27, with
        // a text size of 13 after integer division.
        if (smallRadius == 0) {
            smallRadius = radius - borderOutWidth - 3;
            paint.setTextSize(smallRadius / 2);
        }
        setMeasuredDimension(width, height);
    }

    /**
     * 仅在 EXACTLY 模式且给定尺寸大于默认值时使用给定尺寸，否则用默认值
     */
    public static int getDefaultSize(int size, int measureSpec) {
        // Any mode other than EXACTLY, such as AT_MOST for wrap_content, keeps the default size.
        int result = size;

        if (MeasureSpec.getMode(measureSpec) == MeasureSpec.EXACTLY) {
            int specSize = MeasureSpec.getSize(measureSpec);
            if (specSize > result) {
                result = specSize;
            }
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(progressColor);
        int degress = getDegress();

        // -90 degrees puts the start at 12 o'clock, and a positive sweep draws clockwise.
        canvas.drawArc(progressRect, -90, degress, false, paint);
    }

    protected int getDegress() {
        // Integer arithmetic truncates the result, for example 360*45/100 = 162 degrees.
        return 360 * progress / max;
    }
}
