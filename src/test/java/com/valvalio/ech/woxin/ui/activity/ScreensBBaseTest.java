package com.valvalio.ech.woxin.ui.activity;

import android.os.Looper;

import com.valvalio.ech.woxin.LocalHttpServer;
import com.valvalio.ech.woxin.LoggedInBackEnd;
import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.http.HttpRequestClient;

import org.junit.After;
import org.junit.Before;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the host screens' tests share: the carrier back end on 127.0.0.1 (one dispatcher path, whose
 * answer holds the data node each screen's resolver reads), a logged-in or logged-out user, and a
 * wait for what a screen fills in after its request comes back.
 */
public abstract class ScreensBBaseTest {

    protected static final String DISPATCHER = "/appsrv/actionDispatcher.do";
    protected static final String MOBILE = "13800000000";

    protected LocalHttpServer server;

    @Before
    public void startServer() throws Exception {
        server = new LocalHttpServer();
        HttpRequestClient.MY_SERVER_URL = server.url(DISPATCHER);
        MainApplication.userBean = null;
    }

    @After
    public void stopServer() {
        server.stop();
        MainApplication.userBean = null;
    }

    /** The back end answers every dispatcher request with this JSON. */
    protected void answer(String json) {
        server.answer(DISPATCHER, json);
    }

    protected void login() throws Exception {
        LoggedInBackEnd.logIn(server);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The JSON request of the next dispatcher call naming {@code method}, running the main looper meanwhile. */
    protected String request(String method) throws Exception {
        for (int i = 0; i < 400; i++) {
            String body = server.nextBodyNow();
            if (body == null) {
                idle();
                Thread.sleep(25);
            } else if (LocalHttpServer.jsonParamOf(body).contains(method)) {
                return LocalHttpServer.jsonParamOf(body);
            }
        }
        fail("no request for " + method);
        return null;
    }

    /** Runs the main looper until the condition holds (10 s at most) and asserts it. */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 400 && !condition.call(); i++) {
            idle();
            Thread.sleep(25);
        }
        assertTrue(condition.call());
    }
}
