/*
 * Draws a pulsing location marker and a compass over the map. setSparkPoint stores a point and
 * starts a DrawThread that every 100 ms grows the inner and spark circle radii, fades the spark
 * and posts a message so mHandler refreshes the view; draw paints three circles at the point with
 * the map matrix. The compass bitmap sits in the view's top-right corner once the view has a size,
 * turned by northPointed and counter-rotated by the map rotation each frame. cancelSpark, initData
 * and onDestroy stop the pulse.
 */
package com.draletor.DraleTor.map.sdk.overlay.impl;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;

import com.draletor.DraleTor.map.sdk.enums.BitmapType;
import com.draletor.DraleTor.map.sdk.enums.OverlayType;
import com.draletor.DraleTor.map.sdk.overlay.BaseOverlay;
import com.draletor.DraleTor.map.sdk.utils.Base64Util;
import com.draletor.DraleTor.map.sdk.utils.CanvasUtil;
import com.draletor.DraleTor.map.sdk.utils.ColorUtil;
import com.draletor.DraleTor.map.sdk.utils.PaintUtil;
import com.draletor.DraleTor.map.sdk.view.MapMainView;

/**
 * <p>
 * 文件描述：用来显示指南针，一些设备的定位点
 */
public class DisplayOverlayImpl extends BaseOverlay {
    private MapMainView mapMainView;
    /**
     * 是否显示指南针
     */
    private boolean northPointShow;
    /**
     * 正方向和正北的夹角
     */
    private int northPointed;
    /**
     * 值为true表示指南针位置已计算完成
     */
    private boolean initNorthFlag;

    private Bitmap northPointBitmap;
    /**
     * Screen-pixel placement of the compass, built once by initNorthPointData and copied on each
     * draw.
     */
    private Matrix northMatrix;
    /**
     * Compass centre in view pixels, the pivot for the per-frame counter-rotation.
     */
    private float rotateX, rotateY;
    //极光范围数据
    private Paint mPaint;
    /**
     * 内，外圆半径，外圆颜色
     */
    private float outsideRadius;
    private float maxInsideRadius;
    private float minInsideRadius;
    private float maxSparkRadius;
    private float minSparkRadius;
    private float currentSparkRadius;
    /**
     *  内圆半径每次增大的步长
     */
    private float insideStep;
    /**
     *  透明度每次减小的步长
     */
    private int alphaStep;
    /**
     * Animation state written by DrawThread each tick; the radii are read by draw.
     */
    private float currentInsideRadius;
    private int sparkAlpha;
    private int currentSparkAlpha;
    private String sparkColor;
    private String outsideColor;
    private String insideColor;
    /**
     *  外，内圆圈画笔
     */
    private Paint outsidePaint;
    private Paint insidePaint;
    private Paint sparkPaint;
    private PointF currentPointF;
    /**
     * 代表极光是否开启
     */
    private volatile boolean isSparkShow;



    /**************************************************************************************/
    private static final float SPARK_STEP = 10.0f;
    private static final int REFRESH_NUM = 1;
    /**
     * Tick length in milliseconds; a full pulse takes 21 ticks, about 2.1 s.
     */
    private static final long delayTime = 100L;

