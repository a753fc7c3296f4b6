package ralrivia.mail139.common.base;

import android.app.Activity;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * What the M9 base activities share: the swipe gesture detector that sees each touch event
 * before the activity dispatches it.
 */
public class M9ActivityCommon {

    /** Implemented by the activities that use M9ActivityCommon. */
    public interface K9ActivityMagic {
        void setupGestureDetector(SwipeGestureDetector.OnSwipeGestureListener listener);
    }

    private final Activity mActivity;
    private GestureDetector mGestureDetector;

    public static M9ActivityCommon newInstance(Activity activity) {
        return new M9ActivityCommon(activity);
    }

    private M9ActivityCommon(Activity activity) {
        mActivity = activity;
    }

    public void preDispatchTouchEvent(MotionEvent event) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }
    }

    public void setupGestureDetector(SwipeGestureDetector.OnSwipeGestureListener listener) {
        mGestureDetector = new GestureDetector(mActivity, new SwipeGestureDetector(mActivity, listener));
    }
}
