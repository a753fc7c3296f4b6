/*
 * Draws an animated line chart of ChartBroken values. setDataSource fixes the vertical scale from
 * a second list, then starts a background thread that copies the data points one at a time, about
 * every 17 ms, into chartBrokenList and posts a redraw, so the line grows left to right. onDraw
 * fills the area under the line with a vertical gradient, joins each point to the next, marks
 * points that have a month with a dot and a label above, and draws a baseline at the chart height.
 * Points are xStep apart starting at leftMargin, and getActualWidth sizes the view for a number of
 * points. The inner LabelView draws the month names of the whole data list at once with the same
 * paint and spacing.
 */
package com.valvalio.ech.woxin.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.ResourceUtil;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/***
 * 用户记录页面折线控件
 */
@SuppressLint("HandlerLeak")
public class ChartBrokenView extends View {
    public static final String tag = ChartBrokenView.class.getSimpleName();
    private static final int DEFAULT_TEXTSIZE = 12;// 文本字体大小sp
    /**
     * Size constants are computed once when the class loads, from the screen width and density; at
     * density 2, DEFAULT_HEIGHT is 310 px and DEFAULT_LEFTMARGIN 60 px.
     */
    private final static int DEFAULT_WIDTH = ResourceUtil.getScreenWidth();
    private final static int DEFAULT_HEIGHT = Math.round(155 * ResourceUtil.getDensity()); // 155dp
    private final static int DEFAULT_RADIUS = Math.round(4 * ResourceUtil.getDensity()); // 4dp
    private final static int DEFAULT_TOPMARGIN = Math.round(10 * ResourceUtil.getDensity());// 10dp
    private final static int DEFAULT_LEFTMARGIN = Math.round(30 * ResourceUtil.getDensity());// 30dp
    private final static int DEFAULT_XSTEP = Math.round(2 * ResourceUtil.getDensity());// 2dp
    private final static int DEFAULT_BOTTOMLABELPADDING = Math.round(20 * ResourceUtil.getDensity());
    private final static int DEFAULT_TEXTCOLOR = Color.parseColor("#e40177");
    private final static int DEFAULT_POINTCOLOR = Color.parseColor("#4197e7");
    private int width; // 图标宽度
    private int height; // 图标高度
    private int radius;
    private int topMargin;
    private int leftMargin;
    private int xStep;// X轴各个刻度线之间的距离
    /**
     * Pixels per data unit, set by initYScale; while it is 0, getYPoint puts every point on the
     * baseline at height.
     */
    private float yScale; // Y轴上值与绘制区域高度的比例
    private int pointColor = DEFAULT_POINTCOLOR;// 标点图标的颜色
    private int txtColor = DEFAULT_TEXTCOLOR;
    private int txtSize = DEFAULT_TEXTSIZE; // 文本大小
    private DisplayMetrics displayMetrics;// 文本转换单位需要使用
    private Paint paint;
    private Paint linePaint;
    private Shader shader;
    private Paint shaderPaint;
    private boolean isFill = true; // 填充标志 默认需要填充

    /**
     * Points loaded so far. The loader thread writes it and onDraw reads it on the UI thread;
     * CopyOnWriteArrayList lets both happen without locking.
     */
    private List<ChartBroken> chartBrokenList = new CopyOnWriteArrayList<ChartBroken>();
    /**
     * Full data list from the last setDataSource; the loader thread and LabelView both read it.
     */
    private List<ChartBroken> tempList;// 用于数据缓存
    /**
     * Index of the last point copied into chartBrokenList. It is not reset between setDataSource
     * calls, so a later thread resumes after that index.
     */
    private int tempIndex = -1; // 当前加载位置

    public ChartBrokenView(Context context) {
        super(context);
        initParams();
    }

