/*
 * Stacks the frame-animation overlay and the numeric progress bar in one RelativeLayout and fans
 * each progress call out to both. Both children come from WebProgressFactory, so the casts rely on
 * that factory returning a FrameAnimProgressView for the frame type and a NumberProgressBar for
 * the number type.
 */
package ralrivia.mail139.common.view.webview.loadview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import ralrivia.mail139.common.utils.FrameAnimation;
import ralrivia.mail139.common.view.webview.Interface.IWebProgressView;

/**
 * 进度条与带动画的进度view
 */

class NumFrameProgressView extends RelativeLayout implements IWebProgressView {

    private IWebProgressView mNumberProgress;
    private IWebProgressView mFrameAnimProgress;

    public NumFrameProgressView(@NonNull Context context) {
        this(context, null);
    }

    public NumFrameProgressView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NumFrameProgressView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mFrameAnimProgress = WebProgressFactory.get(WebProgressFactory.PROGRESS_TYPE_FRAME_ANIMATION, context);
        // FrameAnimProgressView.getLoadProgressView returns itself, so the animated view added
        // here is the same object that receives startProgress.
        FrameAnimProgressView progressView = (FrameAnimProgressView) mFrameAnimProgress.getLoadProgressView(context);
        // The listener only logs animation start, end and repeat events.
        progressView.setAnimationListener(new FrameAnimation.AnimationListener() {
            @Override
            public void onAnimationStart() {
                Log.i("NumFrameProgressView", "onAnimationStart");
            }

            @Override
            public void onAnimationEnd() {
                Log.i("NumFrameProgressView", "onAnimationEnd");
            }

            @Override
            public void onAnimationRepeat() {
                Log.i("NumFrameProgressView", "onAnimationRepeat");
            }
        });
        addView(progressView);
        mNumberProgress = WebProgressFactory.get(WebProgressFactory.PROGRESS_TYPE_NUMBER_ANIMATION, context);
        NumberProgressBar progressBar = (NumberProgressBar) mNumberProgress.getLoadProgressView(context);
        // Added after the overlay, so the bar is drawn on top of it.
        addView(progressBar);
    }

    @Override
    public void startProgress(int progress) {
        // The bar receives the progress value first; the overlay ignores the value and only starts
        // its animation.
        mNumberProgress.startProgress(progress);
        mFrameAnimProgress.startProgress(progress);
    }

    @Override
    public void endProgress() {
        mNumberProgress.endProgress();
        mFrameAnimProgress.endProgress();
    }

    @Override
    public int getProgressViewId() {
        return getId();
    }

    @Override
    public View getLoadProgressView(@NonNull Context context) {
        return this;
    }

    @Override
    public int getProgressViewType() {
        return WebProgressFactory.PROGRESS_TYPE_NUM_FRAME_ANIMATION;
    }
}
