package com.obletec;

import android.app.Application;
import android.os.Looper;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obletec.mgprotocol.MiguServiceLauncher;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgsdk.network.base.config.MgSdkAppInfo;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentHashMap;

import static org.robolectric.Shadows.shadowOf;

/**
 * The reader tests' start: the SDK set up as the host sets it up, and its back end, a server on 127.0.0.1 that
 * answers each request's Action with the test's input and keeps what it was sent.
 */
public abstract class ReaderBackEnd {

    private HttpServer server;
    /** the reply and the result-code header by Action; an Action not given gets an empty reply and "0" */
    protected final Map<String, String> answers = new ConcurrentHashMap<>();
    protected final Map<String, String> resultCodes = new ConcurrentHashMap<>();
    /** the bodies of all requests, and the Action of the last */
    protected final StringBuffer requests = new StringBuffer();
    protected volatile String lastAction;

    @Before
    public void startBackEnd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MgReadApplicationUtils.initApplication(app);
        MgReadSdkPreference.load(app);
        LoginPreferences.load(app);
        // the module routes, as the SDK's main page registers them at start
        ARouter.init(app);
        MiguServiceLauncher.init();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                String action = String.valueOf(exchange.getRequestHeaders().getFirst("Action"));
                requests.append(new String(exchange.getRequestBody().readAllBytes(), "UTF-8"));
                lastAction = action;
                String reply = answers.get(action);
                String resultCode = resultCodes.get(action);
                byte[] body = (reply != null ? reply : "<Response></Response>").getBytes("UTF-8");
                exchange.getResponseHeaders().add("result-code", resultCode != null ? resultCode : "0");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        server.start();
        MgSdkAppInfo.setServerAddress(address());
    }

    @After
    public void stopBackEnd() {
        MgSdkAppInfo.setServerAddress(null);
        server.stop(0);
    }

    protected String address() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    /** Runs the main looper until the condition holds; requests and their replies hop threads. */
    protected static void waitFor(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
