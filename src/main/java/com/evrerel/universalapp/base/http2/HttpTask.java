/*
 * Runs one request through a new HttpEngine and reports the outcome to the listener;
 * HttpController runs it on its own thread or inline on the caller's.
 */
package com.evrerel.universalapp.base.http2;

import java.net.SocketTimeoutException;

import org.apache.http.conn.ConnectTimeoutException;

public class HttpTask implements Runnable {
    private HttpConfig config = null;
    private HttpListener listener = null;
    private Request request = null;

    public HttpTask(HttpConfig config, Request request, HttpListener listener) {
        this.config = config;
        this.listener = listener;
        this.request = request;
    }

    @Override
    public void run() {
        HttpEngine engine = null;
        try {
            // A null config or request skips taskStart and goes straight to taskFailed through the
            // catch below.
            if (config == null || request == null) {
                throw new IllegalArgumentException("http config and request mush be none null");
            }
            
            engine = new HttpEngine(config, request);
            listener.taskStart(request);
            Response response = engine.execute();

            listener.taskCompleted(response);

        } catch (Exception e) {
            e.printStackTrace();
            if (e instanceof ConnectTimeoutException || e instanceof SocketTimeoutException) {
                listener.taskTimeOut(request);
            } else {
                listener.taskFailed(request);
            }
        } finally {
            if (engine != null) {
                engine.close();
            }
        }
    }
}
