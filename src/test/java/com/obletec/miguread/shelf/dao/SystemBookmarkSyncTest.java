package com.obletec.miguread.shelf.dao;

import android.app.Application;
import android.os.Bundle;

import com.obletec.mgprotocol.entity.SystemBookmark;
import com.alibaba.android.arouter.launcher.ARouter;
import com.obletec.mgprotocol.MiguServiceLauncher;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.base.config.MgSdkAppInfo;
import com.obletec.miguread.shelf.model.GetNewBookmarkRsp;
import com.obletec.miguread.shelf.presenter.GetNewBookmarkPresenter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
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
import java.io.OutputStream;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Shelf sync: the system bookmarks the reader back end sends (a server on 127.0.0.1 here) are
 * parsed and stored in the shelf database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemBookmarkSyncTest {
    private static final String RESPONSE = "<Response><GetNewBookmarkRsp><GetSystemBookmarkRsp><ContentInfoList>"
            + "<ContentInfo><contentID>100</contentID><contentName>Book A</contentName><contentType>1</contentType>"
            + "<chapterID>7</chapterID><chapterName>Chapter 7</chapterName><position>42</position>"
            + "<time>20260101080000</time></ContentInfo>"
            + "<ContentInfo><contentID>200</contentID><contentName>Magazine</contentName><contentType>5</contentType></ContentInfo>"
            + "</ContentInfoList></GetSystemBookmarkRsp></GetNewBookmarkRsp></Response>";

    private HttpServer mServer;
    private String mRequestBody;
    private String mRequestAction;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MgReadApplicationUtils.initApplication(app);
        MgReadSdkPreference.load(app);
        LoginPreferences.load(app);
        // the module routes, as the SDK's main page registers them at start
        ARouter.init(app);
        MiguServiceLauncher.init();
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                mRequestAction = exchange.getRequestHeaders().getFirst("Action");
                mRequestBody = read(exchange.getRequestBody());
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
    }

    private static String read(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toString("UTF-8");
    }

    private GetNewBookmarkRsp fetch() {
        final Object[] result = new Object[2];
        GetNewBookmarkPresenter presenter = new GetNewBookmarkPresenter(1, new RequestResultListener() {
            @Override
            public void onSuccess(int requestId, String message, Object object, Bundle bundle) {
                result[0] = message;
                result[1] = object;
            }
        }, GetNewBookmarkRsp.class);
        Bundle params = new Bundle();
        params.putBoolean("is_get_all", true);
        assertTrue(presenter.sendSynRequest(params));
        assertEquals("0", result[0]);
        return (GetNewBookmarkRsp) result[1];
    }

    @Test
    public void syncedSystemBookmarksAreStoredExceptMagazines() {
        GetNewBookmarkRsp rsp = fetch();
        assertEquals("getNewBookmark", mRequestAction);
        assertTrue(mRequestBody.contains("<GetNewBookmarkReq>"));

        SystemBookmarkDaoHelper.getInstance().dealSysBookMarkData(rsp.getGetSystemBookmarkRsp());

        SystemBookmark stored = SystemBookmarkDaoHelper.getInstance().queryUniqueByContentId("100");
        assertNotNull(stored);
        assertEquals("Book A", stored.getContentName());
        assertEquals("Chapter 7", stored.getChapterName());
        assertEquals(Long.valueOf(42), stored.getPosition());
        assertEquals(null, SystemBookmarkDaoHelper.getInstance().queryUniqueByContentId("200"));
    }

    @Test
    public void resyncKeepsLocalReadingTimeAndPosition() {
        SystemBookmark local = new SystemBookmark();
        local.setContentId("100");
        local.setContentName("old name");
        local.setPosition(99L);
        local.setRecentlyReadTime(123L);
        SystemBookmarkDaoHelper.getInstance().insert(local);

        SystemBookmarkDaoHelper.getInstance().dealSysBookMarkData(fetch().getGetSystemBookmarkRsp());

        SystemBookmark stored = SystemBookmarkDaoHelper.getInstance().queryUniqueByContentId("100");
        assertEquals("Book A", stored.getContentName());
        assertEquals(Long.valueOf(99), stored.getPosition());
        assertEquals(Long.valueOf(123), stored.getRecentlyReadTime());
        assertEquals(Long.valueOf(123), stored.getUpdateOrder());
    }
}
