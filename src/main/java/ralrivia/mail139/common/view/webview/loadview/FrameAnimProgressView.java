/*
 * Full-size overlay that loops a frame animation while a page loads. startProgress shows the view
 * and starts the animation once per cycle, guarded by isStartAnim, and endProgress schedules a
 * delayed pause and hide. Frames come from the pe_sdk_web_loading array resource, which is read
 * once in init.
 */
package ralrivia.mail139.common.view.webview.loadview;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.cj.pe.R;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.utils.FrameAnimation;
import ralrivia.mail139.common.view.webview.Interface.IWebProgressView;

/**
 * 支持帧动画的view
 */

class FrameAnimProgressView extends FrameLayout implements IWebProgressView {

    /**
     * Set on start and cleared on end, so repeated startProgress calls during one load do not
     * restart the animation.
     */
    private boolean isStartAnim = false; //标记是否已经开启动画
    private FrameAnimation mFrameAnimation;

    /**
     * Callable only after construction, because mFrameAnimation is created in init.
     */
    public void setAnimationListener(FrameAnimation.AnimationListener l) {
        mFrameAnimation.setAnimationListener(l);
    }

    public FrameAnimProgressView(@NonNull Context context) {
        this(context, null);
    }

    public FrameAnimProgressView(@NonNull Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FrameAnimProgressView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        int bgColor = ContextCompat.getColor(context, R.color.pe_sdk_white);
        setBackgroundColor(bgColor);

        LayoutInflater.from(context).inflate(R.layout.pe_sdk_frame_anim_progress, this, true);
        ImageView imageView = (ImageView)findViewById(R.id.iv_anim_view);
        // imageView comes from the inflated layout, which must contain iv_anim_view.
        mFrameAnimation = new FrameAnimation(imageView, getAnimRes(), 100, true);
    }

    private void startAnim() {
        if (getVisibility() == View.GONE) {
            setVisibility(View.VISIBLE);
        }
        if (!isStartAnim) {
            mFrameAnimation.restartAnimation();
            isStartAnim = true;
        }
    }

    private void stopAnim() {
        // Pausing and hiding run on BaseApp.mainHandler after a 500 delay, but the flag is cleared
        // at once, so a startProgress within that window restarts the animation before the queued
        // hide runs.
        BaseApp.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mFrameAnimation.isPause()) {
                    mFrameAnimation.pauseAnimation();
                }
                setVisibility(View.GONE);
            }
        }, 500);
        isStartAnim = false;
    }


    /**
     * Gets the frame drawable resource ids.
     *
     * @return frame drawable resource ids.
     */
    private int[] getAnimRes() {

        TypedArray ar = getResources().obtainTypedArray(R.array.pe_sdk_web_loading);
        int len = ar.length();
        int[] resIds = new int[len];

        for (int i = 0; i < len; i++) {
            // A missing entry yields -1 rather than throwing.
            resIds[i] = ar.getResourceId(i, -1);
        }

        // A TypedArray must be recycled after use, so the ids are copied out first.
        ar.recycle();

        return resIds;
    }


    @Override
    public void startProgress(int progress) {
        startAnim();
    }

    @Override
    public void endProgress() {
        stopAnim();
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
        return WebProgressFactory.PROGRESS_TYPE_FRAME_ANIMATION;
    }
}
