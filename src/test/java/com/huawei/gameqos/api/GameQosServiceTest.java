package com.huawei.gameqos.api;

import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.ClipData;
import android.content.Context;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PersistableBundle;

import com.huawei.gameqos.service.GameQosJobService;
import com.huawei.gameqos.service.dispatcher.JobDispatcher;
import org.robolectric.Robolectric;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.huawei.gameqos.packet.UdpAccelerator;
import com.huawei.gameqos.service.QosServiceMain;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GameQosServiceTest {
    private HttpServer server;
    private DatagramSocket speedServer;
    private final LinkedBlockingQueue<String> uploads = new LinkedBlockingQueue<>();
    private final List<String> headers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // The engine is process-wide and the acceleration SDKs' tests start it too: begin with a fresh one.
        Field agent = QosServiceMain.class.getDeclaredField("mAgent");
        agent.setAccessible(true);
        agent.set(QosServiceMain.getInstance(), null);
        for (Class<?> single : new Class<?>[]{UdpAccelerator.class, com.huawei.phoneinfo.PhoneInfo2.class,
                com.huawei.location.LocationManager2.class, com.huawei.radio.info.RadioRfInfo.class}) {
            Field instance = single.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        speedServer = new DatagramSocket(0, InetAddress.getByName("127.0.0.1"));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/gameqoSend", exchange -> {
            synchronized (headers) {
                headers.add(exchange.getRequestHeaders().getFirst("X-WSSE"));
            }
            uploads.add(read(exchange.getRequestBody()));
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
    }

    @After
    public void tearDown() {
        GameQosService.stop(RuntimeEnvironment.getApplication());
        server.stop(0);
        speedServer.close();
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

    private String startParameters() {
        GameQosStartParameters parameters = new GameQosStartParameters();
        parameters.setGameId("ALL");
        parameters.setQosSessionId("qos-session-7");
        parameters.setAuthFlag(true);
        parameters.setAuUserName("user");
        parameters.setAuPassword("secret");
        List<Server> servers = new ArrayList<>();
        servers.add(new Server("127.0.0.1", speedServer.getLocalPort(), SupportedProtocol.TCP));
        parameters.setGameServerInfo(servers);
        parameters.setGameSpeedServerIp("127.0.0.1");
        parameters.setGameSpeedServerIpPort(speedServer.getLocalPort());
        parameters.setGameNoSpeedServerIp("127.0.0.1");
        parameters.setGameNoSpeedServerIpPort(speedServer.getLocalPort());
        parameters.setGameDataUploadUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/gameqoSend");
        parameters.setDmNetworkRat(NetworkRat.RAT_4G);
        parameters.setMsisdn("13800138000");
        parameters.setSubscriptionMode(SubscriptionMode.VIP);
        return parameters.getJsonString();
    }

    private JSONObject sessionReport() throws InterruptedException {
        JSONObject report = null;
        long deadline = System.currentTimeMillis() + 40000;
        while (report == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            String upload = uploads.poll(50, TimeUnit.MILLISECONDS);
            if (upload != null && upload.contains("qos-session-7")) {
                report = JSONObject.parseObject(upload);
            }
        }
        return report;
    }

    @Test
    public void startAsTheAccelerationSdkDoesUploadsTheSessionStartReport() throws Exception {
        GameQosService.setServiceMode(false);
        GameQosService.setKeepLocalRecords(false);
        GameQosService.start(RuntimeEnvironment.getApplication(), startParameters());

        JSONObject report = sessionReport();
        assertNotNull("no report of this session reached the upload server", report);
        assertEquals("qos-session-7", report.getString("QOS_SESSION_ID"));
        assertEquals(1, report.getIntValue("ACC_FLAG"));
        assertEquals(1, report.getIntValue("RECORD_FLAG"));
        synchronized (headers) {
            assertTrue(headers.get(0), headers.get(0).startsWith("UsernameToken Username=\"user\""));
        }
    }

    @Test
    public void inJobModeTheScheduledJobStartsTheSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        GameQosService.setStartMode(QosStartMode.JOB_SERVICE);
        GameQosService.setKeepLocalRecords(false);
        try {
            GameQosService.start(app, startParameters());
            JobInfo job = ((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(32769);
            assertEquals(GameQosJobService.class.getName(), job.getService().getClassName());

            // the scheduler runs the job: the service hands its command to the engine
            JobParameters params = JobParameters.class.getConstructor(IBinder.class, String.class, int.class,
                    PersistableBundle.class, Bundle.class, ClipData.class, int.class, boolean.class, boolean.class,
                    boolean.class, Uri[].class, String[].class, Network.class)
                    .newInstance(null, null, job.getId(), job.getExtras(), null, null, 0, false, false, false,
                            null, null, null);
            assertTrue(Robolectric.buildService(GameQosJobService.class).create().get().onStartJob(params));

            JSONObject report = sessionReport();
            assertNotNull("the job started no session", report);
            assertEquals("qos-session-7", report.getString("QOS_SESSION_ID"));
        } finally {
            GameQosService.setServiceMode(false);
        }
    }

    @Test
    public void inJobModeStopBeforeAnyStartInTheProcessCancelsWithoutCrashing() throws Exception {
        // a process that starts afresh, e.g. after a restart: nothing has scheduled a job in it yet
        Field dispatcher = JobDispatcher.class.getDeclaredField("sInstance");
        dispatcher.setAccessible(true);
        dispatcher.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        GameQosService.setStartMode(QosStartMode.JOB_SERVICE);
        try {
            GameQosService.stop(app);
            assertNull(((JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getPendingJob(32769));
        } finally {
            GameQosService.setServiceMode(false);
        }
    }
}
