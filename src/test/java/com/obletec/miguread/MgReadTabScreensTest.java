package com.obletec.miguread;

import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.obletec.mgprotocol.MiguServiceLauncher;
import com.obletec.mgprotocol.entity.ShelfBookmark;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgsdk.network.base.config.MgSdkAppInfo;
import com.obletec.miguread.bookstore.MgBookStoreMainActivity;
import com.obletec.miguread.mine.MgReadMineMainActivity;
import com.obletec.miguread.shelf.MgReadShelfActivity;
import com.obletec.miguread.shelf.dao.DaoManager;
import com.obletec.miguread.shelf.dao.ShelfBookmarkDaoHelper;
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
import static org.robolectric.Shadows.shadowOf;

/**
 * The reader's own tab screens (book store, mine, shelf), started as the host starts the reader: the SDK set up
 * and its module routes registered, the back end a server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MgReadTabScreensTest {
    private HttpServer mServer;
    private String mResponse = "<Response></Response>";

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MgReadApplicationUtils.initApplication(app);
        MgReadSdkPreference.load(app);
        LoginPreferences.load(app);
        ARouter.init(app);
        MiguServiceLauncher.init();
        // Fresco's native loader reads the library folder, which Robolectric leaves unset.
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getAbsolutePath();
        Fresco.initialize(app);
        mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        mServer.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                byte[] body = mResponse.getBytes("UTF-8");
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
    public void bookStoreShowsTheDefaultChannels() {
        MgBookStoreMainActivity activity = Robolectric.buildActivity(MgBookStoreMainActivity.class).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(com.obletec.miguread.bookstore.R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("精选", String.valueOf(pager.getAdapter().getPageTitle(0)));
    }

    @Test
    public void mineShowsTheNickNameFromTheBackEnd() throws Exception {
        mResponse = "<Response><GetMyselfPageResponse><nickName>Reader A</nickName></GetMyselfPageResponse></Response>";
        MgReadMineMainActivity activity = Robolectric.buildActivity(MgReadMineMainActivity.class).setup().get();
        TextView name = (TextView) activity.findViewById(com.obletec.miguread.mine.R.id.user_name);

        // The request and its reply hop threads; wait for the name.
        for (int i = 0; i < 100 && name.getText().length() == 0; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals("Reader A", name.getText().toString());
    }

    @Test
    public void shelfListsTheStoredBooksThenTheStoreTile() {
        ShelfBookmark book = new ShelfBookmark();
        book.setContentId("100");
        book.setContentName("Book A");
        ShelfBookmarkDaoHelper.getInstance().insert(book);

        MgReadShelfActivity activity = Robolectric.buildActivity(MgReadShelfActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(com.obletec.miguread.shelf.R.id.rcv_bookshelf);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        assertEquals(2, list.getAdapter().getItemCount());
        TextView first = (TextView) list.getChildAt(0).findViewById(com.obletec.miguread.shelf.R.id.tv_book_name);
        assertEquals("Book A", first.getText().toString());
    }
}
