package com.evrerel.universalapp.network;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetWorkMonitorTest {
    private final List<Integer> states = new ArrayList<>();

    @Subscribe
    public void onEvent(NetWorkChangeEvent event) {
        states.add(event.getState());
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private void setNetwork(NetworkInfo info) {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        Shadows.shadowOf(cm).setActiveNetworkInfo(info);
    }

    private void broadcast(String action) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(action));
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void connectivityBroadcastPostsTheNetworkState() {
        setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        setNetwork(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTING));
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        setNetwork(null);
        broadcast(ConnectivityManager.CONNECTIVITY_ACTION);
        assertEquals("[2, 1, 0]", states.toString());
    }

    @Test
    public void anotherActionCountsAsNoNetwork() {
        new NetWorkMonitor().onReceive(RuntimeEnvironment.getApplication(), new Intent("other.action"));
        assertEquals("[0]", states.toString());
    }
}
