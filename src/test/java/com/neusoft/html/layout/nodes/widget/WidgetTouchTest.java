package com.neusoft.html.layout.nodes.widget;

import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.neusoft.html.AppConfig2;
import com.neusoft.html.context.RenderContext;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.nodes.PageNode;
import com.neusoft.html.layout.nodes.widget.interactive.ClientInteractive;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The rule the page's widgets rest on: a touch goes from the page to its widgets, a tap on a
 * widget fires its listener, and a press dragged off the widget fires nothing. Shown with the
 * guest mask the page lays over locked content: its login button asks the reader to log in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WidgetTouchTest {

    private final List<String> calls = new ArrayList<>();
    private PageNode page;

    @Before
    public void setUp() {
        new AppConfig2(RuntimeEnvironment.getApplication());
        LayoutBox pageBox = new LayoutBox();
        pageBox.setWidth(360);
        pageBox.setHeight(640);
        page = new PageNode(pageBox, new RenderContext());
        page.setClientInteractive((ClientInteractive) Proxy.newProxyInstance(
                ClientInteractive.class.getClassLoader(), new Class[] {ClientInteractive.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
        page.addGuestMask();
    }

    private boolean touch(int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        try {
            return page.onTouchEvent(event);
        } finally {
            event.recycle();
        }
    }

    @Test
    public void tapOnTheMaskLoginButtonAsksToLogIn() {
        // At density 1 the 260x44 button is centred at x 50..310 and starts at y 435.
        touch(MotionEvent.ACTION_DOWN, 180, 450);
        assertTrue(touch(MotionEvent.ACTION_UP, 180, 450));
        assertEquals(1, calls.size());
        assertEquals("login", calls.get(0));
    }

    @Test
    public void pressDraggedOffTheButtonFiresNothing() {
        touch(MotionEvent.ACTION_DOWN, 180, 450);
        touch(MotionEvent.ACTION_MOVE, 180, 200);
        touch(MotionEvent.ACTION_UP, 180, 200);
        assertTrue(calls.isEmpty());
    }

    @Test
    public void tapSoonAfterAPressDraggedOffStillAsksToLogIn() {
        touch(MotionEvent.ACTION_DOWN, 180, 450);
        touch(MotionEvent.ACTION_MOVE, 180, 200);
        touch(MotionEvent.ACTION_UP, 180, 200);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        touch(MotionEvent.ACTION_DOWN, 180, 450);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        touch(MotionEvent.ACTION_UP, 180, 450);
        assertEquals(1, calls.size());
        assertEquals("login", calls.get(0));
    }

    @Test
    public void removedMaskNoLongerTakesTaps() {
        assertTrue(page.removeGuestMask());
        touch(MotionEvent.ACTION_DOWN, 180, 450);
        touch(MotionEvent.ACTION_UP, 180, 450);
        assertFalse(calls.contains("login"));
    }
}
