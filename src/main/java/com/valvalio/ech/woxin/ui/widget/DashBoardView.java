/*
 * Draws a round gauge made of a faint full ring, a foreground arc that sweeps progress percent of
 * 360 degrees from startAngle, 24 tick marks, and an icon rotated to the arc's end. onMeasure
 * forces a square and sets sideLength, and onDraw depends on that value. onDraw translates by the
 * padding plus half the stroke so that the stroke stays inside the view, then draws the ticks
 * before the arc. setProgress and updateProgress both store the value and redraw.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.FloatRange;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.valvalio.ech.woxin.R;

/**
 * 仪表盘View
 * <p>
 * ============= 说明几个坐标系的问题 =============
 * <ul>
 * <li>x轴正方向：向右</li>
 * <li>y轴正方向：向下</li>
 * </ul>
 * ===============================================
 */
public class DashBoardView extends View {

    /**
     * End-of-arc marker, scaled once in the constructor.
     */
    private Bitmap icon;

    /**
     * 圆弧的绘制区域，自带了内边距（圆弧的宽度）
     */
    private RectF oval = new RectF();
    /**
     * 当前进度
     */
    private float progress = 0;

    /**
     * 预测的宽高
     */
    private int preWidth, preHeight;
    /**
     * 圆形大小
     */
    private float sideLength = 240;
    /**
     * 画笔的宽度
     */
    private float circleWidth = 10;
    /**
     * 画笔
     */
    private Paint paint;
    /**
     * 保证宽高一致时的内边距
     */
    private int padding = 20;
    /**
     * 进度背景颜色（值反馈成半透明的白色）
     */
    private int circleBgColor = R.color.white;
    /**
     * 画笔背景
     */
    private Paint paintBg;
    /**
     * 进度前景颜色
     */
    private int circleFgColor = R.color.white;
    /**
     * 画笔前景
     */
    private Paint paintFg;
    /**
     * 仪表盘刻度之间的间距
     */
    private float carveSpan = 5f;
    /**
     * 仪表盘刻度的长度
     */
    private float carveLen = circleWidth / 2;
    /**
     * 动效方向：顺时针方向，一般只有三个方向--->12点钟，9点钟，3点钟，默认两种：
     * <li>12点钟方向：-90(默认)</li>
     * <li>9点钟方向  ：180</li>
     * <li>3点钟方向  ：0</li>
     */
    private float startAngle = -90;

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    public float getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(float startAngle) {
        // No invalidate here, so a new start angle shows only on the next redraw.
        this.startAngle = startAngle;
    }

    /**
     * Derived from progress on every drawProgressArc call; setting it from outside has no effect.
     */
    private float sweepAngle;

    /**
     * 可以绘制圆弧缺口的画笔
     */
    private Paint fgCarvePaint;

    private final Paint bgCarvePaint;

    public DashBoardView(Context context) {
        this(context, null);
    }

