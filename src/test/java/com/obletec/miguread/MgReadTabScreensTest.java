package com.obletec.miguread;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.obletec.ReaderBackEnd;
import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.MiguServiceLauncher;
import com.obletec.mgprotocol.entity.ShelfBookmark;
import com.obletec.miguread.bookstore.MgBookStoreMainActivity;
import com.obletec.miguread.bookstore.config.MgReadBookStorePreference;
import com.obletec.miguread.mine.MgReadMineMainActivity;
import com.obletec.miguread.shelf.MgReadShelfActivity;
import com.obletec.miguread.shelf.dao.DaoManager;
import com.obletec.miguread.shelf.dao.ShelfBookmarkDaoHelper;
import com.obletec.miguread.shelf.provider.MiguReadShelfProvider;
import com.obletec.miguread.shelf.ui.recentlyread.RecentlyReadActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reader's own tab screens (book store, mine, shelf, recently read), started as the host starts the reader: the
 * SDK set up and its module routes registered, the back end a server on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MgReadTabScreensTest extends ReaderBackEnd {
    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // Fresco's native loader reads the library folder, which Robolectric leaves unset.
        app.getApplicationInfo().nativeLibraryDir = app.getCacheDir().getAbsolutePath();
        Fresco.initialize(app);
    }

    @After
    public void tearDown() {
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
    public void bookStoreOpenedAgainShowsTheChannelsTheBackEndSent() throws Exception {
        answers.put("getHomePageGuideConfig", "<Response><GetHomePageGuideConfigRsp><nodeInfoList>"
                + "<nodeInfo><tabId>1</tabId><name>精选</name><order>1</order><isDefault>1</isDefault><isFirst>1</isFirst></nodeInfo>"
                + "<nodeInfo><tabId>2</tabId><name>男生</name><order>2</order><isDefault>1</isDefault></nodeInfo>"
                + "<nodeInfo><tabId>3</tabId><name>女生</name><order>3</order><isDefault>1</isDefault></nodeInfo>"
                + "<nodeInfo><tabId>4</tabId><name>听书</name><order>4</order><isDefault>1</isDefault></nodeInfo>"
                + "</nodeInfoList></GetHomePageGuideConfigRsp></Response>");
        Robolectric.buildActivity(MgBookStoreMainActivity.class).setup().get();
        // The reply is merged and stored on a background thread; wait for the stored channels.
        waitFor(() -> String.valueOf(MgReadBookStorePreference.getMyChannels()).contains("听书"));

        MgBookStoreMainActivity again = Robolectric.buildActivity(MgBookStoreMainActivity.class).setup().get();
        ViewPager pager = (ViewPager) again.findViewById(com.obletec.miguread.bookstore.R.id.pager);
        assertEquals(4, pager.getAdapter().getCount());
        assertEquals("听书", String.valueOf(pager.getAdapter().getPageTitle(3)));
    }

    @Test
    public void addingABookBeforeTheShelfIsOpenTellsTheCallerItWasAdded() throws Exception {
        // no shelf screen has registered with the shelf module yet
        ((MiguReadShelfProvider) MiguServiceLauncher.getInstance().getModuleProvider("/migushelf/shelf")).setShelfCallback(null);
        ShelfBookmark book = new ShelfBookmark();
        book.setContentId("100");
        book.setContentName("Book A");
        book.setChapterId("7");
        book.setPosition(0L);
        final Boolean[] added = new Boolean[1];
        MiguModuleServiceManager.addBookToShelf(book, isSuccess -> added[0] = isSuccess);

        waitFor(() -> added[0] != null);
        assertEquals("addUserBookmark", lastAction);
        assertEquals(Boolean.TRUE, added[0]);
        assertNotNull(ShelfBookmarkDaoHelper.getInstance().queryUniqueByContentId("100"));
    }

    @Test
    public void mineShowsTheNickNameFromTheBackEnd() throws Exception {
        answers.put("getMyselfPage", "<Response><GetMyselfPageResponse><nickName>Reader A</nickName></GetMyselfPageResponse></Response>");
        MgReadMineMainActivity activity = Robolectric.buildActivity(MgReadMineMainActivity.class).setup().get();
        TextView name = (TextView) activity.findViewById(com.obletec.miguread.mine.R.id.user_name);

        // The request and its reply hop threads; wait for the name.
        waitFor(() -> name.getText().length() > 0);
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

    @Test
    public void shelfOpensABookWhoseNameHasAClosingBracketFirst() {
        ShelfBookmark book = new ShelfBookmark();
        book.setContentId("100");
        book.setContentName("Part 1) Intro (Jane Doe)");
        ShelfBookmarkDaoHelper.getInstance().insert(book);

        MgReadShelfActivity activity = Robolectric.buildActivity(MgReadShelfActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(com.obletec.miguread.shelf.R.id.rcv_bookshelf);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(com.obletec.miguread.shelf.R.id.rl_book).performClick();

        Intent reader = shadowOf(activity).getNextStartedActivity();
        assertEquals("Part 1) Intro (Jane Doe)", reader.getStringExtra("BOOKNAME_TAG"));
    }

    @Test
    public void recentlyReadListsSyncedBooksWithoutMagazines() throws Exception {
        answers.put("getNewBookmark", "<Response><GetNewBookmarkRsp><GetSystemBookmarkRsp><ContentInfoList>"
                + "<ContentInfo><contentID>100</contentID><contentName>Book A</contentName><contentType>1</contentType>"
                + "<chapterName>Chapter 7</chapterName><time>20260101080000</time></ContentInfo>"
                + "<ContentInfo><contentID>200</contentID><contentName>Magazine</contentName><contentType>5</contentType></ContentInfo>"
                + "</ContentInfoList></GetSystemBookmarkRsp></GetNewBookmarkRsp></Response>");
        RecentlyReadActivity activity = Robolectric.buildActivity(RecentlyReadActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(com.obletec.miguread.shelf.R.id.rcv_recently_read_list);

        // The request, the database write and the list update each hop threads; wait for the list.
        waitFor(() -> list.getAdapter() != null);
        assertNotNull(list.getAdapter());
        assertEquals(1, list.getAdapter().getItemCount());
    }
}
