/*
 * Draws an animated line chart of per-day usage. Each point's y is lifted above its baseline in
 * proportion to its value over a given maximum. A background thread invalidates the view every 50
 * ms, and on each frame onDraw extends a shared Path a few pixels further to the right. The
 * constructor calls initData, which scales every size from a 480x800 reference layout by the
 * screen size, converts the input list and starts the path at the first point. Each frame advances
 * move_x, adds a piece of the segment it falls in, and sets the point flags that decide which
 * dots, labels, dates and dashed vertical lines appear. Detaching the view clears flag and ends
 * the redraw loop.
 */
package com.valvalio.ech.woxin.ui.activity.dailyTraffic.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.view.View;

import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.model.MyRect;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 流量日报－历史使用情况趋势图
 */
public class HistoryLineView extends View {
    //屏幕宽高，按480x800比例缩放尺寸
    private int width;
    /**
     * width and height are the screen size passed to the constructor. getValues_x and getValues_y
     * scale every coordinate by width/480 and height/800, so both fields must be set before the
     * first of those calls.
     */
    private int height;

    //视图宽高
    private int viewWidth;
    /**
     * This is the size reported by onMeasure. initData raises viewWidth to at least the screen
     * width, while viewHeight is kept as given.
     */
    private int viewHeight;

    //View绘图流程的路径
    private Path path = new Path();

    //矩形宽度，高度
    private int rectWidth;
    /**
     * rectHeight is how far a value equal to maxvalue lifts a point above its baseline y. It is
     * getValues_y(130), so 130 pixels on an 800-pixel-tall screen.
     */
    private int rectHeight;

    //View绘图流程的计数变量
    private int change_y_increase;
    /**
     * Horizontal drawing cursor. It starts at the first point's x, grows by getValues_x(8) each
     * frame, and is clamped to the last point's x once the line is complete.
     */
    private int move_x;
    /**
     * Set only once, to the first point's y, where the path starts.
     */
    private int move_y;

    //已用流量
    private double shengyuscream;
    /**
     * Reset to 0 in initData and then truncated into average2.
     */
    private double totalscream;

    //是否刷新
    public boolean flag;

    //记录是否已经画到数据节点了
    private boolean pointflag1 = true;
    /**
     * Each pointflagN turns on once move_x has reached the point at zero-based index N-1, and it
     * is never cleared, so that point, its labels and its dashed line keep being drawn on later
     * frames. pointflag1 starts true, so the first point shows at once.
     */
    private boolean pointflag2 = false;
    private boolean pointflag3 = false;
    private boolean pointflag4 = false;
    private boolean pointflag5 = false;
    private boolean pointflag6 = false;

    //上下文
    private Context context;

    //绘图数据
    private ArrayList<MyRect> lsdata;

    //矩形区域及图片
    private Rect rectHead;
    private Rect rectbottom;
    private Rect gprsRect1;
    private Rect gprsRect2;
    private Rect gprsRect3;
    private Rect wifiRect;
    public Bitmap poppic;




    /**
     * The value that maps to the full rectHeight. It must be set before getLineLocation runs,
     * because getRectHeightByMaxM divides by it.
     */
    private float maxvalue;

    private int rectDistance;

