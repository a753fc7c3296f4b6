package com.valvalio.ech.woxin.broadcast;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.service.pushservice.PushMessageModel;
import com.valvalio.ech.woxin.LocalHttpServer;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.http.HttpRequestClient;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push receivers, reached by real broadcasts: a vendor token is reported to the carrier back
 * end (a server on 127.0.0.1), a tapped push opens its page, and boot starts the flow count.
 * MainApplication is instrumented so that its native request signature, absent on the JVM,
 * answers empty instead of failing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, instrumentedPackages = "com.valvalio.ech.woxin.MainApplication")
public class PushReceiversTest {

    private LocalHttpServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new LocalHttpServer().answer("/appsrv/actionDispatcher.do", "{}");
        HttpRequestClient.MY_SERVER_URL = server.url("/appsrv/actionDispatcher.do");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void broadcast(Intent intent) {
        app.sendBroadcast(intent.setPackage(app.getPackageName()));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void meizuRegistrationIsStoredAndReportedAsThisDevice() throws Exception {
        broadcast(new Intent("com.meizu.flyme.push.intent.REGISTER.FEEDBACK").putExtra("pushId", "mz-1"));

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(app);
        assertEquals("meizu", sp.getString("push_brand", null));
        assertEquals("mz-1", sp.getString("push_token", null));
        String request = LocalHttpServer.jsonParamOf(server.nextBody());
        assertTrue(request, request.contains("\"method\": \"deviceReg\""));
        assertTrue(request, request.contains("\"brand\": \"meizu\""));
        assertTrue(request, request.contains("\"deviceCode\": \"mz-1\""));
        assertTrue(request, request.contains("\"isLogOut\": \"0\""));
    }

    @Test
    public void huaweiTokenIsReportedAndTheRegionTagSet() throws Exception {
        broadcast(new Intent("com.huawei.android.push.intent.REGISTRATION").putExtra("device_token", "hw-9"));

        String request = LocalHttpServer.jsonParamOf(server.nextBody());
        assertTrue(request, request.contains("\"brand\": \"huawei\""));
        assertTrue(request, request.contains("\"deviceCode\": \"hw-9\""));
        assertEquals("yunnan", app.getSharedPreferences("huawei_push_tags", 0).getString("location", null));
    }

    @Test
    public void tappedPushWithoutLinkOpensTheMessageCenter() {
        PushMessageModel message = new PushMessageModel();
        message.setChannel("1");
        broadcast(new Intent("com.service.pushservice.new.NOTI_ACTION").putExtra("messages", message));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.valvalio.ech.woxin.ui.message.MsgCenterActivityNew", started.getComponent().getClassName());
        assertTrue(started.hasExtra("messages"));
    }

    @Test
    public void bootStartsTheFlowCountService() {
        broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals("com.valvalio.ech.woxin.services.HnmccFlowCountService", started.getComponent().getClassName());
    }
}
