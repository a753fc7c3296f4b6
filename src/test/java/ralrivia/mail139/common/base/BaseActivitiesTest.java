package ralrivia.mail139.common.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import ralrivia.mail139.common.application.BaseApp;

@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApp.class)
public class BaseActivitiesTest {

    private static void swipeRight(android.app.Activity activity, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 300, 0));
    }

    @Test
    public void m9ActivityAndContactBaseActivityAreLockedToPortrait() {
        M9Activity m9 = Robolectric.buildActivity(M9Activity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, m9.getRequestedOrientation());
        ContactBaseActivity contact = Robolectric.buildActivity(ContactBaseActivity.class).setup().get();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, contact.getRequestedOrientation());
    }

    @Test
    public void m9FragmentActivityMarksTheAppActive() {
        M9FragmentActivity.mIsActive = false;
        Robolectric.buildActivity(M9FragmentActivity.class).setup();
        assertTrue(M9FragmentActivity.mIsActive);
    }

    @Test
    public void swipeScreenClosesOnASwipeOnlyOnceSwipeBackIsOn() {
        M9SwipeFragmentActivity activity = Robolectric.buildActivity(M9SwipeFragmentActivity.class).setup().get();
        int width = activity.getWindow().getDecorView().getWidth();
        // Off by default.
        swipeRight(activity, 10, width - 10);
        assertFalse(activity.isFinishing());

        activity.setSwipeBackEnable(true);
        // A start outside the edge (70% of the width) is no swipe back.
        swipeRight(activity, width * 0.9f, width - 1);
        assertFalse(activity.isFinishing());
        swipeRight(activity, 10, width - 10);
        assertTrue(activity.isFinishing());
    }
}
