/*
 * Draws a ring or pie chart of percentage values on a Canvas, optionally animated slice by slice
 * and optionally with a legend of color boxes and labels. Both constructors feed init(), which
 * resets the animation state, turns the raw percents into sweep angles in degrees, builds the
 * paints and registers a one-shot pre-draw listener that fixes the center, radius and legend
 * position from the measured size. onDraw() then draws either every slice at once or the slices
 * completed so far plus a partial one. The Handler advances currAngle and invalidates the view,
 * and startAnimation(), pauseAnimation() and finishAnimation() steer that loop through currAngle,
 * currentIndex and the isPause and isFinished flags.
 */
package com.valvalio.ech.woxin.ui.widget.ring;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;

import com.valvalio.ech.woxin.R;

/**
 * 自定义饼图view
 * 1.设置是否有动画效果
 * 2.设置画饼的开始起始角度，及每次绘制的角度单位
 * 3.设置饼的宽度
 * 4.设置百分比数
 * 5.设置百分比对应的名称
 * 6.设置是否显示比例尺
 * 7.设置比例尺的对齐方式：上下左右对齐
 * 8.设置比例的颜色块的宽高
 */
public class PanelPieChart extends View {
    /**
     * Canvas measures angles clockwise from the positive x axis, so -90 starts the first slice at
     * the top of the circle.
     */
    public static final float DEFAULT_START_ANGLE = -90;
    /**
     * Degrees that each Handler message adds to currAngle during the animation.
     */
    public static final float DEFAULT_UNIT_ANGLE = 4;
    /**
     * Used both as the stroke width of the paints and as the amount subtracted from the radius in
     * the pre-draw listener.
     */
    public static final float DEFAULT_CIRCLE_WIDTH = 50;
    public static final float DEFAULT_SCALE_COLOR_AREA_WIDTH = 25;//比例尺颜色块宽度
    public static final float DEFAULT_SCALE_COLOR_AREA_HEIGHT = 25;//比例尺颜色块高度
    public static final int DEFAULT_COLS = 1;//默认比例尺颜色块列数
    public static final int SCALECOLOR_ALIGN_TOP = 0;
    public static final int SCALECOLOR_ALIGN_BOTTOM = 1;
    public static final int SCALECOLOR_ALIGN_LEFT = 2;
    public static final int SCALECOLOR_ALIGN_RIGHT = 3;
    public static final float DEFAULT_LEFT = 40;//默认左部留白
    public static final float DEFAULT_TOP = 40;//默认顶部留白
    public static final float DEFAULT_COLS_MARGIN = 20;//比例尺颜色块每列的间距
    public static final float DEFAULT_ROWS_MARGIN = 20;//比例尺颜色块每行的间距
    private Context mContext;

    public static final int SCALE_STYLE_FILL = 0;// 实心
    public static final int SCALE_STYLE_STROKE = 1;// 空心
    public static final int SCALE_STYLE_FILL_AND_STROKE = 2;// 实心+边框


    /**
     * Translucent grey used for the full 360-degree ring that onDraw() paints under the slices.
     */
    public static final int INNER_BACKGROUND_CIRCLE_COLOR = Color.argb(90, 220, 220, 220);
    /**
     * Slice i uses colors[i % colors.length], so the palette repeats when there are more slices
     * than colors.
     */
    public int[] colors = {
            Color.parseColor("#20AFF9"), Color.parseColor("#E40177"), Color.parseColor("#90C31E"),
            Color.parseColor("#EEAF24"), Color.parseColor("#ECF413"), Color.parseColor("#1a7bb1"),
            Color.parseColor("#FF7F3B"), Color.parseColor("#800000")
    };//按着颜色，依次绘制

