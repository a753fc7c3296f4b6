package com.obletec.miguread.shelf.dao;

import android.app.Application;
import android.os.Bundle;

import com.obletec.ReaderBackEnd;
import com.obletec.mgprotocol.entity.SystemBookmark;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.miguread.shelf.model.GetNewBookmarkRsp;
import com.obletec.miguread.shelf.presenter.GetNewBookmarkPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Shelf sync: the system bookmarks the reader back end sends (a server on 127.0.0.1 here) are
 * parsed and stored in the shelf database.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemBookmarkSyncTest extends ReaderBackEnd {
    private static final String RESPONSE = "<Response><GetNewBookmarkRsp><GetSystemBookmarkRsp><ContentInfoList>"
            + "<ContentInfo><contentID>100</contentID><contentName>Book A</contentName><contentType>1</contentType>"
            + "<chapterID>7</chapterID><chapterName>Chapter 7</chapterName><position>42</position>"
            + "<time>20260101080000</time></ContentInfo>"
            + "<ContentInfo><contentID>200</contentID><contentName>Magazine</contentName><contentType>5</contentType></ContentInfo>"
            + "</ContentInfoList></GetSystemBookmarkRsp></GetNewBookmarkRsp></Response>";

    @Before
    public void setUp() {
        answers.put("getNewBookmark", RESPONSE);
    }

    @After
    public void tearDown() {
        DaoManager.getInstance().closeConnection();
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
        assertEquals("getNewBookmark", lastAction);
        assertTrue(requests.toString().contains("<GetNewBookmarkReq>"));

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
