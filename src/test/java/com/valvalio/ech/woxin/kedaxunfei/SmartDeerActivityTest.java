package com.valvalio.ech.woxin.kedaxunfei;

import android.view.View;

import com.valvalio.ech.woxin.LocalHttpServer;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.utils.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The voice assistant: on its first visit it shows the intro tip and loads its content from the back end. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, instrumentedPackages = "com.valvalio.ech.woxin.MainApplication")
public class SmartDeerActivityTest {

    private LocalHttpServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer().answer("/appsrv/actionDispatcher.do", "{}");
        HttpRequestClient.MY_SERVER_URL = server.url("/appsrv/actionDispatcher.do");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstVisitShowsTheTipAndAsksForWelcomePopAndGuide() throws Exception {
        SmartDeerActivity activity = Robolectric.buildActivity(SmartDeerActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tip_layout).getVisibility());
        assertEquals(false, SPUtils.get(activity, "voice_activity_first", true));

        Set<String> methods = new HashSet<String>();
        for (int i = 0; i < 3; i++) {
            String request = LocalHttpServer.jsonParamOf(server.nextBody());
            methods.add(request.replaceAll(".*\"method\":\"(\\w+)\".*", "$1"));
        }
        assertTrue(methods.toString(), methods.contains("home"));
        assertTrue(methods.toString(), methods.contains("getPop"));
        assertTrue(methods.toString(), methods.contains("getTouchGuide"));
    }
}