    /**
     * Slice paints, index-matched to colors and rebuilt on every init().
     */
    private Paint[] arrPaintArc;//饼图
    /**
     * Legend box paints, always FILL, index-matched to colors.
     */
    private Paint[] saclePaintArc;//比例尺
    private float startAngle = DEFAULT_START_ANGLE;//起始角度
    private float unitAngle = DEFAULT_UNIT_ANGLE;//单位角度
    private float circleWidth = DEFAULT_CIRCLE_WIDTH;//环形的宽度
    private float radius;//构建饼图的半径
    private float cirX;//圆心X
    private float cirY;//圆心Y
    /**
     * Leading edge of the animation in degrees, starting at startAngle and growing by unitAngle
     * per Handler message.
     */
    private float currAngle = DEFAULT_START_ANGLE;//当前角度
    /**
     * End angle of the whole chart: startAngle plus the sum of percentages, computed by
     * initTotalPercentages().
     */
    private float total = DEFAULT_START_ANGLE;//整个饼的结束角度
    /**
     * Bounding square of the circle, stays null until the pre-draw listener first runs.
     */
    private RectF arcRF0;//绘制区域

    private Paint PaintText = null;

    /**
     * Sweep angles in degrees derived from mPercents, which keeps the raw percent values shown in
     * the legend.
     */
    float[] percentages;
    float[] mPercents = null;//绘圆数组
    String[] mPercentNames = null;
    /**
     * Index of the slice currently being animated; slices below it are drawn in full.
     */
    private int currentIndex = 0;

    //比例尺scale
    private float scaleColorAreaWidth = DEFAULT_SCALE_COLOR_AREA_WIDTH;//比例尺颜色块宽度
    private float scaleColorAreaHeight = DEFAULT_SCALE_COLOR_AREA_HEIGHT;//比例尺颜色块高度
    private boolean isAnimation = false;//是否有动画效果
    private boolean isShowScale = false;//是否显示比例尺
    private int scaleColorAlign = SCALECOLOR_ALIGN_RIGHT;//比例尺相对圆的位置,0上，1下，2左，3右
    private float scaleColorColsMargin = DEFAULT_COLS_MARGIN;//列间距
    private float scaleColorRowsMargin = DEFAULT_ROWS_MARGIN;//行间距

    private float scaleColorAlignLeft = DEFAULT_LEFT;//当比例尺相对圆在左右移动的时候的左留白
    private float scaleColorAlignTop = DEFAULT_TOP;//当比例尺相对圆在上下移动的时候的顶部留白

    private float scaleColorLeft = DEFAULT_LEFT;//比例尺的每行左边位置（第一列的左边位置）
    private float scaleColorTop = DEFAULT_TOP;//比例尺每列的顶部位置（第一行的顶部位置）

    /**
     * Display size rather than view size, used only for the legend column width.
     */
    private float screenWidth = 0;
    private float screenHeight = 0;
    private int scaleColorCols = DEFAULT_COLS;//每行显示多少比例尺
    /**
     * Horizontal distance between legend columns, derived from screenWidth in init().
     */
    private float scaleColorColWidth = 0;//每列的宽度
    private Paint innerBackgroundCirclePaint = null;
    private Paint.Style scaleStyle = Paint.Style.FILL;//比例尺类型
    private boolean isPause = false;
    private boolean isFinished = false;
    /**
     * Passed to drawArc as useCenter, so FILL styles draw wedges to the center while STROKE draws
     * open arcs that form a ring.
     */
    private boolean isCircle = true;

    /**
     * Code-only constructor: no percents are set, so nothing but the background ring is drawn
     * until setmPercents() is called.
     */
    public PanelPieChart(Context context) {
        super(context);
        init(context);
    }

