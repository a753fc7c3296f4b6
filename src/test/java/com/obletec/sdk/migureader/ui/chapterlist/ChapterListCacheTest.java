package com.obletec.sdk.migureader.ui.chapterlist;

import android.app.Application;

import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.sdk.migureader.model.ChapterListRsp;
import com.obletec.sdk.migureader.model.ChapterListRsp_ChapterInfo;
import com.obletec.sdk.migureader.model.ChapterListRsp_LastestChapter;
import com.obletec.sdk.migureader.model.ChapterListRsp_VolumnInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The chapter list of a book is kept on disk between visits: what is stored is what the chapter list screen reads
 * back, volumes, chapters and the latest chapter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChapterListCacheTest {

    @Test
    public void storedChapterListReadsBack() {
        MgReadApplicationUtils.initApplication(RuntimeEnvironment.getApplication());
        ChapterListRsp rsp = new ChapterListRsp();
        rsp.setTotalRecordCount(2);
        ChapterListRsp_LastestChapter lastest = new ChapterListRsp_LastestChapter();
        lastest.chapterId = "c2";
        lastest.chapterName = "Chapter 2";
        rsp.setLastestChapter(lastest);
        ChapterListRsp_VolumnInfo volumn = new ChapterListRsp_VolumnInfo();
        volumn.setVolumnName("Volume 1");
        ArrayList<ChapterListRsp_ChapterInfo> chapters = new ArrayList<ChapterListRsp_ChapterInfo>();
        for (int i = 1; i <= 2; i++) {
            ChapterListRsp_ChapterInfo chapter = new ChapterListRsp_ChapterInfo();
            chapter.setChapterID("c" + i);
            chapter.setChapterName("Chapter " + i);
            chapter.setOrderNum(i);
            chapter.setHasAuditionResource(i == 2);
            chapters.add(chapter);
        }
        volumn.setChapterInfoList(chapters);
        ArrayList<ChapterListRsp_VolumnInfo> volumns = new ArrayList<ChapterListRsp_VolumnInfo>();
        volumns.add(volumn);
        rsp.setVolumnInfoList(volumns);

        assertTrue(ChapterListCache.cacheChapterList(rsp, "100"));
        ChapterListRsp cached = ChapterListCache.getChapterList("100");

        assertEquals(2, cached.getTotalRecordCount());
        assertEquals("c2", cached.getLastestChapter().getChapterID());
        assertEquals("Volume 1", cached.getVolumnInfoList().get(0).getVolumnName());
        assertEquals("Chapter 2", cached.getChapterList().get(1).getChapterName());
        assertEquals(2, cached.getChapterList().get(1).getOrderNum());
        assertTrue(cached.getChapterList().get(1).hasAuditionResource());
    }

    @Test
    public void chapterNamesWithAmpersandReadBack() {
        MgReadApplicationUtils.initApplication(RuntimeEnvironment.getApplication());
        ChapterListRsp rsp = new ChapterListRsp();
        ChapterListRsp_VolumnInfo volumn = new ChapterListRsp_VolumnInfo();
        volumn.setVolumnName("Volume 1 & 2");
        ChapterListRsp_ChapterInfo chapter = new ChapterListRsp_ChapterInfo();
        chapter.setChapterID("c1");
        chapter.setChapterName("Questions & Answers");
        ArrayList<ChapterListRsp_ChapterInfo> chapters = new ArrayList<ChapterListRsp_ChapterInfo>();
        chapters.add(chapter);
        volumn.setChapterInfoList(chapters);
        ArrayList<ChapterListRsp_VolumnInfo> volumns = new ArrayList<ChapterListRsp_VolumnInfo>();
        volumns.add(volumn);
        rsp.setVolumnInfoList(volumns);

        assertTrue(ChapterListCache.cacheChapterList(rsp, "101"));
        ChapterListRsp cached = ChapterListCache.getChapterList("101");

        assertEquals("Volume 1 & 2", cached.getVolumnInfoList().get(0).getVolumnName());
        assertEquals("Questions & Answers", cached.getChapterList().get(0).getChapterName());
    }
}
