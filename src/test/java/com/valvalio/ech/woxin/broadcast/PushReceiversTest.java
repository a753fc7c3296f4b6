package com.valvalio.ech.woxin.broadcast;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.service.pushservice.PushMessageModel;
import com.valvalio.ech.woxin.LocalHttpServer;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.http.HttpRequestClient;

import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The push receivers, reached by real broadcasts: a vendor token is reported to the carrier back
 * end (a server on 127.0.0.1), a tapped push opens its page, and boot starts the flow count. A
 * Baidu bind, which the push service reports, registers the device by its channel and user.
 * MainApplication is instrumented so that its native request signature, absent on the JVM,
 * answers empty instead of failing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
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

    /** A Baidu pass-through message as the push service delivers it: DES-encrypted, gzipped, Base64. */
    private static String baiduMessage(JSONObject plain) throws Exception {
        Cipher des = Cipher.getInstance("DES");
        des.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DES")
                .generateSecret(new DESKeySpec("YOUR_DES_KEY".getBytes("UTF-8"))));
        ByteArrayOutputStream zipped = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(zipped);
        gzip.write(des.doFinal(plain.toString().getBytes("UTF-8")));
        gzip.close();
        return android.util.Base64.encodeToString(zipped.toByteArray(), android.util.Base64.DEFAULT);
    }

    @Test
    public void baiduMarketingMessageIsNotifiedAndTheListRefreshed() throws Exception {
        JSONObject custom = new JSONObject().put("msgId", "m-7").put("scheme", "").put("activity", "")
                .put("time", "1").put("mobile", "13800000001");
        JSONObject plain = new JSONObject().put("title", "流量提醒").put("description", "本月流量已用80%")
                .put("pkg_name", app.getPackageName()).put("app_id", "3").put("custom_content", custom);
        broadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").putExtra("message", baiduMessage(plain)));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification shown = shadowOf(nm).getNotification("m-7".hashCode());
        assertNotNull(shown);
        assertEquals("流量提醒", shadowOf(shown).getContentTitle().toString());
        boolean refreshed = false;
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            refreshed |= "com.jsmcc.message_refresh".equals(sent.getAction());
        }
        assertTrue(refreshed);
    }

    @Test
    public void baiduBindReportsThisDeviceByItsChannelAndUser() throws Exception {
        new BaiduPushReceiver().onBind(app, 0, "app-1", "user-1", "channel-1", "req-1");

        String request = LocalHttpServer.jsonParamOf(server.nextBody());
        assertTrue(request, request.contains("\"method\": \"deviceReg\""));
        assertTrue(request, request.contains("\"brand\": \"others\""));
        assertTrue(request, request.contains("\"deviceCode\": \"channel-1_user-1\""));
        assertTrue(request, request.contains("\"isLogOut\": \"0\""));
    }
}