    /**
     * Reads the XML attributes before calling init(), because init() builds paints from colors and
     * scaleStyle and converts mPercents into angles.
     */
    public PanelPieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PanelPieChart);
        isAnimation = ta.getBoolean(R.styleable.PanelPieChart_is_animation, false);//是否有动画
        startAngle = ta.getFloat(R.styleable.PanelPieChart_startAngle, -90);//起始角度
        unitAngle = ta.getFloat(R.styleable.PanelPieChart_unitAngle, 4);//每次绘图角度
        circleWidth = ta.getDimension(R.styleable.PanelPieChart_circleWidth, 50);//环形的宽度
        isShowScale = ta.getBoolean(R.styleable.PanelPieChart_isShowScale, false);//是否显示比例尺
        scaleColorAlign = ta.getInt(R.styleable.PanelPieChart_scaleColorAlign, 3);//比例尺对齐方式
        scaleColorCols = ta.getInt(R.styleable.PanelPieChart_scaleColorCols, DEFAULT_COLS);
        scaleColorAlignLeft = ta.getDimension(R.styleable.PanelPieChart_scaleColorAlignLeft, 40);
        scaleColorAlignTop = ta.getDimension(R.styleable.PanelPieChart_scaleColorAlignTop, 40);
        scaleColorAreaWidth = ta.getDimension(R.styleable.PanelPieChart_scaleColorAreaWidth, 25);
        scaleColorAreaHeight = ta.getDimension(R.styleable.PanelPieChart_scaleColorAreaHeight, 25);
        scaleColorColsMargin = ta.getDimension(R.styleable.PanelPieChart_scaleColorColsMargin, DEFAULT_COLS_MARGIN);
        scaleColorRowsMargin = ta.getDimension(R.styleable.PanelPieChart_scaleColorRowsMargin, DEFAULT_ROWS_MARGIN);

        int style = ta.getInt(R.styleable.PanelPieChart_scaleStyle, SCALE_STYLE_FILL);
        String scaleColors = ta.getString(R.styleable.PanelPieChart_scaleColors);
        String percents = ta.getString(R.styleable.PanelPieChart_percents);
        String percentNames = ta.getString(R.styleable.PanelPieChart_percentNames);

        ta.recycle();//使用完后需要回收

        initScaleStyle(style);
        initScaleColors(scaleColors);
        initPercents(percents);
        initPercentNames(percentNames);

        init(context);
    }

    /**
     * Unknown style values fall through the switch and keep the defaults, FILL with isCircle true.
     */
    private void initScaleStyle(int style) {
        switch (style) {
            case SCALE_STYLE_FILL:
                scaleStyle = Paint.Style.FILL;
                isCircle = true;
                break;
            case SCALE_STYLE_STROKE:
                scaleStyle = Paint.Style.STROKE;
                isCircle = false;
                break;
            case SCALE_STYLE_FILL_AND_STROKE:
                scaleStyle = Paint.Style.FILL_AND_STROKE;
                isCircle = true;
                break;
        }
    }

    /**
     * Parses a comma-separated list of color strings and replaces the default palette;
     * Color.parseColor throws IllegalArgumentException on an entry it cannot read, which
     * propagates out of the constructor.
     */
    private void initScaleColors(String scaleColors) {
        if (scaleColors != null && !"".equals(scaleColors)) {
            String[] scaleColorsStr = scaleColors.split(",");
            if (scaleColorsStr != null && scaleColorsStr.length > 0) {
                colors = new int[scaleColorsStr.length];
                for (int i = 0; i < scaleColorsStr.length; i++) {
                    colors[i] = Color.parseColor(scaleColorsStr[i]);
                }
            }
        }
    }

    /**
     * Parses comma-separated numbers; an entry that fails to parse, such as the empty middle entry
     * in "10,,20", becomes 0, and zero slices are skipped when drawing.
     */
    private void initPercents(String percents) {
        if (percents != null && !"".equals(percents)) {
            String[] percentsTemp = percents.split(",");
            if (percentsTemp != null && percentsTemp.length > 0) {
                mPercents = new float[percentsTemp.length];
                for (int i = 0; i < percentsTemp.length; i++) {
                    try {
                        mPercents[i] = Float.parseFloat(percentsTemp[i]);
                    } catch (Exception ex) {
                        mPercents[i] = 0;
                    }
                }
            }
        }
    }

    /**
     * Names pair with mPercents by index; with fewer names the missing labels show only the value.
     */
    private void initPercentNames(String percentNames) {
        if (percentNames != null && !"".equals(percentNames)) {
            String[] percentNamesTemp = percentNames.split(",");
            if (percentNamesTemp != null && percentNamesTemp.length > 0) {
                mPercentNames = new String[percentNamesTemp.length];
                for (int i = 0; i < percentNamesTemp.length; i++) {
                    mPercentNames[i] = percentNamesTemp[i];
                }
            }
        }
    }

    /**
     * Converts each percent to degrees and adds it to total, so total must hold startAngle
     * beforehand or it keeps growing across calls.
     */
    private void initTotalPercentages() {
        if (mPercents != null && mPercents.length > 0) {
            percentages = new float[mPercents.length];
            for (int i = 0; i < mPercents.length; i++) {
                float p = mPercents[i];
                p = p / 100;
                p = 360 * p;
                // Rounds to two decimals: 33.3% gives 0.333 * 360 = 119.88, and 12.345% gives
                // 44.442, stored as 44.44.
                p = (float) (Math.round(p * 100)) / 100;
                percentages[i] = p;
                total += p;
            }
        }
    }

    /**
     * Can run again through startAnimation(), so it resets every piece of animation state and
     * rebuilds the slice paints each time.
     */
    @SuppressLint("NewApi")
    private void init(Context context) {
        this.mContext = context;
        //获取屏幕信息
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        // Example: a 1080-pixel-wide display, 40 margin and 2 columns give (1080 - 80) / 2 = 500
        // per column. scaleColorCols must be positive, since the legend also divides by it as an
        // int.
        scaleColorColWidth = (screenWidth - scaleColorAlignLeft * 2) / scaleColorCols;

        isFinished = false;
        isPause = false;
        currentIndex = 0;
        currAngle = startAngle;
        // Resetting total here is what stops initTotalPercentages() from adding onto the end angle
        // of an earlier run.
        total = startAngle;

        if (Build.VERSION.SDK_INT >= 11) {
            // Switches to a software layer because BlurMaskFilter, used on the paints below, is
            // not drawn under hardware acceleration.
            setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        ViewTreeObserver vto = getViewTreeObserver();
        // Geometry depends on the measured size, which is only known after layout, so it is
        // computed just before the first draw.
        vto.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // Removing itself makes the listener one-shot per init(); returning true lets the
                // pending draw go ahead.
                PanelPieChart.this.getViewTreeObserver().removeOnPreDrawListener(this);
                float h = PanelPieChart.this.getMeasuredHeight();
                float w = PanelPieChart.this.getMeasuredWidth();

                if (isShowScale) {//显示比例尺
                    switch (scaleColorAlign) {
                        case SCALECOLOR_ALIGN_BOTTOM:
                            cirX = w / 2;
                            cirY = (h / 3);
                            // Example with h = 600 and circleWidth 50: cirY 200, radius 150, so
                            // the legend starts at 200 + 150 + 40 = 390.
                            radius = (h / 3) - circleWidth;
                            scaleColorTop = (cirY + radius) + scaleColorAlignTop;
                            break;
                        case SCALECOLOR_ALIGN_RIGHT:
                            cirX = w / 4;
                            cirY = h / 2;
                            radius = (w / 4) - circleWidth;
                            scaleColorLeft = (cirX + radius) + scaleColorAlignLeft;
                            if (mPercents != null) {
                                // Centers the legend vertically: with h = 600, margin 40, 4 rows
                                // of 25 and row gap 20, the block is 160 tall and the top is (600
                                // - 80 - 160) / 2 + 40 = 220.
                                scaleColorTop = (h - scaleColorAlignTop * 2 - (mPercents.length * scaleColorAreaHeight + (mPercents.length - 1) * scaleColorRowsMargin)) / 2 + scaleColorAlignTop;
                            }
                            break;
                        case SCALECOLOR_ALIGN_LEFT:
                            cirX = 3 * w / 4;
                            cirY = h / 2;
                            radius = (w / 4) - circleWidth;
                            if (mPercents != null) {
                                scaleColorTop = ((h - scaleColorAlignTop * 2 - (mPercents.length * scaleColorAreaHeight + (mPercents.length - 1) * scaleColorRowsMargin)) / 2) + scaleColorAlignTop;
                            }
                            break;
                        case SCALECOLOR_ALIGN_TOP:
                            cirX = w / 2;
                            cirY = 2 * h / 3;
                            radius = (h / 3) - circleWidth;
                            break;
                    }
                } else {
                    cirX = w / 2;
                    cirY = h / 2;
                    // Without a legend the circle is centered and sized from the height alone, so
                    // a view wider than tall leaves side space.
                    radius = (h / 2) - circleWidth;
                }
                float lsPoint = cirX - radius;
                float lpPoint = cirY - radius;
                float rsPoint = cirX + radius;
                float rpPoint = cirY + radius;
                // The rect bounds the circle of the given radius; the stroke reaches circleWidth /
                // 2 beyond it, inside the circleWidth subtracted above.
                arcRF0 = new RectF(lsPoint, lpPoint, rsPoint, rpPoint);
                return true;
            }
        });
        BlurMaskFilter blurH = new BlurMaskFilter(1, BlurMaskFilter.Blur.INNER);
        // Paints are built from colors at this point. A later setColors() takes effect only when
        // init() runs again, and slices beyond the palette reuse paints through i % arrPaintArc.length.
        arrPaintArc = new Paint[colors.length];
        saclePaintArc = new Paint[colors.length];
        for (int i = 0; i < colors.length; i++) {
            arrPaintArc[i] = new Paint();
            arrPaintArc[i].setStrokeWidth(circleWidth);
            arrPaintArc[i].setAntiAlias(true);
            arrPaintArc[i].setStyle(scaleStyle);//圆的样式
            arrPaintArc[i].setColor(colors[i]);
            arrPaintArc[i].setMaskFilter(blurH);

            saclePaintArc[i] = new Paint();
            saclePaintArc[i].setAntiAlias(true);
            saclePaintArc[i].setStyle(Paint.Style.FILL);//设置填充样式  
            saclePaintArc[i].setColor(colors[i]);
            saclePaintArc[i].setMaskFilter(blurH);
        }
        // Created only once, so the style and stroke width it took from the first init() are kept
        // on later runs.
        if (innerBackgroundCirclePaint == null) {
            innerBackgroundCirclePaint = new Paint();
            innerBackgroundCirclePaint.setColor(INNER_BACKGROUND_CIRCLE_COLOR);
            innerBackgroundCirclePaint.setStyle(scaleStyle);//圆的样式  
            innerBackgroundCirclePaint.setStrokeWidth(circleWidth);
            innerBackgroundCirclePaint.setAntiAlias(true);
        }

        if (PaintText == null) {
            PaintText = new Paint();
            PaintText.setColor(Color.BLUE);
            PaintText.setTextSize(22);
        }

        // Must run after total has been reset above.
        initTotalPercentages();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Each frame repaints the background ring, then the slices and, once complete, the legend.
        canvas.drawColor(Color.TRANSPARENT);
        //绘制背景圆环
        doMyDraw(canvas, 0, 360, innerBackgroundCirclePaint);

        if (!isAnimation) {//无动画 
            onDrawForPercents(canvas, mPercents != null ? mPercents.length : 0);
            onDrawScaleLegend(canvas);
        } else {//有动画
            float temp = onDrawForPercents(canvas, currentIndex);//绘制已完成的饼块，返回最后一块饼的结束角度
            // Draws the growing slice from the end of the completed ones. Example: percentages
            // {90, 180}, currentIndex 1, currAngle 10 and unitAngle 4 give temp 0 and sweep
            // min(14, 180) - 0 = 14.
            doMyDraw(canvas, temp, Math.min(currAngle + unitAngle, total) - temp, arrPaintArc[currentIndex % arrPaintArc.length]);
            // The frame whose leading edge reaches total draws the legend and marks the animation
            // finished.
            if (currAngle + unitAngle >= total) {
                onDrawScaleLegend(canvas);
                isFinished = true;
            }
            // Each frame posts 30 messages due 10 ms later; each one adds unitAngle and requests a
            // redraw while currAngle is below total.
            for (int i = 0; i < 30; i++) {
                handler.sendEmptyMessageDelayed(0, 10);
            }
        }
    }

    /**
     * Draws the first len slices end to end from startAngle and returns the angle where the last
     * one ends; percentages must hold at least len entries.
     */
    private float onDrawForPercents(Canvas canvas, int len) {
        float temp = startAngle;
        for (int i = 0; i < len; i++) {
            if (percentages[i] != 0) {
                doMyDraw(canvas, temp, percentages[i], arrPaintArc[i % arrPaintArc.length]);
                temp += percentages[i];
            }
        }
        return temp;
    }

    /**
     * arcRF0 must already be set by the pre-draw listener.
     */
    private void doMyDraw(Canvas canvas, float start, float sweep, Paint paint) {
        canvas.drawArc(arcRF0, start, sweep, isCircle, paint);
    }

    /**
     * Lays the legend out row by row, with scaleColorCols boxes per row, each followed by its
     * label.
     */
    private void onDrawScaleLegend(Canvas canvas) {
        if (isShowScale) {//绘制图例
            int len = mPercents != null ? mPercents.length : 0;
            for (int i = 0; i < len; i++) {
                int row = i / scaleColorCols;//行
                int col = i % scaleColorCols;//列

                // Because col is never negative this always adds 1, and the (row - 1) below turns
                // it back into a zero-based row.
                row = (i == 0 || col >= 0) ? (row + 1) : row;

                //绘制颜色比例块
                float left = scaleColorLeft + col * scaleColorColWidth;//左边
                // Example: 2 columns, i = 3 gives row 1 and col 1, so the box sits one column
                // width right and 1 * (20 + 25) = 45 below scaleColorTop.
                float top = scaleColorTop + (row - 1) * (scaleColorRowsMargin + scaleColorAreaHeight);//顶部

                float text_left = left + scaleColorAreaWidth + scaleColorColsMargin;

                // drawText takes a baseline, placed half a row pitch below the box top.
                float text_top = top + (scaleColorAreaHeight + scaleColorRowsMargin) / 2;

                canvas.drawRect(left, top, left + scaleColorAreaWidth, top + scaleColorAreaHeight, saclePaintArc[i % saclePaintArc.length]);
                String text = "";
                if (mPercentNames != null && i < mPercentNames.length) {
                    text = mPercentNames[i] + " ";
                }
                if (mPercents != null && i < mPercents.length) {
                    // Float formatting gives labels such as "A 25.0%".
                    text = text + String.valueOf(mPercents[i]) + "%";
                }
                canvas.drawText(text, text_left, text_top, PaintText);
            }
        }

    }

    /**
     * Animation step: each message moves currAngle forward and advances currentIndex once the edge
     * passes the end of the current slice.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (percentages == null) {
                return;
            }
            if (isPause) {
                return;
            }
            currAngle += unitAngle;
            float temp = startAngle;

            // temp ends up as the start angle of the current slice.
            for (int i = 0; i < currentIndex; i++) {
                temp += percentages[i];
            }
            // currentIndex moves by at most one per message, so a slice narrower than unitAngle
            // can take an extra step to be passed.
            if (currAngle >= temp && currentIndex < percentages.length) {
                if (currAngle >= temp + percentages[currentIndex]) {
                    currentIndex++;
                }
            }
            // Once currAngle reaches total no more redraws are requested, so the message flood
            // from onDraw() stops.
            if (currAngle < total)
                PanelPieChart.this.invalidate();
        }
    };

    /**
     * Resumes from a pause by posting one message, and otherwise restarts from scratch through
     * init(), which also picks up new colors, percents and geometry.
     */
    public void startAnimation() {
        if (!isAnimation) {
            return;
        }
        if (isPause && !isFinished) {
            if (isPause) {
                isPause = false;
            }
            handler.sendEmptyMessageDelayed(0, 10);
            return;
        } else {
            init(mContext);
            PanelPieChart.this.invalidate();
        }
    }

    /**
     * The Handler drops messages while isPause is set, so the redraw loop stops until
     * startAnimation() posts again.
     */
    public void pauseAnimation() {
        if (!isAnimation) {
            return;
        }
        isPause = true;
    }

    /**
     * Places the edge one unitAngle short of total, so the next frame's min(currAngle + unitAngle,
     * total) draws the last slice to its end and shows the legend.
     */
    public void finishAnimation() {
        if (!isAnimation) {
            return;
        }
        currentIndex = mPercents != null ? (mPercents.length - 1) : 0;
        currAngle = total - unitAngle;
        PanelPieChart.this.invalidate();
    }

    /**
     * Returns the field's own array.
     */
    public int[] getColors() {
        return colors;
    }

    public void setColors(int[] colors) {
        this.colors = colors;
    }


    public float getStartAngle() {
        return startAngle;
    }

    /**
     * init() derives currAngle and total from this value; they are not recomputed here.
     */
    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }

    public float getUnitAngle() {
        return unitAngle;
    }

    public void setUnitAngle(float unitAngle) {
        this.unitAngle = unitAngle;
    }

    public float getCircleWidth() {
        return circleWidth;
    }

    /**
     * The paints' stroke width and the radius pick this up only on the next init() and pre-draw
     * pass.
     */
    public void setCircleWidth(float circleWidth) {
        this.circleWidth = circleWidth;
    }

    public float[] getmPercents() {
        return mPercents;
    }

    public void setmPercents(float[] mPercents) {
        // Without animation percentages is rebuilt here; with animation a new array is drawn
        // after startAnimation() rebuilds the state.
        this.mPercents = mPercents;
        if (!isAnimation) {
            total = startAngle;
            initTotalPercentages();
        }
    }

    public String[] getmPercentNames() {
        return mPercentNames;
    }

    public void setmPercentNames(String[] mPercentNames) {
        this.mPercentNames = mPercentNames;
    }

    public boolean isAnimation() {
        return isAnimation;
    }

    /**
     * Read on every onDraw(); while false the animation control methods return without doing
     * anything.
     */
    public void setIsAnimation(boolean isAnimation) {
        this.isAnimation = isAnimation;
    }

    public boolean isShowScale() {
        return isShowScale;
    }

    /**
     * Also chooses the circle geometry, which is computed only in the pre-draw listener after
     * init().
     */
    public void setIsShowScale(boolean isShowScale) {
        this.isShowScale = isShowScale;
    }

    public int getScaleColorAlign() {
        return scaleColorAlign;
    }

    /**
     * Takes effect when the pre-draw listener runs after the next init().
     */
    public void setScaleColorAlign(int scaleColorAlign) {
        this.scaleColorAlign = scaleColorAlign;
    }

    public float getScaleColorAreaWidth() {
        return scaleColorAreaWidth;
    }

    public void setScaleColorAreaWidth(float scaleColorAreaWidth) {
        this.scaleColorAreaWidth = scaleColorAreaWidth;
    }

    public float getScaleColorAreaHeight() {
        return scaleColorAreaHeight;
    }

    public void setScaleColorAreaHeight(float scaleColorAreaHeight) {
        this.scaleColorAreaHeight = scaleColorAreaHeight;
    }

    public float getScaleColorAlignLeft() {
        return scaleColorAlignLeft;
    }

    /**
     * Feeds both the column width computed in init() and the legend left edge set in the pre-draw
     * listener.
     */
    public void setScaleColorAlignLeft(float scaleColorAlignLeft) {
        this.scaleColorAlignLeft = scaleColorAlignLeft;
    }

    public float getScaleColorAlignTop() {
        return scaleColorAlignTop;
    }

    public void setScaleColorAlignTop(float scaleColorAlignTop) {
        this.scaleColorAlignTop = scaleColorAlignTop;
    }

    public boolean isPause() {
        return isPause;
    }

    /**
     * Sets the flag directly, without posting a message as startAnimation() does.
     */
    public void setIsPause(boolean isPause) {
        this.isPause = isPause;
    }

    public float getScaleColorColsMargin() {
        return scaleColorColsMargin;
    }

    public void setScaleColorColsMargin(float scaleColorColsMargin) {
        this.scaleColorColsMargin = scaleColorColsMargin;
    }

    public float getScaleColorRowsMargin() {
        return scaleColorRowsMargin;
    }

    public void setScaleColorRowsMargin(float scaleColorRowsMargin) {
        this.scaleColorRowsMargin = scaleColorRowsMargin;
    }


    public float getScaleColorLeft() {
        return scaleColorLeft;
    }


    /**
     * The pre-draw listener overwrites this for right alignment.
     */
    public void setScaleColorLeft(float scaleColorLeft) {
        this.scaleColorLeft = scaleColorLeft;
    }


    public float getScaleColorTop() {
        return scaleColorTop;
    }


    public void setScaleColorTop(float scaleColorTop) {
        this.scaleColorTop = scaleColorTop;
    }


    public Paint.Style getScaleStyle() {
        return scaleStyle;
    }


    /**
     * Paints and isCircle are derived from the style only in init() and initScaleStyle(), so this
     * does not change them.
     */
    public void setScaleStyle(Paint.Style scaleStyle) {
        this.scaleStyle = scaleStyle;
    }

}
