package com.lorbemex.huilife.util.netstate;

import android.content.Intent;
import android.os.Looper;

import com.lorbemex.huilife.bean.NetState;
import com.lorbemex.huilife.util.MyApplaction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subcriber;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** While the service runs, each connectivity change reaches the screens as a NetState event. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class)
public class NetworkStateServiceTest {

    public static class Screen {
        final List<NetState> seen = new ArrayList<NetState>();

        @Subcriber
        public void showNetStateView(NetState netState) {
            seen.add(netState);
        }
    }

    @Test
    public void connectivityChangesArePostedWhileRunning() {
        Screen screen = new Screen();
        EventBus.getDefault().register(screen);
        ServiceController<NetworkStateService> service = Robolectric.buildService(NetworkStateService.class).create();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.seen.size());

        service.destroy();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("android.net.conn.CONNECTIVITY_CHANGE"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, screen.seen.size());
        EventBus.getDefault().unregister(screen);
    }
}
