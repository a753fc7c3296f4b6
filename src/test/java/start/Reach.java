package start;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

/**
 * Checks a screen as a user on a 360 x 740 dp phone meets it: each control that is shown (a clickable, enabled view)
 * has a size, lies on the screen, and a touch at its middle reaches it. A control in a list, a pager or a scrolling
 * view counts only where it is scrolled into sight.
 */
public final class Reach {

    private Reach() {
    }

    /** Lays the window out and returns the faults of its controls, one line each. */
    public static List<String> faults(View root) {
        shadowOf(Looper.getMainLooper()).idle();
        List<String> faults = new ArrayList<>();
        collect(root, root, faults);
        return faults;
    }

    /** Touches the middle of a view as a finger does, through the window that holds it. */
    public static void tap(View view) {
        Rect seen = new Rect();
        if (!view.getGlobalVisibleRect(seen)) {
            throw new AssertionError(name(view) + " is not on the screen");
        }
        send(view.getRootView(), MotionEvent.ACTION_DOWN, seen.exactCenterX(), seen.exactCenterY());
        shadowOf(Looper.getMainLooper()).idleFor(ViewConfiguration.getTapTimeout(), TimeUnit.MILLISECONDS);
        send(view.getRootView(), MotionEvent.ACTION_UP, seen.exactCenterX(), seen.exactCenterY());
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void collect(View root, View view, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE || view.getAlpha() == 0f) {
            return;
        }
        if (view.isClickable() && view.isEnabled() && !emptyList(view)) {
            String fault = fault(root, view);
            if (fault != null) {
                faults.add(name(view) + " " + fault);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(root, ((ViewGroup) view).getChildAt(i), faults);
            }
        }
    }

    private static String fault(View root, View view) {
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            return "is " + view.getWidth() + " x " + view.getHeight() + " px";
        }
        Rect seen = new Rect();
        boolean shown = view.getGlobalVisibleRect(seen);
        if (scrolls(view)) {
            if (!shown) {
                return null;
            }
        } else {
            int[] place = new int[2];
            view.getLocationInWindow(place);
            Rect whole = new Rect(place[0], place[1], place[0] + view.getWidth(), place[1] + view.getHeight());
            if (!shown || !new Rect(0, 0, root.getWidth(), root.getHeight()).contains(whole)) {
                return "lies off the screen at " + whole.toShortString();
            }
        }
        send(root, MotionEvent.ACTION_DOWN, seen.exactCenterX(), seen.exactCenterY());
        shadowOf(Looper.getMainLooper()).idleFor(ViewConfiguration.getTapTimeout(), TimeUnit.MILLISECONDS);
        boolean reached = pressed(view);
        send(root, MotionEvent.ACTION_CANCEL, seen.exactCenterX(), seen.exactCenterY());
        shadowOf(Looper.getMainLooper()).idle();
        return reached ? null : "is not reached by a touch at " + seen.centerX() + "," + seen.centerY();
    }

    /** A list with no rows has nothing to touch. */
    private static boolean emptyList(View view) {
        return view instanceof AdapterView && (((AdapterView<?>) view).getAdapter() == null
                || ((AdapterView<?>) view).getAdapter().getCount() == 0);
    }

    /** The view, or a control inside it that the touch went to first. */
    private static boolean pressed(View view) {
        if (view.isPressed()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (pressed(((ViewGroup) view).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static boolean scrolls(View view) {
        for (ViewParent p = view.getParent(); p instanceof View; p = p.getParent()) {
            if (p instanceof ScrollView || p instanceof HorizontalScrollView || p instanceof AbsListView
                    || p instanceof WebView || p.getClass().getName().contains("ViewPager")
                    || p.getClass().getName().contains("RecyclerView")) {
                return true;
            }
        }
        return false;
    }

    private static void send(View root, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    private static String name(View view) {
        String id = "(no id)";
        try {
            id = view.getResources().getResourceEntryName(view.getId());
        } catch (RuntimeException noName) {
            // an id made in code, or none
        }
        return view.getClass().getSimpleName() + " " + id;
    }
}
