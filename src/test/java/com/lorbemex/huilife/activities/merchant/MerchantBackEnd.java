package com.lorbemex.huilife.activities.merchant;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * The merchant screens' back end in their tests (config.properties' url, 127.0.0.1:18084), answering each path with
 * the test's input.
 */
public abstract class MerchantBackEnd {

    private HttpServer server;
    /** the back end's answer by path under /erkuai, and the query (or form) each path was last asked with */
    protected final Map<String, String> answers = new ConcurrentHashMap<>();
    protected final Map<String, String> asked = new ConcurrentHashMap<>();
    /** the paths the back end refuses (HTTP 500), with the message it answers */
    protected final Map<String, String> refusals = new ConcurrentHashMap<>();

    @Before
    public void startBackEnd() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18084), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String path = exchange.getRequestURI().getPath().substring("/erkuai".length());
                String query = exchange.getRequestURI().getRawQuery();
                if ("POST".equals(exchange.getRequestMethod())) {
                    query = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
                }
                asked.put(path, URLDecoder.decode(String.valueOf(query), "UTF-8"));
                String body = answers.get(path);
                byte[] bytes = (body != null ? body : refusals.getOrDefault(path, "{}")).getBytes("UTF-8");
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                exchange.sendResponseHeaders(body != null ? 200 : refusals.containsKey(path) ? 500 : 404, bytes.length);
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

    protected static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 250 && !done.call(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