    private void initParams() {
        width = DEFAULT_WIDTH;
        height = DEFAULT_HEIGHT;
        topMargin = DEFAULT_TOPMARGIN;
        leftMargin = DEFAULT_LEFTMARGIN;
        radius = DEFAULT_RADIUS;
        xStep = DEFAULT_XSTEP;
        paint = new Paint();
        paint.setAntiAlias(true); // 抗锯齿
        paint.setStrokeWidth(Math.round(1.5 * ResourceUtil.getDensity()));
        paint.setStyle(Paint.Style.FILL);
        linePaint = new Paint();
        linePaint.setAntiAlias(true); // 抗锯齿
        linePaint.setStrokeWidth(Math.round(2.5 * ResourceUtil.getDensity()));
        linePaint.setStyle(Paint.Style.FILL);
        // 文本转换单位需要使用
        displayMetrics = MainApplication.getIns().getResources().getDisplayMetrics();
        // Converts the sp size to pixels with the app's display metrics, e.g. 12sp at a font scale
        // of 2 gives 24 px.
        txtSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, txtSize, displayMetrics));
        paint.setTextSize(txtSize);

        shaderPaint = new Paint();
        shaderPaint.setAntiAlias(true); // 抗锯齿
        shaderPaint.setStyle(Paint.Style.FILL);
        int color[] = new int[] { Color.parseColor("#d2effe"), Color.parseColor("#d2effe"),
                Color.parseColor("#f6fcff") };
        float position[] = new float[] { 0f, 0.45f, 1f };
        // The gradient spans y 0 to the height at this point, DEFAULT_HEIGHT, and repeats past it;
        // setViewHeight does not rebuild it.
        shader = new LinearGradient(0, 0, 0, height, color, position, Shader.TileMode.REPEAT);
        shaderPaint.setShader(shader);
    }

    public void setPointColor(int pointColor) {
        this.pointColor = pointColor;
    }

    public void setTxtColor(int txtColor) {
        this.txtColor = txtColor;
    }

    public void setTxtSizesp(int sp) {
        txtSize = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, displayMetrics));
        paint.setTextSize(txtSize);
    }

    /***
     * 是否需要填充渐变效果
     * 
     * @param isFill
     */
    public void setFill(boolean isFill) {
        this.isFill = isFill;
        if (!isFill) {
            // Removing the shader leaves shaderPaint without a gradient, and isFill false makes
            // onDraw skip fill entirely.
            shaderPaint.setShader(null);
        }
    }

    /****
     * 设置X轴刻度线间的间距
     * 
     * @param xStep
     *            刻度线间的间距
     */
    public void setXStep(int xStep) {
        this.xStep = xStep;
    }

    /***
     * 数据源
     * 
     * @param alCData
     */
    public void setDataSource(List<ChartBroken> alCData, List<ChartBroken> yScaleDate) {
        // Null or empty data is ignored, leaving the scale, lists and any running loader
        // unchanged.
        if (null == alCData || alCData.isEmpty()) {
            return;
        }
        this.tempList = alCData;
        // The scale is set before the thread starts, so the first redrawn point is already placed
        // with it.
        initYScale(yScaleDate);
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (true) {
                    // Each pass takes the next index, stops once it is past the end, appends that
                    // point and posts a redraw from this background thread; a 20-point list
                    // finishes after about 20 sleeps of 17 ms.
                    tempIndex = tempIndex + 1;
                    if (tempIndex > tempList.size() - 1) {
                        return; // 结束循环
                    }
                    chartBrokenList.add(tempList.get(tempIndex)); // 准备数据
                    postInvalidate(); // 刷新视图
                    try {
                        Thread.sleep(17);
                    } catch (Exception e) {
                        MyLog.e(tag, e.toString());
                    }
                }

            }

        }).start();
    }

    /**
     * 设置Y轴上值与绘制区域高度的比例
     * @param yScaleData
     *            用于计算比例的数据
     */
    private synchronized void initYScale(List<ChartBroken> yScaleData) {
        // With no scale list, yScale keeps its earlier value.
        if (null == yScaleData) {
            return;
        }
        // 找出最大值
        float maxValue = 0;
        for (ChartBroken data : yScaleData) {
            // 1dp, rounded, is added once to the largest value after the loop.
            maxValue = (data.getValue() >= maxValue) ? data.getValue() : maxValue;
        }
        if (0 == maxValue) {
            maxValue = Math.round(1 * ResourceUtil.getDensity());
        } else {
            maxValue = maxValue + Math.round(1 * ResourceUtil.getDensity());
        }
        // Example at density 2: height 310 and topMargin 20 leave 270 px, and a largest value of
        // 98 plus 2 gives 100, so yScale is 2.7 px per unit. All-zero values give maxValue 2
        // instead of a zero divisor.
        yScale = getActualChartHeight() * 1.0f / maxValue;
    }

    /**
     * 根据实际高度调整 图形所占的空间高度 设置坐标轴、图形所占的空间高度
     * 
     * @param viewHeight
     */
    public void setViewHeight(int viewHeight) {
        // Later scale and point calculations use this height; initYScale reads it when data is
        // set, so call this before setDataSource.
        height = viewHeight;
    }

    public float getViewHeight() {
        return height;
    }

    /**
     * 图形化区域的高度
     */
    private int getActualChartHeight() {
        // The plotting band runs from getOriginY, two top margins down, to height, so this is the
        // band's height.
        return height - topMargin * 2;
    }

    /**
     * 图形化区域的起始X坐标
     */
    private int getOriginX() {
        return leftMargin;
    }

    /**
     * 图形化区域的起始Y坐标
     */
    private int getOriginY() {
        return topMargin * 2;
    }

    /**
     * 得到刻度线顶点处Y轴坐标
     * 
     * @param value
     *            刻度线代表的值
     */
    private float getYPoint(float value) {
        // Maps a value to a canvas y: 0 lands on height, the baseline, and each unit rises yScale
        // px. With scale 2.7 and origin 40, value 50 gives 40 + 270 - 135 = 175.
        return getOriginY() + (getActualChartHeight() - yScale * value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (null == chartBrokenList) {
            return;
        }
        if (isFill) {
            fill(canvas);
        }
        for (int i = 0; i < chartBrokenList.size(); i++) {
            paint.setColor(pointColor);
            ChartBroken temp = chartBrokenList.get(i);
            // Point i sits xStep * i right of leftMargin; with a 60 px margin and a 4 px step,
            // point 10 is at x 100.
            float startX = getOriginX() + xStep * i;
            float startY = getYPoint(temp.getValue());

            // Each point draws the segment to its successor, so the last loaded point ends the
            // line.
            if (i + 1 < chartBrokenList.size()) {
                float stopX = getOriginX() + xStep * (i + 1);
                float stopY = getYPoint(chartBrokenList.get(i + 1).getValue());
                canvas.drawLine(startX, startY, stopX, stopY, paint);
            }

            // 下标lable，刻度表示为空的时候不显示点和下标
            if (!TextUtils.isEmpty(temp.getMonth())) {
                // 内部小圆点
                canvas.drawCircle(startX, startY, radius, paint);
                // 点上方lable
                paint.setColor(txtColor);
                // The label is centred on the dot over a box two radii wide and drawn topMargin
                // above the point.
                float left = obtainTxtLeft(temp.getLabel(), startX - radius, radius * 2, paint);
                canvas.drawText(temp.getLabel(), left, startY - topMargin, paint);
            }
        }

        linePaint.setColor(pointColor);
        // The baseline spans the width last set by getActualWidth, or the screen width before
        // that.
        canvas.drawLine(0, height, width, height, linePaint);
    }

    /***
     * 填充
     * 
     * @param canvas
     */
    private void fill(Canvas canvas) {
        // The outline starts on the baseline under the first point, follows every loaded point,
        // then drops back to the baseline under the last; a FILL paint closes the shape back to
        // the start.
        Path path = new Path();
        path.moveTo(getOriginX(), height);
        // 画折线

        for (int i = 0; i < chartBrokenList.size(); i++) {
            ChartBroken temp = chartBrokenList.get(i);
            float x = getOriginX() + xStep * i;
            float y = getYPoint(temp.getValue());
            path.lineTo(x, y);
        }
        float x = getOriginX() + xStep * (chartBrokenList.size() - 1);
        path.lineTo(x, height);
        canvas.drawPath(path, shaderPaint);
    }

    /***
     * 获取文本测定后的左下角x轴所在的起点坐标
     * @param txt
     *            需要绘制的文本
     * @param startPoint
     *            绘制文本所占矩形的开始x坐标
     * @param arear
     *            绘制文本所占矩形的区域长度
     * @param paint
     * @return 返回文本开始绘制的坐标
     */
    public float obtainTxtLeft(String txt, float startPoint, float arear, Paint paint) {
        float left;
        float txtWidth = paint.measureText(txt);
        // 居中显示，当文字宽度小于背景图标宽度时
        if (txtWidth <= arear) {
            left = (arear - txtWidth) / 2 + startPoint;
        } else {
            left = startPoint - (txtWidth - arear) / 2;
        }
        return left;
    }

    public float getActualWidth(int num) {
        // Width for num points plus 2.5 left margins, never below the screen width: 200 points at
        // xStep 4 and margin 60 need 796 + 150 = 946 px, raised to the screen width if that is
        // larger. The result is also stored in width for the baseline.
        float tempWidth = (float) (xStep * (num - 1) + (leftMargin * 2.5));
        if (tempWidth < DEFAULT_WIDTH) {
            tempWidth = DEFAULT_WIDTH;
        }
        width = Math.round(tempWidth);
        return tempWidth;
    }

    /**
     * Inner view, so it shares the chart's paint, xStep, radius and tempList; it draws all month
     * labels at once rather than following the animated load.
     */
    public class LabelView extends View {

        public LabelView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public LabelView(Context context) {
            super(context);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            if (null == tempList || tempList.isEmpty()) {
                return;
            }
            for (int i = 0; i < tempList.size(); i++) {
                // Sets the shared paint's colour; the chart's onDraw sets its own colours again
                // for each point, so this colour does not carry over there.
                paint.setColor(getResources().getColor(R.color.item_grallery_txt_color));
                ChartBroken temp = tempList.get(i);
                float startX = getOriginX() + xStep * i;
                // 底部lable
                if (!TextUtils.isEmpty(temp.getMonth())) {
                    float left = obtainTxtLeft(temp.getMonth(), startX - radius, radius * 2, paint);
                    // All labels share one baseline, DEFAULT_BOTTOMLABELPADDING below this view's
                    // top, at the same x as the chart's points.
                    canvas.drawText(temp.getMonth(), left, DEFAULT_BOTTOMLABELPADDING, paint);
                }

            }
        }
    }

}
