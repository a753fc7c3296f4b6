package com.huawei.sa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.huawei.sa.model.AppInfo;
import com.huawei.sa.model.ServerInfo;
import com.huawei.sa.speedtest.PingTest;
import com.huawei.sa.speedtest.SpeedTestCallBack;
import com.huawei.sa.utils.WsseHttpClient;
import com.sun.net.httpserver.HttpServer;

import eu.faircode.netguard.ServiceSinkhole;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.OkHttpClient;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccelerationSDKTest {
    private HttpServer server;
    private ServerSocket heartbeatServer;
    private final AtomicReference<String> speedRequest = new AtomicReference<>();
    private volatile String answer;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String reply = "{}";
            if ("/Request_Speed".equals(exchange.getRequestURI().getPath())) {
                speedRequest.compareAndSet(null, read(exchange.getRequestBody()));
                reply = answer;
            } else if ("/getServerTime".equals(exchange.getRequestURI().getPath())) {
                reply = "{\"time\":\"" + System.currentTimeMillis() + "\"}";
            }
            byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        heartbeatServer = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
        Thread acceptor = new Thread(() -> {
            try {
                while (!heartbeatServer.isClosed()) {
                    Socket socket = heartbeatServer.accept();
                    socket.getInputStream();
                }
            } catch (Exception e) {
                // closed
            }
        });
        acceptor.setDaemon(true);
        acceptor.start();
    }

    @After
    public void tearDown() throws Exception {
        // the manager is one for the JVM: its calls still running (a started acceleration goes on to start
        // game QoS on the answer's thread) would otherwise end in the next test and report to its callback
        OkHttpClient client = ReflectionHelpers.getField(WsseHttpClient.getInstance(), "client");
        long deadline = System.currentTimeMillis() + 30000;
        while (client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        server.stop(0);
        heartbeatServer.close();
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
        protected void onResult(int errorCode, String msg) {
            message = msg;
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

    private ServerInfo testServer() {
        ServerInfo info = new ServerInfo();
        info.setServerIp("127.0.0.1");
        info.setAccelerateServerPort(server.getAddress().getPort());
        info.setHeartBeatServerPort(heartbeatServer.getLocalPort());
        info.setAcquisitionServerPort(server.getAddress().getPort());
        return info;
    }

    private static AppInfo gameApp() {
        AppInfo appInfo = new AppInfo();
        appInfo.setType(3);
        appInfo.setPackageName("com.example.game");
        appInfo.setNeedAccelerationEffects(false);
        return appInfo;
    }

    @Test
    public void startAsTheHostDoesAsksTheSpeedServerAndStartsTheVpn() throws Exception {
        answer = "{\"ResultCode\":\"0\",\"ResultMessage\":\"ok\",\"CorrelationId\":\"corr-9\"}";
        assertTrue(AccelerationSDK.getInstance().init(RuntimeEnvironment.getApplication(), testServer(),
                "YOUR_CHANNEL_ID", "13800138000"));
        // The system creates the VPN service that the SDK starts.
        ServiceController<ServiceSinkhole> vpn = Robolectric.buildService(ServiceSinkhole.class).create();

        Result result = new Result();
        AccelerationSDK.getInstance().startAcceleration(gameApp(), result);
        await(result);

        assertEquals(Integer.valueOf(0), result.code);
        assertEquals("Start Success", result.message);
        JSONObject sent = JSONObject.parseObject(speedRequest.get());
        assertEquals("YOUR_CHANNEL_ID", sent.getString("PARTNER_ID"));
        assertEquals("127.0.0.1", sent.getJSONArray("FLOW_PROPERTIES").getJSONObject(0)
                .getString("FLOW_DESTINATION_IP"));
        AccelerationSDK.getInstance().release();
        vpn.destroy();
    }

    @Test
    public void aServerThatRefusesEndsTheStartWithItsMessage() throws Exception {
        answer = "{\"ResultCode\":\"1006\",\"ResultMessage\":\"user not subscribed\"}";
        assertTrue(AccelerationSDK.getInstance().init(RuntimeEnvironment.getApplication(), testServer(),
                "YOUR_CHANNEL_ID", "13800138000"));

        Result result = new Result();
        AccelerationSDK.getInstance().startAcceleration(gameApp(), result);
        await(result);

        assertEquals(Integer.valueOf(-1), result.code);
        JSONObject error = JSONObject.parseObject(result.message);
        assertEquals(1006, error.getIntValue("errorCode"));
        assertEquals("user not subscribed", error.getString("errorMessage"));
    }

    @Test
    public void aPingRoundWhoseProbesAllGoUnansweredReportsThemLost() throws Exception {
        assertTrue(AccelerationSDK.getInstance().init(RuntimeEnvironment.getApplication(), testServer(),
                "YOUR_CHANNEL_ID", "13800138000"));
        // nothing answers on the speed server of qosSecureChannel.properties (UDP 127.0.0.1:5007)
        final AtomicReference<String> round = new AtomicReference<>();
        final PingTest pingTest = new PingTest();
        pingTest.start(new SpeedTestCallBack() {
            @Override
            protected void onResult(Object msg) {
                pingTest.stop();
                round.compareAndSet(null, (String) msg);
            }
        });
        long deadline = System.currentTimeMillis() + 30000;
        while (round.get() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
        }

        JSONObject result = JSONObject.parseObject(round.get());
        assertEquals("100", result.getString("LOSS_RATE"));
        assertEquals(1000, result.getIntValue("RTT"));
        assertEquals(0, result.getIntValue("UP"));
    }

    @Test
    public void anInvalidServerAddressIsRefusedAndStartReportsIt() throws Exception {
        ServerInfo info = testServer();
        info.setServerIp("server.example");
        assertFalse(AccelerationSDK.getInstance().init(RuntimeEnvironment.getApplication(), info,
                "YOUR_CHANNEL_ID", "13800138000"));

        Result result = new Result();
        AccelerationSDK.getInstance().startAcceleration(gameApp(), result);
        await(result);

        assertEquals(Integer.valueOf(-1), result.code);
        assertEquals("None", JSONObject.parseObject(result.message).getString("errorMessage"));
    }
}
