package com.huawei.savip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.huawei.savip.utils.SharePreferencesUtils;
import com.huawei.savip.utils.WsseHttpClient;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccelerationSDKTest {
    private HttpServer server;
    private final AtomicReference<String> requestBody = new AtomicReference<>();
    private volatile String answer;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            String reply = "{}";
            if ("/Request_Speed".equals(path)) {
                requestBody.set(read(exchange.getRequestBody()));
                reply = answer;
            } else if ("/getServerTime".equals(path)) {
                reply = "{\"time\":\"" + System.currentTimeMillis() + "\"}";
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @After
    public void tearDown() throws InterruptedException {
        // the engine is one for the JVM: its calls still running (a started acceleration goes on to start
        // game QoS on the answer's thread) would otherwise end in the next test and report to its callback
        OkHttpClient client = ReflectionHelpers.getField(WsseHttpClient.getInstance(), "client");
        long deadline = System.currentTimeMillis() + 30000;
        while (client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        server.stop(0);
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static final class Result extends AccelerationCallBack {
        volatile Integer code;
        volatile String message;

        @Override
        protected void onResult(int errorCode, String errorMessage) {
            message = errorMessage;
            code = errorCode;
        }
    }

    private static Result await(Result result) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 30000;
        while (result.code == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return result;
    }

    private boolean initAgainstTestServer() {
        return AccelerationSDK.getInstance().init(RuntimeEnvironment.getApplication(), "127.0.0.1",
                server.getAddress().getPort(), "partner-1", "13800138000");
    }

    @Test
    public void startAsTheHostDoesAsksTheServerAndReportsSuccess() throws Exception {
        answer = "{\"ResultCode\":\"0\",\"ResultMessage\":\"ok\",\"CorrelationId\":\"corr-42\"}";
        assertTrue(initAgainstTestServer());

        Result result = await(startAcceleration(3600));

        assertEquals(Integer.valueOf(0), result.code);
        assertEquals("Start Success", result.message);
        JSONObject sent = JSONObject.parseObject(requestBody.get());
        assertEquals(3600, sent.getIntValue("MAX_GUARANTEE_DURATION"));
        assertEquals("partner-1", sent.getString("PARTNER_ID"));
        assertEquals("ALL", sent.getString("PARTNER_APP_ID"));
        assertEquals("corr-42", SharePreferencesUtils.getString(RuntimeEnvironment.getApplication(), "auth",
                "CORRELATION_ID"));
    }

    @Test
    public void aRefusalOfTheServerReachesTheCallback() throws Exception {
        answer = "{\"ResultCode\":\"1003\",\"ResultMessage\":\"no quota\"}";
        assertTrue(initAgainstTestServer());

        Result result = await(startAcceleration(3600));

        assertEquals(Integer.valueOf(-1), result.code);
        JSONObject error = JSONObject.parseObject(result.message);
        assertEquals(result.message, 1003, error.getIntValue("errorCode"));
        assertEquals("no quota", error.getString("errorMessage"));
    }

    @Test
    public void aDurationOutsideOneDayIsRefusedWithoutARequest() throws Exception {
        answer = "{\"ResultCode\":\"0\",\"CorrelationId\":\"x\"}";
        assertTrue(initAgainstTestServer());

        Result result = await(startAcceleration(86401));

        assertEquals(Integer.valueOf(-1), result.code);
        assertEquals("Parameters Error!", JSONObject.parseObject(result.message).getString("errorMessage"));
        assertEquals(null, requestBody.get());
    }

    @Test
    public void startAfterAFailedInitIsRefused() throws Exception {
        assertFalse(AccelerationSDK.getInstance().init(RuntimeEnvironment.getApplication(), "", 0, "p", "1"));

        Result result = await(startAcceleration(3600));

        assertNotNull(result.code);
        assertEquals(-1, result.code.intValue());
        assertEquals("None", JSONObject.parseObject(result.message).getString("errorMessage"));
    }

    /** A geocoder that knows the province of every fix but no city. */
    @Implements(Geocoder.class)
    public static class GeocoderWithoutCity {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("云南省");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = GeocoderWithoutCity.class)
    public void aFixWhoseAddressNamesNoCityIsTakenWithoutACrash() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE);
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        assertTrue(initAgainstTestServer());
        // init asks for location updates on a thread of its own
        long deadline = System.currentTimeMillis() + 10000;
        while (shadowOf(locationManager).getLocationUpdateListeners().isEmpty()
                && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        assertFalse(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());

        Location fix = new Location(LocationManager.NETWORK_PROVIDER);
        fix.setLatitude(25.04);
        fix.setLongitude(102.71);
        shadowOf(locationManager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        // the first geocoded fix ends the updates
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
    }

    private static Result startAcceleration(int duration) {
        Result result = new Result();
        AccelerationSDK.getInstance().startAcceleration(duration, result);
        return result;
    }
}