    public DashBoardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, -1);
    }

    public DashBoardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint = new Paint();
        paint.setAntiAlias(true);

        paintBg = new Paint(paint);
        paintBg.setStrokeWidth(circleWidth);
        paintBg.setStrokeCap(Paint.Cap.ROUND);
        paintBg.setStyle(Paint.Style.STROKE);
        int color = getResources().getColor(circleBgColor);
        paintBg.setColor(color);
        paintBg.setAlpha(30);

        // setColor also sets the alpha from the colour, replacing the alpha of 30 that was copied
        // from paintBg.
        paintFg = new Paint(paintBg);
        color = getResources().getColor(circleFgColor);
        paintFg.setColor(color);

        fgCarvePaint = new Paint(paintFg);
        fgCarvePaint.setStrokeWidth(circleWidth / 3f);

        bgCarvePaint = new Paint(fgCarvePaint);
        color = getResources().getColor(circleBgColor);
        bgCarvePaint.setColor(color);
        bgCarvePaint.setAlpha(100);

        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_dot_flow_carve);
        int width = bitmap.getHeight();
        // Makes the icon five stroke widths tall: with circleWidth 10 and a 100 px tall resource,
        // scale is 0.5 and the icon ends up 50 px.
        float scale = circleWidth * 5f / width;
        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale, width / 2, width / 2);
        icon = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, false);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        preWidth = MeasureSpec.getSize(widthMeasureSpec);
        preHeight = MeasureSpec.getSize(heightMeasureSpec);

        // Example: an 600 x 800 spec gives a 600 x 600 view, and sideLength becomes 600 - 40 - 10
        // = 550.
        int min = Math.min(preHeight, preWidth);
        setMeasuredDimension(min, min);

        sideLength = min - padding * 2 - circleWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        canvas.save();
        // 1、移动画布
        float transX = circleWidth / 2 + padding;
        float transY = transX;
        // Shifting by half the stroke plus the padding keeps the ring's outer edge exactly one
        // padding inside the view, so 25 + 550 + 5 = 580 of 600 in the example above.
        canvas.translate(transX, transY);

        // 2、绘制校准线
        drawCalibration(canvas);

        // 3、绘制进度
        drawProgressArc(canvas);

        canvas.restore();
    }

    /**
     * 绘制进度圆弧
     */
    private void drawProgressArc(Canvas canvas) {
        // 绘制背景
        canvas.drawCircle(sideLength / 2, sideLength / 2, sideLength / 2, paintBg);
        // 绘制进度条
        sweepAngle = progress / 100 * 360;
        // Example: progress 25 gives a 90 degree sweep, so from -90 (12 o'clock) the arc ends at 0
        // (3 o'clock).
        oval.set(0, 0, sideLength, sideLength);
        canvas.drawArc(oval, startAngle, sweepAngle, false, paintFg);
        // 绘制终点位置的图标
        canvas.save();
        // 这里其实是：12钟方向顺时针偏移的角度（起点偏移量+扫过的终点角度）-180
        float angle = -180 + startAngle + sweepAngle;
        // Before rotation the icon sits at 9 o'clock (180 degrees), so rotating by start + sweep -
        // 180 moves it onto the arc's end; -90 + 90 - 180 = -180 lands it at 3 o'clock.
        canvas.rotate(angle, sideLength / 2, sideLength / 2);
        canvas.drawBitmap(icon, 0 - icon.getWidth() / 2,
                (sideLength - icon.getHeight()) / 2,
                fgCarvePaint);
        canvas.restore();
    }

    /**
     * 绘制校准线
     */
    private void drawCalibration(Canvas canvas) {
        canvas.save();
        // 360度,24个格子，每个格子15度
        for (int i = 0; i < 24; i++) {
            if (i != 0) {
                // 首次不需要旋转
                canvas.rotate(15f, sideLength / 2, sideLength / 2);
            }
            // Ticks start at 6 o'clock, because the line is drawn near the bottom edge, and step
            // 15 degrees each time. Every third tick, one per 45 degrees, uses the foreground
            // paint and the rest use the dimmer background paint.
            if (i % 3 == 0) {
                canvas.drawLine(sideLength / 2,
                        sideLength - circleWidth - carveSpan,
                        sideLength / 2,
                        sideLength - circleWidth - carveSpan - carveLen,
                        fgCarvePaint);
            } else {
                canvas.drawLine(sideLength / 2,
                        sideLength - circleWidth - carveSpan,
                        sideLength / 2,
                        sideLength - circleWidth - carveSpan - carveLen,
                        bgCarvePaint);
            }
        }
        canvas.restore();
    }

    /**
     * 更新进度条
     */
    public void updateProgress(@FloatRange(from = 0.0, to = 100.0) float progress) {
        // Same as setProgress; the 0 to 100 range is only declared by the annotation and is not
        // enforced here.
        this.progress = progress;
        invalidate();
    }
}
