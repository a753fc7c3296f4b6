package com.evrerel.universalapp.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.evrerel.universalapp.base.http.retrofit.RetrofitService;
import com.evrerel.universalapp.base.http2.HttpConstant;
import com.evrerel.universalapp.common.R;
import com.evrerel.universalapp.login.TokenManager;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.sdk.SDKConfiguration;
import com.evrerel.universalapp.sdk.SDKInitializer;
import com.github.lzyzsd.jsbridge.CustomWebView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class IndexWebViewActivityTest {

    @Test
    public void opensTheGivenPageInItsWebView() {
        SDKConfiguration configuration = new SDKConfiguration();
        configuration.setChannelId("00560101");
        SDKInitializer.initialize(RuntimeEnvironment.getApplication(), configuration);

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndexWebViewActivity.class);
        intent.putExtra("url", "http://127.0.0.1:1/page.html");
        intent.putExtra("title", "page");
        IndexWebViewActivity activity = Robolectric.buildActivity(IndexWebViewActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();

        Fragment fragment = activity.getSupportFragmentManager().findFragmentByTag("tag");
        assertTrue(fragment instanceof SmartWebViewFragment);
        CustomWebView webView = (CustomWebView) fragment.getView().findViewById(R.id.webView);
        assertNotNull(webView);
        String loaded = Shadows.shadowOf(webView).getLastLoadedUrl();
        assertTrue(String.valueOf(loaded), loaded != null && loaded.startsWith("http://127.0.0.1:1/page.html"));
    }

    /** A token page: the back end knows the signed-in session only by a cookie "JSESSIONID=<id>". */
    @Test
    public void tokenPageGetsItsTokenWithTheSessionCookie() throws Exception {
        SDKConfiguration configuration = new SDKConfiguration();
        configuration.setChannelId("00560101");
        SDKInitializer.initialize(RuntimeEnvironment.getApplication(), configuration);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/auth/user/getToken/", exchange -> {
            boolean known = "JSESSIONID=s1".equals(exchange.getRequestHeaders().getFirst("Cookie"));
            byte[] out = (known ? "{\"code\":\"1000000\",\"data\":\"t1\"}"
                    : "{\"code\":\"5101001\",\"message\":\"session expired\"}").getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        try {
            HttpConstant.HTTPSPROTOCOL = "http";
            HttpConstant.SERVER = "127.0.0.1";
            HttpConstant.PORT_DEFAULT = server.getAddress().getPort();
            RetrofitService.refreshDefaultService();
            // signed in: the session as the Set-Cookie gave it
            CommonResource.getInstance().setSessionId("JSESSIONID=s1");
            PersonalInfo.getInstance().setPassId("p1");

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndexWebViewActivity.class);
            intent.putExtra("url", "https://avas.vendor.example/page.html?token=${token}");
            intent.putExtra("title", "page");
            IndexWebViewActivity activity = Robolectric.buildActivity(IndexWebViewActivity.class, intent).setup().get();
            CustomWebView webView = (CustomWebView) activity.getSupportFragmentManager().findFragmentByTag("tag")
                    .getView().findViewById(R.id.webView);
            String loaded = null;
            for (int i = 0; i < 200 && loaded == null; i++) {
                ShadowLooper.idleMainLooper();
                loaded = Shadows.shadowOf(webView).getLastLoadedUrl();
                Thread.sleep(25);
            }
            assertEquals("https://avas.vendor.example/page.html?token=t1", loaded);
        } finally {
            server.stop(0);
        }
    }

    /** A whitelisted page asks the bridge for the token: it gets the token, as the token URL does. */
    @Test
    public void whitelistedPageGetsTheTokenThroughTheBridge() throws Exception {
        SDKConfiguration configuration = new SDKConfiguration();
        configuration.setChannelId("00560101");
        SDKInitializer.initialize(RuntimeEnvironment.getApplication(), configuration);
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/auth/user/getToken/", exchange -> {
            byte[] out = "{\"code\":\"1000000\",\"data\":\"t1\"}".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        });
        server.start();
        try {
            HttpConstant.HTTPSPROTOCOL = "http";
            HttpConstant.SERVER = "127.0.0.1";
            HttpConstant.PORT_DEFAULT = server.getAddress().getPort();
            RetrofitService.refreshDefaultService();
            // the token API is made once per process, on the server that was set then
            ReflectionHelpers.setStaticField(TokenManager.class, "loginApi", null);
            CommonResource.getInstance().setSessionId("JSESSIONID=s1");
            PersonalInfo.getInstance().setPassId("p1");

            Intent intent = new Intent(RuntimeEnvironment.getApplication(), IndexWebViewActivity.class);
            intent.putExtra("url", "https://avas.vendor.example/page.html");
            intent.putExtra("title", "page");
            IndexWebViewActivity activity = Robolectric.buildActivity(IndexWebViewActivity.class, intent).setup().get();
            CustomWebView webView = (CustomWebView) activity.getSupportFragmentManager().findFragmentByTag("tag")
                    .getView().findViewById(R.id.webView);
            Shadows.shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://avas.vendor.example/page.html");
            final AtomicReference<String> answer = new AtomicReference<>();
            webView.findHandler(BridgeUseCase.INFORMATION_HANDLER_NAME).handler("{\"key\":\"token\"}", answer::set);
            for (int i = 0; i < 200 && answer.get() == null; i++) {
                ShadowLooper.idleMainLooper();
                Thread.sleep(25);
            }
            assertEquals("t1", answer.get());
        } finally {
            server.stop(0);
            ReflectionHelpers.setStaticField(TokenManager.class, "loginApi", null);
        }
    }
}
