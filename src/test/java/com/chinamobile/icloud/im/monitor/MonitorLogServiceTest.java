package com.chinamobile.icloud.im.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.ContentValues;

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
import org.robolectric.shadows.ShadowSystemClock;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The monitor-log service started as its upload alarm starts it: during the day it uploads the stored
 * logs, with the field names shortened, to the log server (a server on 127.0.0.1 here) and then deletes them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MonitorLogServiceTest {
    private HttpServer server;
    private final List<String> uploads = new CopyOnWriteArrayList<>();
    private TimeZone savedZone;

    @Before
    public void setUp() throws Exception {
        savedZone = TimeZone.getDefault();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                uploads.add(read(exchange.getRequestBody()));
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        server.start();
        MonitorLogService.sUploadUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/errorUpload.action";
    }

    @After
    public void tearDown() {
        server.stop(0);
        TimeZone.setDefault(savedZone);
    }

    @Test
    public void daytimeStartUploadsShortenedLogsAndDeletesThem() throws Exception {
        // a zone where it is now noon, inside the upload hours
        int offset = 12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+d", offset)));
        Application app = RuntimeEnvironment.getApplication();
        MLogDbHelper.init(app);
        ContentValues row = new ContentValues();
        row.put("user_id", "u1");
        row.put("mode_name", new JSONObject().put("appVersion", "5.1").put("userBehavior", "sync")
                .put("userBehaviorStartTime", "t0").put("mobile", "13800000000").toString());
        MLogDbHelper.getDatabase().insert("M_LOG", null, row);

        Robolectric.buildService(MonitorLogService.class).create().startCommand(0, 1);
        long end = System.currentTimeMillis() + 10000;
        while (uploads.isEmpty() && System.currentTimeMillis() < end) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(500));
            Thread.sleep(20);
        }

        assertEquals(1, uploads.size());
        JSONObject sent = new JSONArray(uploads.get(0)).getJSONObject(0);
        assertEquals("5.1", sent.getString("a"));
        assertEquals("sync", sent.getString("m"));
        assertEquals("t0", sent.getString("n"));
        assertEquals("13800000000", sent.getString("d"));
        assertFalse(sent.has("appVersion"));
        end = System.currentTimeMillis() + 5000;
        while (MLDBManager.getInstance(app).getLogAllData().length() > 0 && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        assertEquals(0, MLDBManager.getInstance(app).getLogAllData().length());
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toString("UTF-8");
    }
}