    /**
     * Sizes are in pixels. The list must hold at least one point, and the segment tests in onDraw
     * assume x grows with the index. initData runs before the thread starts because it sets flag
     * to true; otherwise the loop below would exit at once.
     */
    public HistoryLineView(Context context, int viewWidth, int viewHeight, int width, int height, ArrayList<MyRect> list, float max) {
        super(context);

        initData(context, viewWidth, viewHeight, width, height, list, max);

        new Thread() {
            public void run() {
                super.run();
                // Runs until onDetachedFromWindow sets flag to false. The check happens once per
                // 50 ms sleep, so one more invalidate may be posted after detaching.
                while (flag) {
                    try {
                        sleep(50);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // postInvalidate is needed because this is not the UI thread. Each call
                    // schedules one onDraw, giving about 20 frames per second, even after the line
                    // has finished growing.
                    postInvalidate();
                }
            }
        }.start();
    }

    /**
     * Each frame moves the cursor one step, appends the piece of the segment it reaches to the
     * persistent path, and then redraws the whole path plus every point whose flag is set. The pt
     * paint is reused for the bottom strip, then the stroked curve, then the filled dots, so its
     * colour and style changes must stay in that order.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint pt = new Paint();
        Paint pt1 = new Paint();
        Paint pt2 = new Paint();

        //矩形条
        pt.setTextSize(getValues_x(15));
        pt.setColor(Color.WHITE);

        //字体
        pt1.setTextSize(getValues_x(18));
        pt1.setColor(Color.BLACK);
        pt1.setAntiAlias(true);

        //虚线
        pt2.setColor(Color.WHITE);
        pt2.setAlpha(60);
        pt2.setAntiAlias(true);

        // getLineLocation always returns a list, but the pointflag1 block below reads
        // lsdata.get(0), so at least one entry is needed here.
        if (lsdata != null) {
//			画矩形底端
            pt.setColor(context.getResources().getColor(R.color.rectgray));
            // A gray strip getValues_y(2) tall whose lower edge sits getValues_y(48) above the
            // bottom of the view.
            canvas.drawRect(rectbottom, pt);

            // Step per frame: 8 px at width 480, and int(8 * 1080/480) = 18 px at width 1080. With
            // the 50 ms redraw that is about 160 or 360 px per second.
            move_x = move_x + getValues_x(8);

            // Only lists of one to six points are animated. Any other size adds nothing to the
            // path.
            switch (lsdata.size()) {
                // With one point there is no segment, so the cursor is pinned to that point's x on
                // every frame.
                case 1:
                    pointflag1 = true;
                    move_x = lsdata.get(0).getX();
                    break;
                case 2:
                    // Each case nests the same test for every segment: find the pair with x[i] <
                    // move_x <= x[i+1], add one piece there, and set the flag of point i along the
                    // way.
                    if (move_x > (lsdata.get(0).getX())
                            && (move_x <= lsdata.get(1).getX())) {
                        // The y is y1 + slope*move_x - slope*x1, which is y1 + slope*(move_x -
                        // x1): linear interpolation anchored on the right-hand point. Example:
                        // points (100, 300) and (200, 200) with move_x 150 give slope -1 and y =
                        // 200 + (-1)(150 - 200) = 250, halfway between the two.
                        path.lineTo(
                                move_x,
                                (float) (lsdata.get(1).getY() - lsdata.get(0).getY())
                                        / (float) (lsdata.get(1).getX() - lsdata
                                        .get(0).getX()) * move_x
                                        + lsdata.get(1).getY()
                                        - (float) (lsdata.get(1).getY() - lsdata.get(0).getY())
                                        / (float) (lsdata.get(1).getX() - lsdata.get(0).getX())
                                        * lsdata.get(1).getX());
                    } else {
                        // Once the cursor is past the last x, the last point's flag is set and the
                        // cursor is clamped back to that x. The next step overshoots and is
                        // clamped again, so the path stops growing.
                        if (move_x > lsdata.get(1).getX()) {
                            pointflag2 = true;
                            move_x = lsdata.get(1).getX();
                        }
                    }

                    break;
                case 3:
                    if (move_x > (lsdata.get(0).getX())
                            && (move_x <= lsdata.get(1).getX())) {
                        path.lineTo(
                                move_x,
                                (float) (lsdata.get(1).getY() - lsdata.get(0)
                                        .getY())
                                        / (float) (lsdata.get(1).getX() - lsdata
                                        .get(0).getX()) * move_x
                                        + lsdata.get(1).getY()
                                        - (float) (lsdata.get(1).getY() - lsdata
                                        .get(0).getY())
                                        / (float) (lsdata.get(1).getX() - lsdata
                                        .get(0).getX())
                                        * lsdata.get(1).getX());
                    } else {
                        if ((move_x > lsdata.get(1).getX())
                                && (move_x <= lsdata.get(2).getX())) {
                            // Being in the second segment means point 1 has been passed, so its
                            // flag is set here. The same holds for each later segment in every
                            // case.
                            pointflag2 = true;

                            path.lineTo(
                                    move_x,
                                    (float) (lsdata.get(2).getY() - lsdata
                                            .get(1).getY())
                                            / (float) (lsdata.get(2).getX() - lsdata
                                            .get(1).getX()) * move_x
                                            + lsdata.get(2).getY()
                                            - (float) (lsdata.get(2).getY() - lsdata
                                            .get(1).getY())
                                            / (float) (lsdata.get(2).getX() - lsdata
                                            .get(1).getX())
                                            * lsdata.get(2).getX());
                        } else {
                            if (move_x > (lsdata.get(2).getX())) {
                                pointflag3 = true;
                                move_x = lsdata.get(2).getX();
                            }

                        }
                    }

                    break;
                case 4:
                    if (move_x > (lsdata.get(0).getX())
                            && (move_x <= lsdata.get(1).getX())) {

                        path.lineTo(
                                move_x,
                                (float) (lsdata.get(1).getY() - lsdata.get(0)
                                        .getY())
                                        / (float) (lsdata.get(1).getX() - lsdata
                                        .get(0).getX()) * move_x
                                        + lsdata.get(1).getY()
                                        - (float) (lsdata.get(1).getY() - lsdata
                                        .get(0).getY())
                                        / (float) (lsdata.get(1).getX() - lsdata
                                        .get(0).getX())
                                        * lsdata.get(1).getX());
                    } else {
                        if ((move_x > lsdata.get(1).getX())
                                && (move_x <= lsdata.get(2).getX())) {
                            pointflag2 = true;

                            path.lineTo(
                                    move_x,
                                    (float) (lsdata.get(2).getY() - lsdata
                                            .get(1).getY())
                                            / (float) (lsdata.get(2).getX() - lsdata
                                            .get(1).getX()) * move_x
                                            + lsdata.get(2).getY()
                                            - (float) (lsdata.get(2).getY() - lsdata
                                            .get(1).getY())
                                            / (float) (lsdata.get(2).getX() - lsdata
                                            .get(1).getX())
                                            * lsdata.get(2).getX());
                        } else {
                            if ((move_x > lsdata.get(2).getX())
                                    && (move_x <= lsdata.get(3).getX())) {
                                pointflag3 = true;

                                // The anchor point and the slope always come from the segment
                                // being drawn, here indexes 2 and 3.
                                path.lineTo(
                                        move_x,
                                        (float) (lsdata.get(3).getY() - lsdata
                                                .get(2).getY())
                                                / (float) (lsdata.get(3).getX() - lsdata
                                                .get(2).getX())
                                                * move_x
                                                + lsdata.get(3).getY()
                                                - (float) (lsdata.get(3).getY() - lsdata
                                                .get(2).getY())
                                                / (float) (lsdata.get(3).getX() - lsdata
                                                .get(2).getX())
                                                * lsdata.get(3).getX());
                            } else {
                                if (move_x > (lsdata.get(3).getX())) {
                                    pointflag4 = true;
                                    move_x = lsdata.get(3).getX();
                                }
                            }
                        }
                    }

                    break;
                case 5:
                    if (move_x > (lsdata.get(0).getX())
                            && (move_x <= lsdata.get(1).getX())) {

                        path.lineTo(
                                move_x,
                                (float) (lsdata.get(1).getY() - lsdata.get(0)
                                        .getY())
                                        / (float) (lsdata.get(1).getX() - lsdata
                                        .get(0).getX()) * move_x
                                        + lsdata.get(1).getY()
                                        - (float) (lsdata.get(1).getY() - lsdata
                                        .get(0).getY())
                                        / (float) (lsdata.get(1).getX() - lsdata
                                        .get(0).getX())
                                        * lsdata.get(1).getX());
                    } else {
                        if ((move_x > lsdata.get(1).getX())
                                && (move_x <= lsdata.get(2).getX())) {
                            pointflag2 = true;

                            path.lineTo(
                                    move_x,
                                    (float) (lsdata.get(2).getY() - lsdata
                                            .get(1).getY())
                                            / (float) (lsdata.get(2).getX() - lsdata
                                            .get(1).getX()) * move_x
                                            + lsdata.get(2).getY()
                                            - (float) (lsdata.get(2).getY() - lsdata
                                            .get(1).getY())
                                            / (float) (lsdata.get(2).getX() - lsdata
                                            .get(1).getX())
                                            * lsdata.get(2).getX());
                        } else {
                            if ((move_x > lsdata.get(2).getX())
                                    && (move_x <= lsdata.get(3).getX())) {
                                pointflag3 = true;

                                path.lineTo(
                                        move_x,
                                        (float) (lsdata.get(3).getY() - lsdata
                                                .get(2).getY())
                                                / (float) (lsdata.get(3).getX() - lsdata
                                                .get(2).getX())
                                                * move_x
                                                + lsdata.get(3).getY()
                                                - (float) (lsdata.get(3).getY() - lsdata
                                                .get(2).getY())
                                                / (float) (lsdata.get(3).getX() - lsdata
                                                .get(2).getX())
                                                * lsdata.get(3).getX());
                            } else {
                                if ((move_x > (lsdata.get(3).getX()))
                                        && (move_x <= lsdata.get(4).getX())) {
                                    pointflag4 = true;

                                    path.lineTo(
                                            move_x,
                                            (float) (lsdata.get(4).getY() - lsdata
                                                    .get(3).getY())
                                                    / (float) (lsdata.get(4).getX() - lsdata
                                                    .get(3).getX())
                                                    * move_x
                                                    + lsdata.get(4).getY()
                                                    - (float) (lsdata.get(4)
                                                    .getY() - lsdata.get(3).getY())
                                                    / (float) (lsdata.get(4).getX() - lsdata
                                                    .get(3).getX())
                                                    * lsdata.get(4).getX());
                                } else {
                                    if (move_x > (lsdata.get(4).getX())) {
                                        pointflag5 = true;
                                        move_x = lsdata.get(4).getX();
                                    }
                                }
                            }
                        }
                    }

                    break;
                case 6:
                    if (move_x > (lsdata.get(0).getX())
                            && (move_x <= lsdata.get(1).getX())) {
                        path.lineTo(
                                move_x,
                                (float) (lsdata.get(1).getY() - lsdata.get(0)
                                        .getY())
                                        / (float) (lsdata.get(1).getX() - lsdata
                                        .get(0).getX()) * move_x
                                        + lsdata.get(1).getY()
                                        - (float) (lsdata.get(1).getY() - lsdata
                                        .get(0).getY())
                                        / (float) (lsdata.get(1).getX() - lsdata
                                        .get(0).getX())
                                        * lsdata.get(1).getX());

                    } else {
                        if ((move_x > lsdata.get(1).getX())
                                && (move_x <= lsdata.get(2).getX())) {
                            pointflag2 = true;

                            path.lineTo(
                                    move_x,
                                    (float) (lsdata.get(2).getY() - lsdata
                                            .get(1).getY())
                                            / (float) (lsdata.get(2).getX() - lsdata
                                            .get(1).getX()) * move_x
                                            + lsdata.get(2).getY()
                                            - (float) (lsdata.get(2).getY() - lsdata
                                            .get(1).getY())
                                            / (float) (lsdata.get(2).getX() - lsdata
                                            .get(1).getX())
                                            * lsdata.get(2).getX());
                        } else {
                            if ((move_x > lsdata.get(2).getX())
                                    && (move_x <= lsdata.get(3).getX())) {
                                pointflag3 = true;

                                path.lineTo(
                                        move_x,
                                        (float) (lsdata.get(3).getY() - lsdata
                                                .get(2).getY())
                                                / (float) (lsdata.get(3).getX() - lsdata
                                                .get(2).getX())
                                                * move_x
                                                + lsdata.get(3).getY()
                                                - (float) (lsdata.get(3).getY() - lsdata
                                                .get(2).getY())
                                                / (float) (lsdata.get(3).getX() - lsdata
                                                .get(2).getX())
                                                * lsdata.get(3).getX());
                            } else {
                                if ((move_x > (lsdata.get(3).getX()))
                                        && (move_x <= lsdata.get(4).getX())) {
                                    pointflag4 = true;

                                    path.lineTo(
                                            move_x,
                                            (float) (lsdata.get(4).getY() - lsdata
                                                    .get(3).getY())
                                                    / (float) (lsdata.get(4).getX() - lsdata
                                                    .get(3).getX())
                                                    * move_x
                                                    + lsdata.get(4).getY()
                                                    - (float) (lsdata.get(4)
                                                    .getY() - lsdata.get(3).getY())
                                                    / (float) (lsdata.get(4).getX() - lsdata
                                                    .get(3).getX())
                                                    * lsdata.get(4).getX());
                                } else {
                                    if ((move_x > lsdata.get(4).getX())
                                            && (move_x <= lsdata.get(5).getX())) {
                                        pointflag5 = true;

                                        path.lineTo(
                                                move_x,
                                                (float) (lsdata.get(5).getY() - lsdata
                                                        .get(4).getY())
                                                        / (float) (lsdata.get(5).getX() - lsdata
                                                        .get(4).getX())
                                                        * move_x
                                                        + lsdata.get(5).getY()
                                                        - (float) (lsdata.get(5)
                                                        .getY() - lsdata.get(4).getY())
                                                        / (float) (lsdata.get(5).getX() - lsdata
                                                        .get(4).getX())
                                                        * lsdata.get(5).getX());
                                    } else {
                                        // The >= acts like > here, because move_x equal to the
                                        // last x is already taken by the segment branch above.
                                        if (move_x >= (lsdata.get(5).getX())) {
                                            pointflag6 = true;

                                            move_x = lsdata.get(5).getX();
                                        }
                                    }
                                }
                            }
                        }
                    }

                    break;

                default:
                    break;
            }
//			画曲线
            pt.setColor(context.getResources().getColor(R.color.flow_report_rec_blue));
            // Stroked in the blue report colour, getValues_x(5) wide. The path is never reset, so
            // each frame redraws every piece added so far.
            pt.setStyle(Paint.Style.STROKE);
            pt.setStrokeWidth(getValues_x(5));
            pt.setAntiAlias(true);
            canvas.drawPath(path, pt);

//			画点
            pt.setStyle(Paint.Style.FILL);
            int y = 0;


            // For each point reached: draw a dashed vertical line getValues_x(60) to its right
            // from the top down, then the dot, its value and its date.
            if (pointflag1) {
                y = 0;
                while (true) {
                    // Dashes are getValues_y(8) long with getValues_y(2) gaps. On an 800-tall
                    // screen y runs 0, 10, …, 290, giving 30 dashes. At y = 300, nextY is 308 >
                    // 300, so the point is drawn and the loop stops.
                    int nextY = y + getValues_y(8);

                    if (nextY > getValues_y(300)) {
                        drawPoint(canvas, lsdata.get(0), pt);
                        // The value label has one decimal plus MB, for example 12.34 becomes
                        // 12.3MB. It sits getValues_x(25) left of and getValues_y(42) above the
                        // point.
                        canvas.drawText(dcmFmt.format(lsdata.get(0).getGprsScream()) + "MB", lsdata.get(0).getX()-getValues_x(25), lsdata.get(0).getY()-getValues_y(42), pt1);

                        // All dates share one baseline at getValues_y(330), whatever the point's
                        // height.
                        canvas.drawText(lsdata.get(0).getDate(), lsdata.get(0).getX()-getValues_x(20), getValues_y(330), pt1);
                        break;
                    }
                    canvas.drawLine(lsdata.get(0).getX() + getValues_x(60), y,
                            lsdata.get(0).getX() + getValues_x(60),
                            nextY, pt2);
                    y = nextY + getValues_y(2);
                }
            }

            if (pointflag2) {

                y = 0;
                while (true) {
                    int nextY = y + getValues_y(8);

                    if (nextY > getValues_y(300)) {
                        drawPoint(canvas, lsdata.get(1), pt);
                        canvas.drawText(dcmFmt.format(lsdata.get(1).getGprsScream()) + "MB", lsdata.get(1).getX()-getValues_x(25), lsdata.get(1).getY()-getValues_y(42), pt1);
                        canvas.drawText(lsdata.get(1).getDate(), lsdata.get(1).getX()-getValues_x(20), getValues_y(330), pt1);
                        break;
                    }
                    canvas.drawLine(lsdata.get(1).getX() + getValues_x(60), y,
                            lsdata.get(1).getX() + getValues_x(60),
                            nextY, pt2);
                    y = nextY + getValues_y(2);
                }
            }


            if (pointflag3) {
                y = 0;
                while (true) {
                    int nextY = y + getValues_y(8);
                    if (nextY > getValues_y(300)) {
                        drawPoint(canvas, lsdata.get(2), pt);
                        canvas.drawText(dcmFmt.format(lsdata.get(2).getGprsScream()) + "MB", lsdata.get(2).getX()-getValues_x(25), lsdata.get(2).getY()-getValues_y(42), pt1);
                        canvas.drawText(lsdata.get(2).getDate(), lsdata.get(2).getX()-getValues_x(20), getValues_y(330), pt1);
                        break;
                    }
                    canvas.drawLine(lsdata.get(2).getX() + getValues_x(60), y,
                            lsdata.get(2).getX() + getValues_x(60),
                            nextY, pt2);
                    y = nextY + getValues_y(2);
                }
            }


            if (pointflag4) {
                y = 0;
                while (true) {
                    int nextY = y + getValues_y(8);

                    if (nextY > getValues_y(300)) {
                        drawPoint(canvas, lsdata.get(3), pt);
                        canvas.drawText(dcmFmt.format(lsdata.get(3).getGprsScream()) + "MB", lsdata.get(3).getX()-getValues_x(25), lsdata.get(3).getY()-getValues_y(42), pt1);
                        canvas.drawText(lsdata.get(3).getDate(), lsdata.get(3).getX()-getValues_x(20), getValues_y(330), pt1);
                        break;
                    }
                    canvas.drawLine(lsdata.get(3).getX() + getValues_x(60), y,
                            lsdata.get(3).getX() + getValues_x(60),
                            nextY, pt2);

                    y = nextY + getValues_y(2);
                }
            }

            if (pointflag5) {
                y = 0;
                while (true) {
                    int nextY = y + getValues_y(8);

                    if (nextY > getValues_y(300)) {
                        drawPoint(canvas, lsdata.get(4), pt);//这里画GPRS的节点

                        canvas.drawText(dcmFmt.format(lsdata.get(4).getGprsScream()) + "MB", lsdata.get(4).getX()-getValues_x(25), lsdata.get(4).getY()-getValues_y(42), pt1);
                        canvas.drawText(lsdata.get(4).getDate(), lsdata.get(4).getX()-getValues_x(20), getValues_y(330), pt1);
                        break;
                    }

                    canvas.drawLine(lsdata.get(4).getX() + getValues_x(60), y,
                            lsdata.get(4).getX() + getValues_x(60),
                            nextY, pt2);

                    y = nextY + getValues_y(2);
                }
            }


            // The sixth point gets its dot and labels but no dashed line.
            if (pointflag6) {
                drawPoint(canvas, lsdata.get(5), pt);

                canvas.drawText(dcmFmt.format(lsdata.get(5).getGprsScream()) + "MB", lsdata.get(5).getX()-getValues_x(25), lsdata.get(5).getY()-getValues_y(42), pt1);

                canvas.drawText(lsdata.get(5).getDate(), lsdata.get(5).getX()-getValues_x(20), getValues_y(330), pt1);

            }

        }

    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // Ends the redraw thread's loop. Only initData sets flag to true, so reattaching the same
        // view does not restart the animation.
        flag = false;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The parent's measure specs are overridden. After super has set a size, it is replaced by
        // the fixed viewWidth x viewHeight.
        setMeasuredDimension(viewWidth, viewHeight);
    }

    /**
     * 初始化数据
     */
    private void initData(Context context, int viewWidth, int viewHeight, int width, int height, ArrayList<MyRect> list, float max) {
        // Order matters here: width and height must be stored before the first getValues_* call,
        // and maxvalue before getLineLocation.
        this.context = context;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.width = width;
        this.height = height;

        // Keeps the chart at least as wide as the screen. For example, viewWidth 400 on a 720-wide
        // screen becomes 720.
        if (this.viewWidth < this.width) {
            this.viewWidth = this.width;
        }

        // Reference sizes from the 480x800 layout, scaled. At 720x1280, rectWidth is int(38*1.5) =
        // 57 and rectHeight is int(130*1.6) = 208.
        rectDistance = getValues_x(30);
        rectWidth =getValues_x(38);
        rectHeight = getValues_y(130);

        // Must be true before the constructor starts the redraw thread.
        flag = true;
        change_y_increase = getValues_y(8);
        this.maxvalue = max;
        // Three 15x15 reference squares in a row at x 130, 205 and 280, each 15 from the top.
        gprsRect1 =new Rect(getValues_x(130), getValues_y(15), getValues_x(130) + getValues_x(15), getValues_y(15) + getValues_y(15));

        gprsRect2 = new Rect(getValues_x(205), getValues_y(15), getValues_x(205) + getValues_x(15), getValues_y(15) +getValues_y(15));

        gprsRect3 = new Rect(getValues_x(280), getValues_y(15), getValues_x(280) + getValues_x(15), getValues_y(15) + getValues_y(15));

        // A full-width header band getValues_y(40) tall.
        rectHead = new Rect(0, 0, this.viewWidth, getValues_y(40));

        // Uses the viewHeight parameter, which equals this.viewHeight because only the width is
        // adjusted above.
        rectbottom = new Rect(0, viewHeight-getValues_y(50), this.viewWidth, viewHeight
                -getValues_y(48));

        //已用
        totalscream = 0;

        // Converts the caller's points into drawing positions. Each entry is copied, so the input
        // objects keep their own y.
        lsdata = getLineLocation(list);

        if (lsdata != null && lsdata.size() > 0) {

            move_x = lsdata.get(0).getX();
            move_y = lsdata.get(0).getY();
            // The path and the cursor both start on the first point, so the first lineTo in onDraw
            // joins from there.
            path.moveTo(move_x, move_y);

        }

        // average2 becomes the truncated totalscream, which is 0 at this point.
        getAverageValue2(totalscream);

        // Each marker image is decoded, scaled to getValues_x(35) x getValues_y(36), and the
        // decoded source is then recycled to free its memory.
        Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.dot_red);
        redpic = Bitmap.createScaledBitmap(bm, getValues_x(35), getValues_y(36), true);
        bm.recycle();

        bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.dot_green);
        greenpic = Bitmap.createScaledBitmap(bm, getValues_x(35),getValues_y(36), true);
        bm.recycle();

        bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.dot_yellow);
        yellowpic = Bitmap.createScaledBitmap(bm, getValues_x(35),getValues_y(36), true);
        bm.recycle();

        bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.pic_01);
        // The popup image is scaled to 70 x 52 reference pixels.
        poppic = Bitmap.createScaledBitmap(bm, getValues_x(70),getValues_y(52), true);
        bm.recycle();



    }

    //获取平均值
    private int average2;

    /**
     * Stores the value truncated toward zero, for example 12.9 becomes 12. The bitmap drawPoint
     * compares each point's value against it.
     */
    private void getAverageValue2(double totalscream) {
        average2 = (int) totalscream;
    }

    //获取对应流量大小的矩形高度
    private int getRectHeightByMaxM(float maxTotalFlow, float gprsFlow) {
        // Multiplying by rectHeight/maxTotalFlow maps maxTotalFlow to the full rectHeight.
        // Example: rectHeight 130, max 200, value 50 gives 130/200*50 = 32.5, truncated to 32. The
        // division is done in float, so a max of 0 yields Infinity or NaN, which the int cast
        // turns into Integer.MAX_VALUE or 0.
        return (int) (rectHeight / maxTotalFlow * gprsFlow);
    }

    /**
     * Always shows one decimal digit: 5 prints as 5.0 and 12.34 as 12.3.
     */
    DecimalFormat dcmFmt = new DecimalFormat("0.0");

    //获取流量坐标
    private ArrayList<MyRect> getLineLocation(ArrayList<MyRect> list) {
        // Builds a new list in input order, with the x, dates and values unchanged.
        ArrayList<MyRect> newlist = new ArrayList<MyRect>();
        for (final MyRect rect : list) {
            MyRect myRect = new MyRect();
            myRect.setX(rect.getX());
            // Screen y grows downward, so subtracting the height moves larger values higher. A
            // point whose value equals maxvalue sits rectHeight above its input y.
            myRect.setY(rect.getY() - getRectHeightByMaxM(maxvalue, rect.getGprsScream()));
            myRect.setChangeY(rect.getChangeY());
            myRect.setChangeY1(rect.getChangeY1());
            myRect.setDate(rect.getDate());
            myRect.setGprsScream(rect.getGprsScream());
            myRect.setWifiScream(rect.getWifiScream());
            newlist.add(myRect);
        }

        return newlist;
    }

    public Bitmap redpic;
    public Bitmap greenpic;
    public Bitmap yellowpic;

    /**
     * Picks a marker by comparing the value with average2: green below, yellow equal, red above.
     * The offsets centre the 35x36 reference bitmap on the point, and any exception while drawing
     * is caught and ignored.
     */
    private void drawPoint(Canvas canvas, final MyRect rect) {
        try {
            if (rect.getGprsScream() < average2) {
                canvas.drawBitmap(greenpic, rect.getX() - getValues_x(35)/2,
                        rect.getY() - getValues_y(36)/2, null);
            } else if (rect.getGprsScream() == average2) {
                canvas.drawBitmap(yellowpic, rect.getX() - getValues_x(35)/2,
                        rect.getY() - getValues_y(36)/2, null);
            } else if (rect.getGprsScream() > average2) {
                canvas.drawBitmap(redpic, rect.getX() - getValues_x(35)/2,
                        rect.getY() - getValues_y(36)/2, null);
            }
        } catch (Exception e) {
        }
    }

    private void drawPoint(Canvas canvas, final MyRect rect, Paint pt) {
        // A filled circle of radius getValues_x(8) in the caller's paint, centred getValues_x(6)/2
        // left of and getValues_y(6)/2 above the point.
        canvas.drawCircle(rect.getX() - getValues_x(6)/2, rect.getY()
                - getValues_y(6)/2, getValues_x(8), pt);
    }

    private int getValues_x(int defaultValue) {
        float density = 480.0f;
        // Converts a length from the 480-wide reference layout: scale = width/480, then the result
        // is truncated. Example: width 720 gives scale 1.5, so 15 becomes 22 (22.5 truncated).
        float scale = width / density;
        return (int) ((scale) * defaultValue);
    }

    private int getValues_y(int defaultValue) {
        // Does the same for vertical sizes against an 800-tall reference. Height 1280 gives scale
        // 1.6, so 330 becomes 528.
        float density = 800f;
        float scale = height / density;
        return (int) ((scale) * defaultValue);
    }

}
