package com.evrovan.harasssdk.mvp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.evrovan.harasssdk.R;
import com.evrovan.harasssdk.http.ApiClient;
import com.evrovan.harasssdk.util.DataShare;
import com.evrovan.harasssdk.util.ShortCut;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HarassMainActivityTest {
    private HttpServer server;
    private final Map<String, String> answers = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/harass/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    String path = exchange.getRequestURI().getPath().substring("/harass/".length());
                    String body = answers.containsKey(path) ? answers.get(path) : "{\"code\":\"9999\",\"msg\":\"no\"}";
                    byte[] bytes = body.getBytes("UTF-8");
                    exchange.getResponseHeaders().add("Content-Type", "application/json");
                    exchange.sendResponseHeaders(200, bytes.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(bytes);
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        server.start();
        ApiClient.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/harass/";
        ShortCut.currentUser = null;
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private HarassMainActivity open(String number) {
        // The host's settings screen opens it from an activity.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("number", number);
        HarassMainActivity.toThisActivity(host, bundle);
        Intent started = Shadows.shadowOf(host).getNextStartedActivity();
        assertNotNull(started);
        return Robolectric.buildActivity(HarassMainActivity.class, started).setup().get();
    }

    private void waitForPages(ViewFlipper flipper) throws InterruptedException {
        for (int i = 0; i < 400 && flipper.getChildCount() == 0; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }

    @Test
    public void opensWithTheStoredStateOfTheSameNumber() {
        DataShare data = new DataShare(RuntimeEnvironment.getApplication());
        data.write("UserNumber", "13800000000");
        data.write("Type", "1");
        data.write("Usertype", "1");
        HarassMainActivity activity = open("13800000000");
        // An opened service offers to close it.
        assertEquals("关", ((TextView) activity.findViewById(R.id.main_status_tv)).getText().toString());
    }

    @Test
    public void anotherNumberClearsTheStoredState() {
        DataShare data = new DataShare(RuntimeEnvironment.getApplication());
        data.write("UserNumber", "13800000000");
        data.write("Type", "1");
        HarassMainActivity activity = open("13900000000");
        assertEquals("开", ((TextView) activity.findViewById(R.id.main_status_tv)).getText().toString());
        assertEquals("", data.read("UserNumber"));
    }

    @Test
    public void anAccountErrorThatComesAfterTheScreenClosedIsOnlyToasted() throws Exception {
        final CountDownLatch closed = new CountDownLatch(1);
        server.createContext("/harass/account", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) {
                try {
                    closed.await(10, TimeUnit.SECONDS);
                    byte[] bytes = "{\"code\":\"9999\",\"msg\":\"busy\"}".getBytes("UTF-8");
                    exchange.getResponseHeaders().add("Content-Type", "application/json");
                    exchange.sendResponseHeaders(500, bytes.length);
                    OutputStream out = exchange.getResponseBody();
                    out.write(bytes);
                    out.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        Bundle bundle = new Bundle();
        bundle.putString("number", "13700000000");
        HarassMainActivity.toThisActivity(host, bundle);
        ActivityController<HarassMainActivity> controller = Robolectric.buildActivity(HarassMainActivity.class,
                Shadows.shadowOf(host).getNextStartedActivity()).setup();
        // The user leaves before the account request has answered.
        controller.pause().stop().destroy();
        closed.countDown();
        for (int i = 0; i < 400 && ShadowToast.getTextOfLatestToast() == null; i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
        assertEquals("操作失败，请您稍后再试！", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void accountAnswerStoresTheStateAndShowsTheInterceptCounts() throws Exception {
        answers.put("account", "{\"code\":\"0000\",\"data\":{\"type\":\"1\",\"usertype\":\"1\"}}");
        answers.put("statistics/intercept", "{\"code\":\"0000\",\"data\":[{\"section\":\"2\",\"count\":\"7\",\"phonecount\":\"3\"}]}");
        HarassMainActivity activity = open("13700000000");
        ViewFlipper flipper = (ViewFlipper) activity.findViewById(R.id.main_intercep_filpper);
        waitForPages(flipper);
        assertEquals(View.VISIBLE, flipper.getVisibility());
        assertEquals(4, flipper.getChildCount());
        TextView month = (TextView) flipper.getChildAt(1).findViewById(R.id.main_intercept_content);
        assertTrue(month.getText().toString().contains("7"));
        assertEquals("1", new DataShare(activity).read("Type"));
        assertEquals("关", ((TextView) activity.findViewById(R.id.main_status_tv)).getText().toString());
    }
}
