/*
 * Runnable that posts itself to a View's queue at most once while a post is pending, using a flag
 * that is set when posted and cleared after onRun returns or when the post is removed.
 */
package ralrivia.mail139.common.module.floatball.runner;

import android.view.View;

/** ******************************
 * @description : 确保同一时间多次postDelay只回执行一次
 * ****************************** 
 */
public abstract class OnceRunnable implements Runnable {
    private boolean mScheduled;

    @Override
    public final void run() {
        onRun();
        mScheduled = false;
    }

    public void postSelf(View view) {
        postDelaySelf(view, 0);
    }

    public void postDelaySelf(View view, int delayMillis) {
        // A second post while one is pending is dropped, so the first delay stands.
        if (!mScheduled) {
            view.postDelayed(this, delayMillis);
            mScheduled = true;
        }
    }

    public boolean isRunning() {
        return mScheduled;
    }

    public void removeSelf(View view) {
        mScheduled = false;
        view.removeCallbacks(this);
    }

    public abstract void onRun();
}
