/*
 * Draws a progress bar by sliding a drawable left so that only part of it stays on screen. The
 * drawable comes from XML attributes or, if none is given, from a left-to-right linear gradient
 * between startColor and endColor. updateProgress fits the drawable's bounds inside the padding
 * whenever the size or the drawable changes. onDraw shifts the canvas by the unfilled share of the
 * width. setProgress either jumps straight to a value or runs a ValueAnimator that writes progress
 * on each frame and asks for a redraw.
 */
package com.evrerel.universalapp.base.view;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.View;

import com.evrerel.universalapp.common.R;

public class GradientProgressView extends View{

    private int progress = 0;
    private Bitmap progressBitmap;
    private Drawable progressDrawable;
    private Paint progressPaint;
    private int rect;
    /**
     * The progress value that fills the whole width; onDraw divides progress by it.
     */
    private int max = 100;
    private int startColor;
    private int endColor;
    private int duration = 500;

    public GradientProgressView(Context context) {
        super(context);
        initAttributeSet(context, null);
    }

    public GradientProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributeSet(context,attrs);
    }

    public GradientProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributeSet(context, attrs);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public GradientProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initAttributeSet(context, attrs);
    }

    private void initAttributeSet(Context context, AttributeSet attrs) {
        // Defaults are transparent white to opaque white with max 100, and they also apply when
        // attrs is null or an attribute is missing.
        startColor = Color.parseColor("#00FFFFFF");
        endColor = Color.parseColor("#FFFFFFFF");
        max = 100;
        progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (attrs != null) {
            // Attributes are read through the theme, and the TypedArray is recycled once all
            // values are taken.
            TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.gpvprogressview, 0, 0);
            startColor = a.getColor(R.styleable.gpvprogressview_gpv_startColor, Color.parseColor("#00FFFFFF"));
            endColor = a.getColor(R.styleable.gpvprogressview_gpv_endColor, Color.parseColor("#FFFFFFFF"));
            max = a.getInt(R.styleable.gpvprogressview_gpv_max, 100);
            progressDrawable = a.getDrawable(R.styleable.gpvprogressview_gpv_progressDrawable);
            a.recycle();
        }
        // The gradient fallback is built only when XML supplied no drawable.
        if (progressDrawable == null) {
            // The middle stop blends startColor and endColor channel by channel, halfway between them.
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,new int[]{startColor, (Integer) new ArgbEvaluator().evaluate(0.5f, startColor, endColor), endColor});
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            progressDrawable = gradientDrawable;
        }
    }

    /**
     * Re-fits the bounds to the current measured size, so a drawable set after layout is sized at
     * once.
     */
    public void setProgressDrawable(Drawable drawable){
        this.progressDrawable = drawable;
        updateProgress();
        invalidate();
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getMax(){
        return max;
    }

    /**
     * Only triggers a redraw; progress is left as it is and is measured against the new max at
     * draw time.
     */
    public void setMax(int max){
        this.max = max;
        invalidate();
    }

    public int getProgress(){
        return progress;
    }

    private ValueAnimator animation;
    /**
     * Any running animation is cancelled first, so two animators never write progress together,
     * and a new animation starts from wherever the last one stopped. Negative values clamp to 0,
     * but nothing clamps against max. For example, going from 20 to 80 the listener stores each
     * intermediate int and redraws.
     */
    public void setProgress(int progress, boolean animate){
        if(animation != null){
            animation.cancel();
        }
        if(progress < 0) progress = 0;
        if(animate){
            animation = ValueAnimator.ofInt(this.progress, progress);
            animation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    GradientProgressView.this.progress = (Integer)animation.getAnimatedValue();
                    // postInvalidate queues the redraw, so it is valid from any thread that runs
                    // the callback.
                    postInvalidate();
                }
            });
            animation.start();
        }else {
            this.progress = progress;
            postInvalidate();
        }
    }

    public void setProgress(int progress){
        setProgress(progress,false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Drawable bounds are set here and when a drawable is set, fitted inside the padding.
        updateProgress();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getMeasuredWidth();
        // Example: with width 200, progress 30 and max 100, xOffset = -(200 * 0.7) = -140.
        // Drawable bounds of 0..200 move to -140..60, so only the first 60 pixels of the view show
        // its right end.
        double process = (double) progress;
        double process_max = (double) max;
        float xOffset = -(float) (w * (1 - process / process_max));
        // save and restore keep the translation from affecting anything drawn after this view's
        // content.
        canvas.save();
        canvas.translate(xOffset,0);
        progressDrawable.draw(canvas);
        canvas.restore();
    }

    private void updateProgress() {
        // Uses the measured size, so before measurement the bounds shrink to the padding alone and
        // may be empty.
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        progressDrawable.setBounds(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());
    }
}
