package com.obletec.sdk.migureader;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.neusoft.html.layout.nodes.PageNode;
import com.obletec.ReaderBackEnd;
import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.preference.DisplaySettingValue;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.sdk.migureader.bookmark.BookMarksProcessor;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.config.ButtonType;
import com.obletec.sdk.migureader.model.ChapterInfo;
import com.obletec.sdk.migureader.model.ContentProductInfo;
import com.obletec.sdk.migureader.productcharge.ProductChargeActivity;
import com.obletec.sdk.migureader.ui.PullAddBookMarkView;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The reader's screens as the book store, shelf and web pages open them through MiguModuleServiceManager: a free
 * chapter from the reader back end (a server on 127.0.0.1 here) opens in the reader and its pages turn (a flip dragged
 * back stays on its page), a page pulled down gets a bookmark, the tool bar shown holds the pages still and opens the
 * progress bar, the brightness bar dragged turns auto brightness off, a chapter not bought opens the charging page and
 * shows no text, the chapter list shows the book's chapters, a login reaches the reader through its provider, and a
 * chapter whose book record count comes empty still opens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ReaderScreensTest extends ReaderBackEnd {
    private static final int PARAGRAPHS = 60;

    private static final String PRODUCT = "<Response><GetContentProductInfoRsp><orderType>1</orderType>"
            + "<bookName>Book A</bookName><fee>2.00</fee><productID>P1</productID><isOrdered>0</isOrdered>"
            + "<payInfoList><payInfo><payType>205</payType><actualPrice>200</actualPrice></payInfo></payInfoList>"
            + "</GetContentProductInfoRsp></Response>";

    /** 第 n 段的文字：段号开头，便于断言某段在哪一页 */
    private static String paragraph(int n) {
        return "第" + n + "段。春眠不觉晓，处处闻啼鸟。夜来风雨声，花落知多少。";
    }

    private static String chapterXml() {
        StringBuilder html = new StringBuilder("<html><body>");
        for (int i = 1; i <= PARAGRAPHS; i++) {
            html.append("<p>").append(paragraph(i)).append("</p>");
        }
        html.append("</body></html>");
        String content = html.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
        int length = html.length();
        return "<Response><GetChapterInfo2Rsp><isFinished>0</isFinished><contentChargeMode>0</contentChargeMode>"
                + "<ChapterInfo><chapterID>c1</chapterID><chapterName>Chapter 1</chapterName><orderNum>1</orderNum>"
                + "<totalCount>" + length + "</totalCount><totalPage>1</totalPage><pageOrder>0</pageOrder>"
                + "<content>" + content + "</content>"
                + "<PageList><PageInfo><order>0</order><offset>0</offset><count>" + length + "</count></PageInfo></PageList>"
                + "<NextChapter><chapterID>c2</chapterID><chapterName>Chapter 2</chapterName></NextChapter>"
                + "</ChapterInfo></GetChapterInfo2Rsp></Response>";
    }

    private static final String CHAPTER_LIST = "<Response><GetChapterListRsp><totalRecordCount>2</totalRecordCount>"
            + "<downloadRecordCount>2</downloadRecordCount><VolumnInfoList><VolumnInfo><volumnName>Volume 1</volumnName>"
            + "<ChapterInfoList>"
            + "<ChapterInfo><chapterID>c1</chapterID><chapterName>Chapter 1</chapterName><type>0</type><orderNum>1</orderNum></ChapterInfo>"
            + "<ChapterInfo><chapterID>c2</chapterID><chapterName>Chapter 2</chapterName><type>0</type><orderNum>2</orderNum></ChapterInfo>"
            + "</ChapterInfoList></VolumnInfo></VolumnInfoList></GetChapterListRsp></Response>";

    @Before
    public void setUp() {
        answers.put("getChapterInfo2", chapterXml());
        answers.put("getChapterList", CHAPTER_LIST);
    }

    private static String pageText(MgReadSdkReaderMainActivity reader) {
        PageInfo page = ReflectionHelpers.getField(reader, "mScreenDataPageInfo");
        if (page == null || page.getPageEntry() == null) {
            return null;
        }
        return ((PageNode) page.getPageEntry()).getPageCharacterContent();
    }

    /** Opens book 100 at chapter c1 as the book store does, and waits for its first page. */
    private static MgReadSdkReaderMainActivity openReader() throws Exception {
        Activity store = Robolectric.buildActivity(Activity.class).setup().get();
        MiguModuleServiceManager.startReader(store, "100", "c1", 0, "Book A", "Author A", null, null, false);
        Intent intent = shadowOf(store).getNextStartedActivity();
        assertEquals(MgReadSdkReaderMainActivity.class.getName(), intent.getComponent().getClassName());

        final MgReadSdkReaderMainActivity reader = Robolectric.buildActivity(MgReadSdkReaderMainActivity.class, intent)
                .setup().get();
        waitFor(() -> pageText(reader) != null);
        return reader;
    }

    /** Draws the reader's screen once, as the first frame does, and runs what the first page's drawing starts. */
    private static void drawFirstPage(MgReadSdkReaderMainActivity reader) {
        View screen = reader.getWindow().getDecorView();
        screen.draw(new Canvas(Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888)));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    @Test
    public void opensAFreeChapterAndTurnsThePage() throws Exception {
        final MgReadSdkReaderMainActivity reader = openReader();

        assertFalse(reader.isFinishing());
        assertEquals("c1", reader.getDisplayChapterInfo().getChapterID());
        assertEquals("Chapter 1", reader.getDisplayChapterInfo().getChapterName());
        StringBuilder chapter = new StringBuilder();
        for (int i = 1; i <= PARAGRAPHS; i++) {
            chapter.append(paragraph(i));
        }
        // the first page holds the chapter's beginning, not all of it
        final String first = pageText(reader);
        assertTrue(first, first.startsWith(paragraph(1)));
        assertFalse(first, first.contains(paragraph(PARAGRAPHS)));

        // the next page goes on where the first stopped, in the same chapter
        reader.nextPage();
        waitFor(() -> !first.equals(pageText(reader)));
        String second = pageText(reader);
        assertTrue(second, second.length() > 0);
        assertTrue(second, chapter.toString().startsWith(first + second));
        assertEquals("c1", reader.getDisplayChapterInfo().getChapterID());
    }

    @Test
    public void aFlipDraggedBackAndCutShortByATouchStaysOnThePage() throws Exception {
        MgReadSdkPreference.setFlippingMode(DisplaySettingValue.FLIP_MODE_TRANSLATE);
        MgReadSdkReaderMainActivity reader = openReader();
        drawFirstPage(reader);
        String first = pageText(reader);
        View page = ReflectionHelpers.getField(reader, "mPageFlipWidget");
        // dragged toward the next page, then back, and let go: the page slides back to the first
        touch(page, MotionEvent.ACTION_DOWN, 300);
        touch(page, MotionEvent.ACTION_MOVE, 150);
        touch(page, MotionEvent.ACTION_MOVE, 250);
        touch(page, MotionEvent.ACTION_UP, 250);
        // a touch before it is back ends the slide
        touch(page, MotionEvent.ACTION_DOWN, 250);
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(first, pageText(reader));
    }

    private static void touch(View view, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, 200, 0));
    }

    @Test
    public void pullingThePageDownAddsABookmarkForIt() throws Exception {
        MgReadSdkReaderMainActivity reader = openReader();
        // the bookmarks are loaded after the first page is drawn
        drawFirstPage(reader);
        waitFor(() -> ReflectionHelpers.getField(reader, "mBookMarksProcessor") != null);
        PullAddBookMarkView.PullAddBookMarkViewObserver pull =
                ReflectionHelpers.getField(reader, "mPullAddBookMarkViewObserver");

        assertTrue(pull.addBookMark());

        BookMarksProcessor marks = ReflectionHelpers.getField(reader, "mBookMarksProcessor");
        assertEquals(1, marks.getBookMarks().size());
        assertEquals("c1", marks.getBookMarks().get(0).getChapterId());
        assertTrue(((PageInfo) ReflectionHelpers.getField(reader, "mScreenDataPageInfo")).isBookMarkAdded());
    }

    @Test
    public void showingTheToolBarOpensTheProgressBarAndStopsPageTurning() throws Exception {
        MgReadSdkReaderMainActivity reader = openReader();
        // the tool bar is built after the first page is drawn
        drawFirstPage(reader);
        // a tap in the middle of the page shows it
        reader.mToolBar.switchShowing();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(reader.mToolBar.isFullScreen());
        assertTrue(reader.mToolBar.isPopupShowing());
        assertEquals(ButtonType.PROGRESSBUTTON, reader.mToolBar.getCurPopupTag());
        Object pageFlip = ReflectionHelpers.getField(reader, "mPageFlipWidget");
        assertTrue((Boolean) ReflectionHelpers.getField(pageFlip, "mDisableFlip"));
    }

    @Test
    public void draggingTheBrightnessBarTurnsAutoBrightnessOff() throws Exception {
        MgReadSdkReaderMainActivity reader = openReader();
        drawFirstPage(reader);
        reader.mToolBar.switchShowing();
        shadowOf(Looper.getMainLooper()).idle();
        reader.findViewById(R.id.button_settings).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View bar = reader.findViewById(R.id.light_control_seekbar);
        assertTrue(((CheckBox) reader.findViewById(R.id.bookreader_light)).isChecked());

        touch(bar, MotionEvent.ACTION_DOWN, 20);
        touch(bar, MotionEvent.ACTION_MOVE, 80);

        assertFalse(((CheckBox) reader.findViewById(R.id.bookreader_light)).isChecked());
        assertFalse(MgReadSdkPreference.isAutoBright());
    }

    @Test
    public void aChapterNotBoughtOpensTheChargePageInsteadOfTheText() throws Exception {
        // result-code 2016: a chapter to buy first
        resultCodes.put("getChapterInfo2", "2016");
        answers.put("getChapterInfo2", PRODUCT);
        Activity store = Robolectric.buildActivity(Activity.class).setup().get();
        MiguModuleServiceManager.startReader(store, "100", "c1", 0, "Book A", "Author A", null, null, false);
        final MgReadSdkReaderMainActivity reader = Robolectric.buildActivity(MgReadSdkReaderMainActivity.class,
                shadowOf(store).getNextStartedActivity()).setup().get();
        final Intent[] charge = new Intent[1];
        waitFor(() -> (charge[0] = shadowOf(reader).getNextStartedActivity()) != null);

        assertNotNull(charge[0]);
        assertEquals(ProductChargeActivity.class.getName(), charge[0].getComponent().getClassName());
        assertEquals("c1", charge[0].getStringExtra("CHAPTER_ID_TAG"));
        assertEquals("P1", ((ContentProductInfo) charge[0].getSerializableExtra("CONTENT_PRODUCT_INFO")).productID);
        assertNull(pageText(reader));
    }

    @Test
    public void chapterListShowsTheBooksChapters() throws Exception {
        Activity store = Robolectric.buildActivity(Activity.class).setup().get();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("contentID", "100");
        params.put("contentName", "Book A");
        params.put("authorName", "Author A");
        MiguModuleServiceManager.startChapterList(store, params);
        Intent intent = shadowOf(store).getNextStartedActivity();
        assertEquals(ChapterListActivity.class.getName(), intent.getComponent().getClassName());

        final ChapterListActivity list = Robolectric.buildActivity(ChapterListActivity.class, intent).setup().get();
        waitFor(() -> list.findViewById(R.id.chapter_list_view) != null
                && chapterNames(((ListView) list.findViewById(R.id.chapter_list_view)).getAdapter()).size() == 2);

        ListView view = (ListView) list.findViewById(R.id.chapter_list_view);
        assertNotNull(view);
        List<String> names = chapterNames(view.getAdapter());
        assertEquals("Chapter 1", names.get(0));
        assertEquals("Chapter 2", names.get(1));
    }

    private static List<String> chapterNames(ListAdapter adapter) {
        List<String> names = new ArrayList<String>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            if (item instanceof ChapterInfo && ((ChapterInfo) item).getChapterInfoType() == 3) {
                names.add(((ChapterInfo) item).getChapterName());
            }
        }
        return names;
    }

    @Test
    public void loginReachesTheReaderThroughItsProvider() {
        final List<String> received = new ArrayList<String>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                received.add(intent.getAction());
            }
        }, new IntentFilter("AUTHENTICATE_SUCCESScom.ophone.reader.ui"));

        MiguModuleServiceManager.refreshAllAfterLogin(false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(received.isEmpty());
        MiguModuleServiceManager.refreshAllAfterLogin(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, received.size());
    }

    @Test
    public void aChapterWhoseBookRecordCountIsEmptyStillOpens() throws Exception {
        answers.put("getChapterInfo2", chapterXml().replace("<isFinished>", "<totalRecordCount></totalRecordCount><isFinished>"));
        MgReadSdkReaderMainActivity reader = openReader();

        assertEquals("c1", reader.getDisplayChapterInfo().getChapterID());
        String first = pageText(reader);
        assertTrue(first, first != null && first.startsWith(paragraph(1)));
    }
}
