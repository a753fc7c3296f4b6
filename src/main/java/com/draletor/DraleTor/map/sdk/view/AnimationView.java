/*
 * Draws a pulsing marker at one map point on top of MapMainView. It has a fixed outer circle, an
 * inner dot that grows and snaps back, and a spark ring that widens while it fades. setSparkPoint
 * starts a DrawThread that advances the radii and alpha every 70 ms and sends a message to
 * mHandler, which calls invalidate. onDraw then draws the three circles through the map's current
 * matrix, and cancelSpark clears the flag that keeps both the thread and the drawing going.
 */
package com.draletor.DraleTor.map.sdk.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import com.draletor.DraleTor.map.sdk.utils.CanvasUtil;
import com.draletor.DraleTor.map.sdk.utils.ColorUtil;
import com.draletor.DraleTor.map.sdk.utils.PaintUtil;

public class AnimationView extends View {
    private MapMainView mapMainView;

    /**
     * Read by both the worker thread and the UI thread; volatile so a cancel is seen by the
     * running loop.
     */
    private volatile boolean isSparkShow;

    /**
     * The loop exits when this field no longer points at its own thread, so a thread that has been
     * replaced stops.
     */
    private volatile DrawThread drawThread;

    private PointF currentPointF;

    private float outsideRadius;
    private Paint outsidePaint;
    private String outsideColor;

    private float maxInsideRadius;

    private float minInsideRadius;

    private float currentInsideRadius;
    private Paint insidePaint;
    private String insideColor;

    private float maxSparkRadius;

    private float minSparkRadius;

    private float currentSparkRadius;

    private static final float SPARK_STEP = 10f;

    private int sparkAlpha;
    private Paint sparkPaint;
    private String sparkColor;
    private int currentSparkAlpha;

    private int alphaStep = 0;

    private float insideStep = 0;

    private static final long delayTime = 70;
    private static final int REFRESH_NUM = 1;

    public AnimationView(Context context, AttributeSet attrs, int defStyleAttr, MapMainView mapMainView) {
        super(context, attrs, defStyleAttr);
        this.mapMainView = mapMainView;
        init();
    }

    public AnimationView(Context context, AttributeSet attrs, MapMainView mapMainView) {
        this(context, attrs, 0, mapMainView);
    }

    public AnimationView(Context context, MapMainView mapMainView) {
        this(context, null, mapMainView);
    }

    private void init() {
        outsidePaint = PaintUtil.getFillPaint();
        insidePaint = PaintUtil.getFillPaint();
        sparkPaint = PaintUtil.getFillPaint();

        outsideRadius = 40f;
        maxInsideRadius = 20f;
        minInsideRadius = 10f;
        maxSparkRadius = 200f;
        minSparkRadius = 0f;
        outsideColor = "#00ffff";
        insideColor = "#660000ff";
        sparkColor = "#0000ff";
        sparkAlpha = 120;
        // With the values above, (200 - 0) / 10 = 20 steps, so alphaStep = 120 / 20 = 6 and
        // insideStep = (20 - 10) / 20 = 0.5. The spark fades from 120 to 0 as it grows to 200.
        alphaStep = (int) (sparkAlpha / ((maxSparkRadius - minSparkRadius) / SPARK_STEP));
        insideStep = (maxInsideRadius - minInsideRadius) / ((maxSparkRadius - minSparkRadius) / SPARK_STEP);
        initOneSpark();

        ColorUtil.colourPaint(outsideColor, outsidePaint);
        ColorUtil.colourPaint(insideColor, insidePaint);
        ColorUtil.colourPaint(sparkColor, sparkPaint);
        // The alpha is set after colouring, so the spark starts at alpha 120.
        sparkPaint.setAlpha(currentSparkAlpha);

    }

    public synchronized void setSparkPoint(PointF point) {
        // Calls before the map has finished loading, and calls with a null point, are ignored.
        if(mapMainView == null || !mapMainView.isLoadingFinish()) {
            return;
        }

        if(point == null) {
            return;
        }

        // While the spark is already running, a new point only moves the marker. Because the
        // method is synchronized, concurrent callers cannot start two threads.
        currentPointF = point;
        if(!isSparkShow) {
            drawThread = new DrawThread();
            isSparkShow = true;
            drawThread.start();
        }
    }

    public synchronized void cancelSpark() {
        // Radii and alpha are not reset here, so a later start resumes from the last values.
        isSparkShow = false;
    }

    private void initOneSpark() {
        currentInsideRadius = minInsideRadius;
        currentSparkRadius = minSparkRadius;
        currentSparkAlpha = sparkAlpha;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if(isSparkShow && mapMainView != null) {
            // 边框
            CanvasUtil.drawCircle(canvas, mapMainView.getCurrentMatrix(), outsidePaint, currentPointF, outsideRadius);
            // 点
            CanvasUtil.drawCircle(canvas, mapMainView.getCurrentMatrix(), insidePaint, currentPointF, currentInsideRadius);
            // 动画
            CanvasUtil.drawCircle(canvas, mapMainView.getCurrentMatrix(), sparkPaint, currentPointF, currentSparkRadius);
        }
    }

    private class DrawThread extends Thread {
        @Override
        public void run() {
            super.run();
            // Each tick advances one frame. Both cycles take 21 ticks: 20 increments, then one
            // reset.
            while (isSparkShow && drawThread == this) {
                // The dot grows by 0.5 per tick from 10 to 20, then snaps back to 10 on the next
                // tick.
                if(currentInsideRadius >= maxInsideRadius) {
                    currentInsideRadius = minInsideRadius;
                } else {
                    currentInsideRadius = currentInsideRadius + insideStep;
                }

                // Once the ring reaches 200, the radius returns to 0 and the alpha counter returns
                // to 120. Otherwise the ring widens by 10 and fades by 6.
                if(currentSparkRadius >= maxSparkRadius) {
                    currentSparkRadius = minSparkRadius;
                    currentSparkAlpha = sparkAlpha;
                } else {
                    currentSparkRadius = currentSparkRadius + SPARK_STEP;
                    currentSparkAlpha = currentSparkAlpha - alphaStep;
                    sparkPaint.setAlpha(currentSparkAlpha);
                }
                // The worker thread must not touch the view, so it only posts a message and the
                // redraw happens on the handler's thread.
                mHandler.sendEmptyMessage(REFRESH_NUM);

                try {
                    Thread.sleep(delayTime);
                } catch (InterruptedException e) {
                    // An interrupt does not end the loop; only isSparkShow or a newer thread does.
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the view, and that is
     * where invalidate runs.
     */
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case REFRESH_NUM:
                    invalidate();
                    break;
                default:
                    break;
            }
        }
    };
}
