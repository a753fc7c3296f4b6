package com.valvalio.ech.woxin.ui.widget.seekcircle;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 流量页的圆环：refreshPercent 把进度从 0 逐步走到目标百分比，每走一步回调 ProcessLister；
 * clearPercent 回到 0。
 */
public class CircleProcessSpaceView extends CircleProcessView {

    public interface ProcessLister {
        void process(int process);
    }

    private static final long STEP_DELAY = 10;

    private ProcessLister mLister;
    private int mProcess;
    private int mTarget;

    private final Runnable mStep = new Runnable() {
        @Override
        public void run() {
            if (mProcess < mTarget) {
                mProcess++;
                setBannerPercent(mProcess);
                if (mLister != null) {
                    mLister.process(mProcess);
                }
                postDelayed(this, STEP_DELAY);
            }
        }
    };

    public CircleProcessSpaceView(Context context) {
        super(context);
    }

    public CircleProcessSpaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProcessLister(ProcessLister lister) {
        mLister = lister;
    }

    public void refreshPercent(int percent) {
        removeCallbacks(mStep);
        mProcess = 0;
        mTarget = Math.max(0, Math.min(100, percent));
        setBannerPercent(0);
        post(mStep);
    }

    public void clearPercent() {
        removeCallbacks(mStep);
        mProcess = 0;
        mTarget = 0;
        setBannerPercent(0);
    }
}
