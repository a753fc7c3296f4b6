package com.zendarel.utils.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.content.Intent;

import com.sun.net.httpserver.HttpServer;
import com.zendarel.utils.download.business.impl.DownloadManager;
import com.zendarel.utils.download.download.DownloadInfo;
import com.zendarel.utils.download.download.DownloadTaskDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DownloadServiceTest {
    private static final byte[] BODY = "apk bytes from the test server".getBytes();

    private HttpServer server;
    private String base;
    private ServiceController<DownloadService> controller;

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.bin", exchange -> {
            exchange.getResponseHeaders().add("Content-Type", "application/octet-stream");
            exchange.sendResponseHeaders(200, BODY.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(BODY);
            }
        });
        server.createContext("/missing.bin", exchange -> {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        controller = Robolectric.buildService(DownloadService.class).create();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    private DownloadInfo startAndWait(String url, File target) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DownloadService.class);
        intent.putExtra("com.zendarel.download.action", 1);
        intent.putExtra("url", url);
        intent.putExtra("file_path", target.getAbsolutePath());
        intent.putExtra("visibility", false);
        controller.withIntent(intent).startCommand(0, 1);

        DownloadTaskDatabase db = DownloadManager.getInstance().getDownloadTaskDatabase();
        long deadline = System.currentTimeMillis() + 30000;
        DownloadInfo found = null;
        while (System.currentTimeMillis() < deadline) {
            found = null;
            for (DownloadInfo info : db.queryAll()) {
                if (url.equals(info.getUrl())) {
                    found = info;
                }
            }
            if (found != null && (found.getStatus() == 3 || found.getStatus() == 5)) {
                break;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                break;
            }
        }
        return found;
    }

    @Test
    public void startedWithAUrlDownloadsTheFileAndRecordsItFinished() throws Exception {
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ads/app.bin");
        DownloadInfo info = startAndWait(base + "/app.bin", target);

        assertNotNull(info);
        assertEquals(3, info.getStatus());
        assertEquals(target.getAbsolutePath(), info.getFilePath());
        assertArrayEquals(BODY, Files.readAllBytes(target.toPath()));
    }

    @Test
    public void aServerErrorIsRecordedWithItsStatusCode() {
        File target = new File(RuntimeEnvironment.getApplication().getFilesDir(), "ads/missing.bin");
        DownloadInfo info = startAndWait(base + "/missing.bin", target);

        assertNotNull(info);
        assertEquals(5, info.getStatus());
        assertEquals(404, info.getErrorCode());
    }
}
