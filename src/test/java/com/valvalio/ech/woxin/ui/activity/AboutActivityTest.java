package com.valvalio.ech.woxin.ui.activity;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;

import com.valvalio.ech.woxin.LocalHttpServer;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.R;
import com.valvalio.ech.woxin.http.HttpRequestClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The about screen asks the back end (on 127.0.0.1) for the app's version on opening: a
 * recommended update (type 2) marks the update entry without asking; tapping the entry asks again
 * and offers the update in a dialog.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class AboutActivityTest {

    private LocalHttpServer server;

    @Before
    public void setUp() throws Exception {
        server = new LocalHttpServer();
        HttpRequestClient.MY_SERVER_URL = server.url("/appsrv/actionDispatcher.do");
        server.answer("/appsrv/actionDispatcher.do", "{\"softUpdate_Node\":{\"resultCode\":\"1\",\"resultObj\":"
                + "{\"type\":\"2\",\"updateinfo\":\"新版本\",\"apkurl\":\"" + server.url("/app.apk") + "\"}}}");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void waitFor(View view, int visibility) throws InterruptedException {
        for (int i = 0; i < 200 && view.getVisibility() != visibility; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    @Test
    public void recommendedUpdateIsMarkedThenOfferedOnTap() throws Exception {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        View marker = about.findViewById(R.id.version_new_tv);
        waitFor(marker, View.VISIBLE);
        assertEquals(View.VISIBLE, marker.getVisibility());
        assertTrue(LocalHttpServer.jsonParamOf(server.nextBody()).contains("versionUpgradeInfoZ"));
        assertNull(ShadowDialog.getLatestDialog());

        about.findViewById(R.id.update_layout).performClick();
        Dialog offer = null;
        for (int i = 0; i < 200 && offer == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
            offer = ShadowDialog.getLatestDialog();
        }
        assertNotNull(offer);
        assertTrue(offer.isShowing());
    }
}