    /**
     * The no-argument constructor binds this Handler to the Looper of the thread that builds the
     * overlay, so refresh runs there, not on DrawThread.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_NUM:
                    mapMainView.refresh();
                    break;
            }
        }
    };
    private volatile DrawThread drawThread;

    /**
     * Advances one animation step every delayTime (100 ms) while isSparkShow is true. It exits at
     * the next loop check after cancelSpark, or once setSparkPoint has started a newer thread.
     */
    private class DrawThread extends Thread {
        @Override
        public void run() {
            super.run();
            //进行实时的遍历
            while (isSparkShow && drawThread == this) {
                // With insideStep 0.5 the inner radius climbs from 10 to 20 over 20 ticks and
                // drops back to 10 on the 21st, in step with the spark.
                if (currentInsideRadius >= maxInsideRadius)
                    currentInsideRadius = minInsideRadius;
                else currentInsideRadius += insideStep;
                // The spark grows by 10 per tick from 0 to 200 while alpha falls by 6 from 120 to
                // 0; the next tick resets both.
                if (currentSparkRadius >= maxSparkRadius) {
                    currentSparkRadius = minSparkRadius;
                    currentSparkAlpha = sparkAlpha;
                } else {
                    currentSparkRadius += SPARK_STEP;
                    currentSparkAlpha -= alphaStep;
                    sparkPaint.setAlpha(currentSparkAlpha);
                }
                mHandler.sendEmptyMessage(REFRESH_NUM);
                // An interrupt from onDestroy only ends the sleep early; the loop then exits
                // through its condition.
                try {
                    Thread.sleep(delayTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public DisplayOverlayImpl(MapMainView view) {
        mapMainView = view;
        isVisible = true;
        type = OverlayType.Display;
        init();


    }

    private void init() {
        northPointShow = true;
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        outsidePaint = PaintUtil.getFillPaint();
        insidePaint = PaintUtil.getFillPaint();
        sparkPaint = PaintUtil.getFillPaint();
        outsideRadius = 40;
        maxInsideRadius = 20;
        minInsideRadius = 10;
        maxSparkRadius = 200;
        minSparkRadius = 0;
        outsideColor = "#00ffff";
        insideColor = "#660000ff";
        sparkColor = "#0000ff";
        sparkAlpha = 120;
        // alphaStep = (int)(120 / ((200 - 0) / 10)) = 6 and insideStep = (20 - 10) / 20 = 0.5, so
        // both finish their range in the 20 ticks the spark takes to reach full size.
        alphaStep = (int) (sparkAlpha / ((maxSparkRadius - minSparkRadius) / SPARK_STEP));
        insideStep = (maxInsideRadius - minInsideRadius) / ((maxSparkRadius - minSparkRadius) / SPARK_STEP);
        initOneSpark();
        ColorUtil.colourPaint(outsideColor, outsidePaint);
        ColorUtil.colourPaint(insideColor, insidePaint);
        ColorUtil.colourPaint(sparkColor, sparkPaint);
        // Applied after colouring so the spark starts at sparkAlpha whatever alpha sparkColor
        // carries.
        sparkPaint.setAlpha(currentSparkAlpha);
    }


    @Override
    public void initData() {
        // The compass is placed again on the next draw, picking up a new view size or
        // northPointed.
        initNorthFlag = false;
        isSparkShow = false;
        cancelSpark();
    }


    @Override
    public void draw(Canvas canvas, Matrix currentMatrix, float currentZoom, float currentRotateDegrees) {
        // The circles are given the map matrix, unlike the compass below, which uses its own
        // screen matrix.
        if (isSparkShow) {
            CanvasUtil.drawCircle(canvas, currentMatrix, outsidePaint, currentPointF, outsideRadius);
            CanvasUtil.drawCircle(canvas, currentMatrix, insidePaint, currentPointF, currentInsideRadius);
            CanvasUtil.drawCircle(canvas, currentMatrix, sparkPaint, currentPointF, currentSparkRadius);
        }

        if (northPointShow && initNorthPointData()) {
            // Rotating a copy keeps northMatrix's base placement from accumulating rotation across
            // frames.
            Matrix matrix = new Matrix(northMatrix);
            matrix.postRotate(-currentRotateDegrees, rotateX, rotateY);
            canvas.drawBitmap(northPointBitmap, matrix, mPaint);
        }


    }

    private boolean initNorthPointData() {
        if (!initNorthFlag) {
            try {
                int viewWidth = mapMainView.getWidth();
                int viewHeight = mapMainView.getHeight();
                // Until layout gives both sizes this returns false and draw skips the compass.
                if (!(viewWidth == 0 || viewHeight == 0)) {
                    if (northPointBitmap == null)
                        northPointBitmap = Base64Util.getBitmap(BitmapType.NorthPoint);
                    int bitmapWidth = northPointBitmap.getWidth();
                    int bitmapHeight = northPointBitmap.getHeight();
                    int dis = 20;
                    northMatrix = new Matrix();
                    // With dis 20, a 1080-pixel-wide view and a 100 x 100 bitmap, the image moves
                    // to (960, 20) and pivots on (1010, 70).
                    northMatrix.postTranslate(viewWidth - bitmapWidth - dis, dis);//让图片放到右侧
                    rotateX = viewWidth - bitmapWidth / 2 - dis;
                    rotateY = bitmapHeight / 2 + dis;
                    northMatrix.postRotate(northPointed, viewWidth - bitmapWidth / 2 - dis, bitmapHeight / 2 + dis);
                    initNorthFlag = true;

                }
            } catch (Exception e) {
                // The flag stays false after an exception, so the next draw tries again.
                e.printStackTrace();
                return false;
            }
        }
        return initNorthFlag;
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {
        // Clearing the flag ends the loop, the interrupt wakes a sleeping thread, and removing
        // queued messages stops refreshes after destruction.
        cancelSpark();
        if (drawThread != null) {
            drawThread.interrupt();
        }
        mHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onTap(MotionEvent motionEvent) {

    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public void onTouchEvent(MotionEvent motionEvent) {

    }


    public synchronized void setSparkPoint(PointF sitePoint) {
        // Calls before loading finishes or with a null point are ignored; while a pulse runs, only
        // the point moves. Radii and alpha are not reset, so a restarted pulse continues where the
        // last stopped.
        if (mapMainView.isLoadingFinish() && sitePoint != null) {
            currentPointF = sitePoint;
            if (!isSparkShow) {
                // drawThread is replaced before isSparkShow turns true, so an older thread waking
                // from sleep sees it is superseded and exits.
                drawThread = new DrawThread();
                isSparkShow = true;
                drawThread.start();
            }
        }
    }


    /**
     * 关闭极光
     */

    public synchronized void cancelSpark() {
        // The thread stops at its next loop check, up to one tick later, while draw stops painting
        // the circles at once.
        isSparkShow = false;
    }

    private void initOneSpark() {
        currentInsideRadius = minInsideRadius;
        currentSparkRadius = minSparkRadius;
        currentSparkAlpha = sparkAlpha;
    }

    /*********************************************************************/

    public boolean isNorthPointShow() {
        return northPointShow;
    }

    public void setNorthPointShow(boolean northPointShow) {
        this.northPointShow = northPointShow;
    }

    public int getNorthPointed() {
        return northPointed;
    }

    /**
     * The angle, in degrees, is read only when the compass matrix is built, so a new value shows
     * after initData.
     */
    public void setNorthPointed(int northPointed) {
        this.northPointed = northPointed;
    }
}
