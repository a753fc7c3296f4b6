/*
 * Spins its image around the view centre. A ValueAnimator sweeps 0 to 360; each update stores the
 * angle in degrees and requests a redraw, and onDraw rotates the canvas by that angle before the
 * ImageView draws. start shows the view and runs the animator, while cancel and hideAfterCancel
 * stop it, and the latter also hides the view. Detaching a running view cancels the animator and
 * sets mResumeOnAttach, so reattaching restarts it, while an explicit cancel clears that flag.
 */
package com.obletec.mgreadsdkbase.loading;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class LoadingView extends ImageView {
    
    private ValueAnimator mAnimation;
    
    /**
     * Set only when a detach cancels a running animator; cleared on reattach or by cancel and
     * hideAfterCancel.
     */
    private boolean mResumeOnAttach;
    
    /**
     * Current angle, written by the animator's update listener and read by onDraw.
     */
    float degrees;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }
    
    public LoadingView(Context context) {
        super(context);
        initialize();
    }
    
    private void initialize() {
        // By default this makes one full turn per second, repeating forever. The
        // linear interpolator keeps the speed even.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, 360);
        valueAnimator.setDuration(1000);
        valueAnimator.setRepeatCount(ValueAnimator.INFINITE);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                degrees = (Float) animation.getAnimatedValue();
                // postInvalidate may be called from any thread, and the redraw still runs on the
                // UI thread.
                postInvalidate();
            }
        });
        mAnimation = valueAnimator;
    }
    
    /**
     * Sets the length of one full turn; 500 gives two turns per second.
     */
    public void setDuration(long time) {
        if (null != mAnimation) {
            mAnimation.setDuration(time);
        }
    }
    
    @Override
    public void onDraw(Canvas canvas) {
        // Rotating before super.onDraw turns the drawn image. The pivot uses integer halves, so a
        // 101 px wide view pivots at x = 50.
        canvas.rotate(degrees, getWidth() /2 , getHeight() /2);
        super.onDraw(canvas);
    }
    
    public void start() {
        if (null != mAnimation) {
            setVisibility(View.VISIBLE);
            mAnimation.start();
        }
    }
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // start() begins again from 0 degrees, not from the angle held at detach.
        if (mResumeOnAttach && null != mAnimation) {
            mResumeOnAttach = false;
            mAnimation.start();
        }
    }
    
    @Override
    protected void onDetachedFromWindow() {
        // Cancelling here stops updates while the view is off screen.
        if (null != mAnimation && mAnimation.isRunning()) {
            mResumeOnAttach = true;
            mAnimation.cancel();
        }
        super.onDetachedFromWindow();
    }
    
    public void cancel() {
        if (null != mAnimation) {
            mResumeOnAttach = false;
            mAnimation.cancel();
        }
    }
    
    public void hideAfterCancel() {
        if (null != mAnimation) {
            mResumeOnAttach = false;
            mAnimation.cancel();
            setVisibility(View.GONE);
        }
    }
    
    /**
     * Returns false when no animator exists; both constructors create one through initialize.
     */
    public boolean isRunning() {
        boolean isRunning = false;
        if (null != mAnimation) {
            isRunning = mAnimation.isRunning();
        }
        return isRunning;
    }

}
