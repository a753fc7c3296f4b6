package com.obletec.miguread.shelf.ui.recentlyread;

import android.app.Application;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obletec.mgprotocol.MiguServiceLauncher;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgsdk.network.base.config.MgSdkAppInfo;
import com.obletec.miguread.shelf.R;
import com.obletec.miguread.shelf.dao.DaoManager;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.OutputStream;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Recently read: the screen fetches the system bookmarks from the reader back end (a server on
 * 127.0.0.1 here), stores them and lists them, magazines left out.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RecentlyReadActivityTest {
    private static final String RESPONSE = "<Response><GetNewBookmarkRsp><GetSystemBookmarkRsp><ContentInfoList>"
            + "<ContentInfo><contentID>100</contentID><contentName>Book A</contentName><contentType>1</contentType>"
            + "<chapterName>Chapter 7</chapterName><time>20260101080000</time></ContentInfo>"
            + "<ContentInfo><contentID>200</contentID><contentName>Magazine</contentName><contentType>5</contentType></ContentInfo>"
            + "</ContentInfoList></GetSystemBookmarkRsp></GetNewBookmarkRsp></Response>";

    private HttpServer mServer;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MgReadApplicationUtils.initApplication(app);
        MgReadSdkPreference.load(app);
        LoginPreferences.load(app);
        // the module routes, as the SDK's main page registers them at start
        ARouter.init(app);
        MiguServiceLauncher.init();
        // Fresco's native loader reads the library folder, which Robolectric leaves unset.
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getAbsolutePath();
        Fresco.initialize(app);
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                byte[] body = RESPONSE.getBytes("UTF-8");
                exchange.getResponseHeaders().add("result-code", "0");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        mServer.start();
        MgSdkAppInfo.setServerAddress("http://127.0.0.1:" + mServer.getAddress().getPort());
    }

    @After
    public void tearDown() {
        MgSdkAppInfo.setServerAddress(null);
        mServer.stop(0);
        DaoManager.getInstance().closeConnection();
        Fresco.shutDown();
    }

    @Test
    public void listsSyncedBooksWithoutMagazines() throws Exception {
        RecentlyReadActivity activity = Robolectric.buildActivity(RecentlyReadActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.rcv_recently_read_list);

        // The request, the database write and the list update each hop threads; wait for the list.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertNotNull(list.getAdapter());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
