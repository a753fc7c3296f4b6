/*
 * Drives a linear Scroller animation step by step through an ICarrier. start configures the
 * scroller and queues this runnable. Each run reports the move from the previous position to the
 * current one through onMove and posts itself again. Once the scroller finishes, the next run
 * calls onDone instead. lastX and lastY carry the previous position from one run to the next.
 */
package ralrivia.mail139.common.module.floatball.runner;

import android.view.animation.LinearInterpolator;
import android.widget.Scroller;

/** 
 *@description : 滚动任务
 */
public class ScrollRunner implements Runnable {
    private Scroller mScroller;

    private int lastX = 0;
    private int lastY = 0;
    private ICarrier mCarrier;
    private int mDuration = 250;//动画执行的时间

    public ScrollRunner(ICarrier carrier) {
        this.mCarrier = carrier;
        mScroller = new Scroller(mCarrier.getContext(), new LinearInterpolator());
    }

    public void start(int distX, int distY) {
        start(distX, distY, mDuration);
    }

    public void start(int distX, int distY, int duration) {
        start(0, 0, distX, distY, duration);
    }

    public void start(int startX, int startY, int distX, int distY) {
        start(startX, startY, distX, distY, mDuration);
    }

    public void start(int startX, int startY, int distX, int distY, int duration) {
        // The duration given here becomes the default for later start calls that omit one.
        this.mDuration = duration;
        mScroller.startScroll(startX, startY, distX, distY, duration);
        // Removing first keeps a restarted scroll from having two pending runs on the queue.
        mCarrier.removeCallbacks(ScrollRunner.this);
        mCarrier.post(ScrollRunner.this);
        lastX = startX;
        lastY = startY;
    }

    public boolean isRunning() {
        return !mScroller.isFinished();
    }

    @Override
    public void run() {
        if (mScroller.computeScrollOffset()) {
            int x = mScroller.getCurrX();
            int y = mScroller.getCurrY();
            mCarrier.onMove(lastX, lastY, x, y);
            mCarrier.post(this);
            lastX = x;
            lastY = y;
        } else {
            mCarrier.removeCallbacks(this);
            mCarrier.onDone();
        }

    }

}
