package ralrivia.mail139.common.base;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Reports horizontal flings to an OnSwipeGestureListener.
 */
public class SwipeGestureDetector extends GestureDetector.SimpleOnGestureListener {

    public interface OnSwipeGestureListener {
        void onSwipeRightToLeft(MotionEvent e1, MotionEvent e2);

        void onSwipeLeftToRight(MotionEvent e1, MotionEvent e2);
    }

    private static final float SWIPE_MIN_DISTANCE_DIP = 130.0f;
    private static final float SWIPE_MAX_OFF_PATH_DIP = 250f;
    private static final float SWIPE_THRESHOLD_VELOCITY_DIP = 325f;

    private final OnSwipeGestureListener mListener;
    private final int mMinDistance;
    private final int mMaxOffPath;
    private final int mMinVelocity;

    public SwipeGestureDetector(Context context, OnSwipeGestureListener listener) {
        mListener = listener;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        mMinDistance = (int) (SWIPE_MIN_DISTANCE_DIP * dm.density + 0.5f);
        mMaxOffPath = (int) (SWIPE_MAX_OFF_PATH_DIP * dm.density + 0.5f);
        mMinVelocity = (int) (SWIPE_THRESHOLD_VELOCITY_DIP * dm.density + 0.5f);
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (mListener == null || e1 == null || e2 == null) {
            return false;
        }
        if (Math.abs(e1.getY() - e2.getY()) > mMaxOffPath || Math.abs(velocityX) <= mMinVelocity) {
            return false;
        }
        float dx = e2.getX() - e1.getX();
        if (-dx > mMinDistance) {
            mListener.onSwipeRightToLeft(e1, e2);
            return true;
        } else if (dx > mMinDistance) {
            mListener.onSwipeLeftToRight(e1, e2);
            return true;
        }
        return false;
    }
}
