package com.service.pushservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The push service as an app uses it: the app's sign-in data comes in through the service's binder, the
 * service's 15-minute task broadcast asks the push server (a server on 127.0.0.1 here) for messages, and
 * each message is handed on to the app by broadcast.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushServiceTest {
    private static final String KEY = "YOUR_DES_KEY";
    private static final String PKG = "com.example.pushclient";

    private Application app;
    private HttpServer server;
    private final List<JSONObject> requests = new CopyOnWriteArrayList<>();
    private volatile String response;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try {
                    String body = GzipUtil.uncompressToString(read(exchange.getRequestBody()), "UTF-8");
                    requests.add(new JSONObject(DESUtil.decryptDES(body, KEY, "UTF-8")));
                    byte[] out = GzipUtil.compressToByte(DESUtil.encryptDES(response, KEY, "UTF-8"), "UTF-8");
                    exchange.sendResponseHeaders(200, out.length);
                    OutputStream os = exchange.getResponseBody();
                    os.write(out);
                    os.close();
                } catch (Exception e) {
                    exchange.sendResponseHeaders(500, -1);
                }
            }
        });
        server.start();
        RequestServer.sServerUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/pushMessage";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void taskFetchesMessagesAndHandsThemToTheApp() throws Exception {
        PushService service = Robolectric.buildService(PushService.class).create().get();
        IPushService binder = IPushService.Stub.asInterface(service.onBind(new Intent("com.service.pushservice.ITestService")));
        binder.savaData("13800000000", "1080*1920", "app-key", "3", PKG);
        response = okWithMessage("c1", "Bill ready");

        runTask(1);

        JSONObject request = requests.get(0);
        JSONObject client = request.getJSONArray("body").getJSONObject(0);
        assertEquals("13800000000", client.getString("telnumber"));
        assertEquals(PKG, client.getString("package"));
        assertEquals("1080*1920", request.getJSONObject("head").getString("screen"));
        Intent message = waitForMessage();
        assertEquals(PKG, message.getPackage());
        PushMessageModel model = (PushMessageModel) message.getSerializableExtra("messages");
        assertEquals("Bill ready", model.getContenttitle());
        assertEquals("c1", model.getContentId());
    }

    @Test
    public void receivedIdsAreReportedUntilTheServerConfirmsThem() throws Exception {
        PushService service = Robolectric.buildService(PushService.class).create().get();
        IPushService.Stub.asInterface(service.onBind(new Intent())).savaData("13800000000", "720*1280", "app-key", "3", PKG);
        response = okWithMessage("c1", "First");
        runTask(1);
        String saved = waitForSavedIdsChange("");

        response = "{\"errorcode\":\"0000\",\"messages\":[{\"contentIds\":\"c1\",\"channel\":\"3\",\"telnumber\":\"13800000000\"}]}";
        runTask(2);
        waitForSavedIdsChange(saved);
        JSONArray reported = requests.get(1).getJSONArray("messages");
        assertEquals(1, reported.length());
        assertEquals("c1", reported.getJSONObject(0).getString("contentIds"));

        runTask(3);
        assertEquals(0, requests.get(2).getJSONArray("messages").length());
    }

    @Test
    public void confirmingOneIdKeepsAnotherIdThatEndsWithIt() throws Exception {
        PushService service = Robolectric.buildService(PushService.class).create().get();
        IPushService.Stub.asInterface(service.onBind(new Intent())).savaData("13800000000", "720*1280", "app-key", "3", PKG);
        response = okWithMessage("1", "First");
        runTask(1);
        String saved = waitForSavedIdsChange("");
        response = okWithMessage("11", "Second");
        runTask(2);
        saved = waitForSavedIdsChange(saved);

        response = "{\"errorcode\":\"0000\",\"messages\":[{\"contentIds\":\"1\",\"channel\":\"3\",\"telnumber\":\"13800000000\"}]}";
        runTask(3);
        waitForSavedIdsChange(saved);
        runTask(4);
        JSONArray reported = requests.get(3).getJSONArray("messages");
        assertEquals(1, reported.length());
        assertEquals("11", reported.getJSONObject(0).getString("contentIds"));
    }

    @Test
    public void notificationClickOpensTheAppsScreenOnlyFromThisApp() throws Exception {
        Robolectric.buildService(PushService.class).create();
        PushMessageModel message = new PushMessageModel();
        message.setPackageName(PKG);
        message.setJumpClientClass(PKG + ".Main");
        message.setContentlink("app://bill");
        Intent click = new Intent("com.service.pushservice.NOTI_ACTION").putExtra("messages", message);

        // The same broadcast from another installed app opens nothing.
        PackageInfo other = new PackageInfo();
        other.packageName = "com.example.other";
        other.applicationInfo = new ApplicationInfo();
        other.applicationInfo.packageName = other.packageName;
        shadowOf(app.getPackageManager()).installPackage(other);
        app.createPackageContext(other.packageName, 0).sendBroadcast(click);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(app).getNextStartedActivity());

        // A click on this app's notification opens the screen the message names.
        PendingIntent.getBroadcast(app, 0, click, PendingIntent.FLAG_IMMUTABLE).send();
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(PKG + ".Main", started.getComponent().getClassName());
        assertEquals("app://bill", started.getDataString());
    }

    private void runTask(int expectedRequests) throws InterruptedException {
        app.sendBroadcast(new Intent("com.service.pushservice.task"));
        shadowOf(Looper.getMainLooper()).idle();
        long end = System.currentTimeMillis() + 10000;
        while (requests.size() < expectedRequests && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(expectedRequests, requests.size());
    }

    /** the response is handled on the task's thread after the request arrives */
    private String waitForSavedIdsChange(String before) throws InterruptedException {
        SharedPreferences sp = app.getSharedPreferences("push_content_ids", Context.MODE_PRIVATE);
        long end = System.currentTimeMillis() + 10000;
        while (before.equals(sp.getString("content_ids", "")) && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        return sp.getString("content_ids", "");
    }

    private Intent waitForMessage() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Intent intent : shadowOf(app).getBroadcastIntents()) {
                if ("com.service.pushservice.messages".equals(intent.getAction())) {
                    return intent;
                }
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no message broadcast");
    }

    private static String okWithMessage(String contentId, String title) throws Exception {
        JSONObject msg = new JSONObject()
                .put("telnumber", "13800000000").put("channel", "3").put("contentId", contentId)
                .put("contenttitle", title).put("contentlink", "app://bill").put("jumpClientClass", PKG + ".Main")
                .put("appPackage", PKG).put("content", "text").put("gettimes", "1").put("effectivetimes", "1")
                .put("producttype", "1");
        JSONObject bean = new JSONObject().put("resultcode", "0000").put("resultmsg", "ok")
                .put("pushmessages", new JSONArray().put(msg));
        return new JSONObject().put("errorcode", "0000").put("resultBeans", new JSONArray().put(bean)).toString();
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}
