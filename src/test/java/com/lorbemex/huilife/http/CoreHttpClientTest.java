package com.lorbemex.huilife.http;

import android.os.Looper;

import com.lorbemex.huilife.fragment.base.BaseFragment;
import com.lorbemex.huilife.util.MyApplaction;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The back end is the setting url of config.properties (the test's points at 127.0.0.1:18084): a request
 * goes to it under the base path, and the answer, or the failure, comes back to the screen that asked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyApplaction.class)
public class CoreHttpClientTest {

    private HttpServer server;
    private volatile String path;
    private int status;
    private String body;

    private static class Screen extends BaseFragment {
        String answer;
        String failure;

        @Override
        public void requestSuccess(String jsonStr) {
            answer = jsonStr;
        }

        @Override
        public void requestFailed(String message) {
            failure = message;
        }
    }

    @Before
    public void startBackEnd() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18084), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                path = exchange.getRequestURI().getPath();
                byte[] bytes = body.getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
        server.start();
    }

    @After
    public void stopBackEnd() {
        server.stop(0);
    }

    private Screen ask() throws Exception {
        Screen screen = new Screen();
        CoreHttpClient.get("/version/query", null, screen, 153);
        for (int i = 0; i < 250 && screen.answer == null && screen.failure == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    @Test
    public void answerReachesTheScreen() throws Exception {
        status = 200;
        body = "{\"version\":\"2.1\"}";
        Screen screen = ask();
        assertEquals("/erkuai/version/query", path);
        assertNotNull(screen.answer);
        assertEquals("2.1", new JSONObject(screen.answer).getString("version"));
    }

    @Test
    public void serverErrorReachesTheScreenAsFailure() throws Exception {
        status = 500;
        body = "{\"msg\":\"busy\"}";
        Screen screen = ask();
        assertNotNull(screen.failure);
        assertEquals("busy", new JSONObject(screen.failure).getString("msg"));
    }

    @Test
    public void unreachableBackEndReachesTheScreenAsFailure() throws Exception {
        server.stop(0);
        Screen screen = ask();
        assertNotNull(screen.failure);
    }
}
