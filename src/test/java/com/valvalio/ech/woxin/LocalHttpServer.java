package com.valvalio.ech.woxin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.zip.GZIPInputStream;

/**
 * A carrier back end on 127.0.0.1: answers each path with the body the test gives and keeps the
 * (un-gzipped) bodies it was sent.
 */
public class LocalHttpServer {

    private final HttpServer server;
    private final Map<String, String> answers = new ConcurrentHashMap<String, String>();
    private final Map<String, Function<String, String>> replies = new ConcurrentHashMap<String, Function<String, String>>();
    private final BlockingQueue<String> bodies = new LinkedBlockingQueue<String>();

    public LocalHttpServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                if ("gzip".equals(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                    in = new GZIPInputStream(in);
                }
                String body = new String(readAll(in), "UTF-8");
                bodies.add(body);
                String path = exchange.getRequestURI().getPath();
                String answer = replies.containsKey(path) ? replies.get(path).apply(jsonParamOf(body)) : answers.get(path);
                byte[] out = (answer == null ? "" : answer).getBytes("UTF-8");
                exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length);
                OutputStream os = exchange.getResponseBody();
                os.write(out);
                os.close();
            }
        });
        server.start();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) {
            bos.write(buf, 0, n);
        }
        return bos.toByteArray();
    }

    public LocalHttpServer answer(String path, String body) {
        answers.put(path, body);
        return this;
    }

    /** Answers a path with what reply makes of each request's jsonParam (null: no longer). */
    public LocalHttpServer answer(String path, Function<String, String> reply) {
        if (reply == null) {
            replies.remove(path);
        } else {
            replies.put(path, reply);
        }
        return this;
    }

    public String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    /** The next body sent, or null after 10 s. */
    public String nextBody() throws InterruptedException {
        return bodies.poll(10, TimeUnit.SECONDS);
    }

    /** A body already sent and not yet taken, or null. */
    public String nextBodyNow() {
        return bodies.poll();
    }

    /** The JSON request of a signed dispatcher body (its jsonParam field, Base64 of GBK text). */
    public static String jsonParamOf(String body) throws IOException {
        int start = body.indexOf("jsonParam=") + "jsonParam=".length();
        int end = body.indexOf('&', start);
        String base64 = end < 0 ? body.substring(start) : body.substring(start, end);
        return new String(java.util.Base64.getDecoder().decode(base64), "GBK");
    }

    public void stop() {
        server.stop(0);
    }
}
