/*
 * Turns a chapter response (ChapterInfo2Rsp) into laid-out reader pages for one HtmlModel at a
 * time: either one data page of the chapter or the whole chapter. setChapterPageData picks the
 * model and the start offset, then nextPage, prePage and seekToPageByOffsetInChapter ask the
 * LayoutView for pages and wrap each one in a PageInfo via createPageInfo. Laid-out pages are kept
 * in a small window (mPageInfoList), and the page after the current one is usually laid out ahead.
 * The prelayout methods build the first page of another model ahead of time and keep it in
 * mNextDocPageInfo; nextPage adopts it when it starts at offset 0 of that same model. Positions
 * are kept both inside the data page (mStartInData/mEndInData) and inside the chapter
 * (mDataStartPos plus the in-data position).
 */
package com.obletec.sdk.migureader.page;

import android.content.Context;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp_PageInfo;
import com.obletec.sdk.migureader.ui.ClientInteractiveImpl;
import com.neusoft.html.LayoutView;
import com.neusoft.reader.page.HtmlModel;
import com.neusoft.reader.page.PageModel;
import com.neusoft.track.base.TrackBase;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Each PageInfo it builds records its model in mOwner, which lets the prelaid page and
 * preLayoutNextPage tell pages of the current model apart from pages of another one.
 */
public class MebAndOnlinePageDataProvider {
    private Context mContext;

    /**
     * Layout engine behind every nextPage, prePage and seek call; it is only set by setLayoutView,
     * which also builds the parser.
     */
    private LayoutView mHtmlViewer;

    /**
     * Model for the current data page, or for the whole chapter when mIsWholeChapter is true;
     * every in-data position below is an index into its content.
     */
    private HtmlModel mHtmlModel;

    /**
     * Response last passed to setChapterPageData; createPageInfo copies chapter name, ids,
     * purchase state and serial flag from it.
     */
    private ChapterInfo2Rsp mCurrentRsp;
    /**
     * 当前页所在章节中页面的顺序
     */
    private int mCurrentPageOrder = 0;
    /**
     * 章节中的开始位置
     */
    private int mDataStartPos = 0;
    /**
     * 页数据的数据长度
     */
    private int mDataLength = 0;
    /**
     * 当前位置在章节中内容中的相对偏移量
     */
    private int mOffsetInData = 0;

    /**
     * True for the chapter's last data page or a whole chapter; then setChapterPageData replaces
     * mChapterLength with the start position plus the laid-out content length.
     */
    private boolean mIsLastDataPage = false;

    /**
     * 章节总长度
     */
    private int mChapterLength = 0;
    /**
     * 章节中内容的实际长度(不是指页面上的，而是章节里的总的内容长度)
     */
    private int mLayoutContentLength = 0;
    /**
     * 文档数据已经排过版的页面列表
     */
    private List<PageInfo> mPageInfoList = null;

    /**
     * Direction codes for addLayoutedPage and seekToPageByOffsetInChapter: forward appends to the
     * window, backward prepends.
     */
    private final int PRELAYOUT_FORWARD = 1;
    private final int PRELAYOUT_BACKWARD = 2;

    /**
     * Page that was current when setChapterPageData last ran; it stays out of the window and is
     * released later by seek, clearPageCaches or clearChapterEndPageCache.
     */
    private PageInfo mTempPageInfo = null;
    /**
     * 当前页面
     */
    private PageInfo mCurPageInfo;

    /**
     * Keeps one decimal in the percent text, e.g. 87.368 becomes "87.4".
     */
    private DecimalFormat mDecimalFormat = new DecimalFormat("#0.0");

    private MebAndOnlineContentParser mMebAndOnlineParser;

    /**
     * addLayoutedPage trims the window to this many pages before adding one, so it holds at most
     * three pages.
     */
    private final int PAGE_CACHE_COUNT = 2;

    /**
     * First page of another model laid out ahead by a prelayout method; nextPage and
     * nextPageOnlyCache take it over only when they start at offset 0, it is not dusty and its
     * owner is the current model.
     */
    private PageInfo mNextDocPageInfo = null;

    /**
     * Set by setSpecialPageOffset; set back to -1 when a different chapter is loaded and to 0 by
     * refreshCurPage.
     */
    private int mSpecialPageDataOrder = -1;

    /**
     * In-data position that nextPage and prePage use to find the cached page to return to after
     * leaving a page whose isADPage() is true.
     */
    private int mSpecialPageOffsetInData = -1;

    private boolean mReadChapterWithSpecial = false;

    private boolean mForceRemoveSpecial = false;

    private boolean mFlipCanceled = false;

    /**
     * When true, createPageInfo asks the response for the page order that matches each page's
     * chapter range, instead of using mCurrentPageOrder.
     */
    private boolean mIsWholeChapter = false;

    private boolean mGoPageBySeek = false;

    private ClientInteractiveImpl mClientInteractive;

    /**
     * The page order starts at -2 and keeps that value until setChapterPageData assigns a real
     * one.
     */
    public MebAndOnlinePageDataProvider(Context context) {
        this.mContext = context;
        this.mCurrentRsp = null;
        this.mCurrentPageOrder = -2;
    }

    /**
     * Must run before loadImages or any layout call, since both the viewer and the parser used
     * there are only set here.
     */
    public void setLayoutView(LayoutView mHtmlViewer) {
        this.mHtmlViewer = mHtmlViewer;

        mMebAndOnlineParser = new MebAndOnlineContentParser(mContext, mHtmlViewer);
    }

    /**
     * Returns null while no chapter response has been set.
     */
    public String getBookLevel() {
        String bookLevel = null;
        if (mCurrentRsp != null)
            bookLevel = mCurrentRsp.getBookLevel();
        return bookLevel;
    }

    /**
     * Loads one data page (pageOrder) or the whole chapter and sets mOffsetInData; it lays out
     * nothing. The following nextPage or prePage starts from that offset, because mCurPageInfo is
     * cleared at the end. startIndex is a chapter position, or -1 to mean the end of the data. It
     * returns early on a null response; if no model is found, the response and length fields are
     * already updated but the window is left as it was.
     */
    public synchronized void setChapterPageData(ChapterInfo2Rsp chapterInfo2Rsp, String bookId,
            int pageOrder, int startIndex, boolean shouldTransformOffset,
            boolean setWholeChapter, ImageFetcherListener listener) {
        if (chapterInfo2Rsp == null)
            return;

        // Special-page markers survive a reload of the same chapter id and are reset only for a
        // first load or a different chapter id.
        if (mCurrentRsp == null
                || (mCurrentRsp.getChapterID() != null && !mCurrentRsp.getChapterID().equals(
                        chapterInfo2Rsp.getChapterID()))) {
            mSpecialPageDataOrder = -1;
            mSpecialPageOffsetInData = -1;
        }

        // The old current page is parked here, not released, so it can stay on screen until a seek
        // or a cache clear frees it.
        mTempPageInfo = mCurPageInfo;

        mCurrentRsp = chapterInfo2Rsp;
        mChapterLength = mCurrentRsp.getTotalCount();
        mIsWholeChapter = setWholeChapter;

        // A whole chapter is treated as a single data page that starts at chapter position 0.
        if (setWholeChapter) {
            mCurrentPageOrder = 0;
            mDataLength = mChapterLength;
            mDataStartPos = 0;
            mIsLastDataPage = true;
            mHtmlModel = mCurrentRsp.getWholeChapterHtmlModel();
        } else {
            mCurrentPageOrder = pageOrder;
            mDataLength = mCurrentRsp.getPageLen(mCurrentPageOrder);
            mDataStartPos = mCurrentRsp.getPageOffset(mCurrentPageOrder);
            // Last data page when its order is totalPage - 1, e.g. order 4 of 5 pages.
            mIsLastDataPage = (mCurrentPageOrder == mCurrentRsp.getTotalPage() - 1);

            // parsePage runs with the viewer before the model is read; the model kept afterwards
            // is the one getHtmlModel(pageOrder) returns.
            ChapterInfo2Rsp_PageInfo pageInfo = mCurrentRsp.parsePage(mHtmlViewer, pageOrder,
                    mContext, true);
            if (pageInfo == null) {
                mHtmlModel = null;
            } else {
                mHtmlModel = pageInfo.getHtmlModel();
            }

            mHtmlModel = mCurrentRsp.getHtmlModel(pageOrder);
        }

        if (mHtmlModel == null) {
            return;
        }

        // 进入阅读器的时候, 需要判断一下是否是日夜间状态, 非日间模式的情况下需要重新设置一下字体颜色
        if (mHtmlModel.isColorDirty()) {
            mHtmlViewer.resetFontColor(mHtmlModel);
        }

        loadImages(chapterInfo2Rsp.getChapterID(), bookId, mHtmlModel, listener);
        // The laid-out content length replaces the response's page length. On the last data page
        // with start 8000 and content 1500, the chapter length becomes 9500.
        mLayoutContentLength = mHtmlModel.getContentLength();
        mDataLength = mLayoutContentLength;
        if (mIsLastDataPage) {
            mChapterLength = mDataStartPos + mDataLength;
        }

        // -1 places the offset at the end of the content, so nextPage with no current page falls
        // through to prePage and yields the last page.
        if (startIndex == -1) {
            mOffsetInData = mLayoutContentLength;
        } else {
            if (shouldTransformOffset) {
                startIndex = mHtmlModel.transformOffset(startIndex, false);
            }
            // Converts a chapter position to an in-data one: startIndex 8300 with data start 8000
            // gives offset 300.
            mOffsetInData = startIndex - mDataStartPos;
        }

        // Clamps the offset to 0..content length; mDataLength equals the content length here, so
        // both bounds use the same value.
        if (mOffsetInData < 0) {
            mOffsetInData = 0;
        } else if (mOffsetInData > mLayoutContentLength) {
            mOffsetInData = mDataLength;
        }

        // clearPageListExceptCurPage does not release the old current page, which is still held in
        // mTempPageInfo.
        clearPageListExceptCurPage();
        mForceRemoveSpecial = false;
        mCurPageInfo = null;
    }

    /**
     * Moves one page forward and makes it current. Without a current page it lays out from
     * mOffsetInData; at the end of the data it returns null if a current page exists, or delegates
     * to prePage to produce the last page. Exceptions are logged and the method returns whatever
     * mCurPageInfo then holds.
     */
    public synchronized PageInfo nextPage() {
        PageModel pageModel = null;
        int startPos = mOffsetInData;
        try {
            mGoPageBySeek = false;

            if (mCurPageInfo != null) {
                // The next page starts where the current one ends.
                startPos = mCurPageInfo.mEndInData;
            }

            if (startPos >= mLayoutContentLength) {
                if (mCurPageInfo == null) {
                    // 当前的数据页已经读取完毕，生成页尾页信息
                    return prePage();
                } else {
                    return null;
                }
            }

            // With a non-empty window the next page is taken from it or appended to it; otherwise
            // it is laid out fresh and a further page is laid out ahead.
            if (mPageInfoList != null && mPageInfoList.size() != 0) {
                int index = -1;
                boolean hasADPageInfo = false;
                // Leaving a page with isADPage() true resumes at the first cached page that starts
                // at or after mSpecialPageOffsetInData.
                if (mCurPageInfo != null && mCurPageInfo.isADPage()) {
                    int size = mPageInfoList.size();
                    for (int i = 0; i < size; i++) {
                        PageInfo pageInfo = mPageInfoList.get(i);
                        if (pageInfo.mStartInData >= mSpecialPageOffsetInData) {
                            mCurPageInfo = pageInfo;
                            hasADPageInfo = true;
                            break;
                        }
                    }
                }

                if (!hasADPageInfo) {
                    // indexOf gives -1 when the current page is not in the window; the else branch
                    // then takes the first cached page.
                    index = mPageInfoList.indexOf(mCurPageInfo);
                    // The current page is the last one cached, so one more page is laid out and
                    // appended; if layout returns null, the current page is returned unchanged.
                    if (index + 1 == mPageInfoList.size()) {
                        pageModel = mHtmlViewer.nextPage(mHtmlModel, mCurPageInfo.mEndInData, false);
                        if (pageModel != null) {
                            mCurPageInfo = createPageInfo(pageModel);
                            addLayoutedPage(mCurPageInfo, PRELAYOUT_FORWARD);
                        }
                        return mCurPageInfo;
                    } else {
                        mCurPageInfo = mPageInfoList.get(index + 1);
                    }
                }
            } else {

                // Takes over the prelaid first page only at offset 0 and only if it belongs to the
                // current model and is not dusty.
                if (startPos == 0 && mNextDocPageInfo != null && !mNextDocPageInfo.isDusty()
                        && mNextDocPageInfo.mOwner == this.mHtmlModel) {
                    mCurPageInfo = mNextDocPageInfo;

                    // 在取得了下一页数据后，就把下页缓存置为null

                    mNextDocPageInfo = null;
                }

                // No adopted page, or leaving an isADPage() page: lay out from startPos, then lay
                // out the following page too so the next call finds it cached.
                if (mCurPageInfo == null || mCurPageInfo.isADPage()) {

                    pageModel = mHtmlViewer.nextPage(mHtmlModel, startPos, false);
                    mCurPageInfo = createPageInfo(pageModel);
                    addLayoutedPage(mCurPageInfo, PRELAYOUT_FORWARD);

                    preLayoutNextPage(mCurPageInfo);
                } else {
                    addLayoutedPage(mCurPageInfo, PRELAYOUT_FORWARD);
                }

                // Only this branch moves mOffsetInData to the new page's start; the window branch
                // leaves it as it was.
                mOffsetInData = mCurPageInfo.mStartInData;
            }
        } catch (Exception e) {
            // Logs the chapter identifiers and start position together with the stack text under
            // the reader module's error code.
            CMTrackLog
                    .getInstance()
                    .eMsgLog(
                            ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 30),
                            "nextPage() Exception bookId=" + mCurrentRsp.getBookId() + " bookName="
                                    + mCurrentRsp.getBookName() + " chapterId="
                                    + mCurrentRsp.getChapterID() + ", startInData=" + startPos
                                    + ", stack=" + TrackBase.getExceptionStack(e));
        }

        return mCurPageInfo;
    }

    /**
     * Moves one page back and makes it current. It returns null at in-data position 0 or below, so
     * stepping into the previous data page or chapter is left to the caller. Exceptions are logged
     * and mCurPageInfo is returned.
     */
    public synchronized PageInfo prePage() {
        int startPos = mOffsetInData;

        try {

            mGoPageBySeek = false;
            if (mCurPageInfo != null) {
                startPos = mCurPageInfo.mStartInData;
            }

            if (startPos <= 0) {
                return null;
            }

            if (mPageInfoList != null && mPageInfoList.size() != 0) {
                int index = -1;
                boolean hasADPageInfo = false;
                if (mCurPageInfo != null && mCurPageInfo.isADPage()) {
                    int size = mPageInfoList.size();
                    for (int i = size - 1; i >= 0; i--) {
                        PageInfo pageInfo = mPageInfoList.get(i);
                        // Scans from the back for the last cached page that ends at or before the
                        // special offset.
                        if (pageInfo.mEndInData <= mSpecialPageOffsetInData) {
                            mCurPageInfo = pageInfo;
                            hasADPageInfo = true;
                            break;
                        }
                    }
                }

                if (!hasADPageInfo) {
                    index = mPageInfoList.indexOf(mCurPageInfo);
                    // The current page is first in the window (or absent, index -1), so the page
                    // ending at startPos is laid out and put at the front.
                    if (index - 1 < 0) {
                        mCurPageInfo = createPageInfo(mHtmlViewer.prePage(mHtmlModel, startPos,
                                false));
                        addLayoutedPage(mCurPageInfo, PRELAYOUT_BACKWARD);
                    } else {
                        mCurPageInfo = mPageInfoList.get(index - 1);
                    }
                }

            } else {
                // With an empty window, the page ending at startPos is laid out, the page after it
                // is laid out ahead, and the offset moves to the new page's end.
                mCurPageInfo = createPageInfo(mHtmlViewer.prePage(mHtmlModel, startPos, false));
                addLayoutedPage(mCurPageInfo, PRELAYOUT_BACKWARD);
                preLayoutNextPage(mCurPageInfo);
                mOffsetInData = mCurPageInfo.mEndInData;
            }
        } catch (Exception e) {
            if (mCurrentRsp != null) {
                CMTrackLog
                        .getInstance()
                        .eMsgLog(
                                ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 30),
                                "prePage() Exception bookId=" + mCurrentRsp.getBookId()
                                        + " bookName=" + mCurrentRsp.getBookName() + " chapterId="
                                        + mCurrentRsp.getChapterID() + ", startInData=" + startPos
                                        + ", stack=" + TrackBase.getExceptionStack(e));
            }
        }

        return mCurPageInfo;
    }

    /**
     * Looks at the page after the current one without changing mCurPageInfo, for example to draw
     * it before a flip completes. It still adds pages to the window, can use up mNextDocPageInfo
     * and, with an empty window, moves mOffsetInData. It skips special-page handling and is not
     * synchronized.
     */
    public PageInfo nextPageOnlyCache() {
        PageModel pageModel = null;
        PageInfo pageInfo = mCurPageInfo;
        int startPos = mOffsetInData;

        try {

            if (pageInfo != null) {
                startPos = pageInfo.mEndInData;
                // The end-of-data check only applies when there is a current page; without one,
                // layout starts from mOffsetInData.
                if (startPos >= mLayoutContentLength) {
                    return null;
                }
            }

            if (mPageInfoList != null && mPageInfoList.size() != 0) {
                int index = mPageInfoList.indexOf(pageInfo);
                if (index + 1 == mPageInfoList.size()) {
                    pageModel = mHtmlViewer.nextPage(mHtmlModel, startPos, false);
                    if (pageModel != null) {
                        pageInfo = createPageInfo(pageModel);
                        addLayoutedPage(pageInfo, PRELAYOUT_FORWARD);
                    }
                    // Returns the current page itself if the viewer had nothing more to lay out.
                    return pageInfo;
                } else {
                    pageInfo = mPageInfoList.get(index + 1);
                }
            } else {

                if (startPos == 0 && mNextDocPageInfo != null && !mNextDocPageInfo.isDusty()
                        && mNextDocPageInfo.mOwner == this.mHtmlModel) {
                    pageInfo = mNextDocPageInfo;

                    // 在取得了下一页数据后，就把下页缓存置为null

                    mNextDocPageInfo = null;
                }

                if (pageInfo == null || pageInfo.isADPage()) {

                    pageModel = mHtmlViewer.nextPage(mHtmlModel, startPos, false);
                    pageInfo = createPageInfo(pageModel);
                    addLayoutedPage(pageInfo, PRELAYOUT_FORWARD);

                    preLayoutNextPage(pageInfo);
                } else {
                    addLayoutedPage(pageInfo, PRELAYOUT_FORWARD);
                }

                mOffsetInData = pageInfo.mStartInData;
            }
        } catch (Exception e) {
            if (mCurrentRsp != null) {
                CMTrackLog
                        .getInstance()
                        .eMsgLog(
                                ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 30),
                                "nextPageOnlyCache() Exception bookId=" + mCurrentRsp.getBookId()
                                        + " bookName=" + mCurrentRsp.getBookName() + " chapterId="
                                        + mCurrentRsp.getChapterID() + ", startInData=" + startPos
                                        + ", stack=" + TrackBase.getExceptionStack(e));
            }
        }

        return pageInfo;
    }

    /**
     * Backward peek that leaves mCurPageInfo alone. Unlike prePage it has no check for position 0,
     * so it always asks the viewer or the window.
     */
    public PageInfo prePageOnlyCache() {
        PageInfo pageInfo = mCurPageInfo;
        int startPos = mOffsetInData;

        try {
            if (pageInfo != null) {
                startPos = pageInfo.mStartInData;
            }

            if (mPageInfoList != null && mPageInfoList.size() != 0) {
                int index = mPageInfoList.indexOf(pageInfo);
                if (index - 1 < 0) {
                    pageInfo = createPageInfo(mHtmlViewer.prePage(mHtmlModel, startPos, false));
                    addLayoutedPage(pageInfo, PRELAYOUT_BACKWARD);
                } else {
                    pageInfo = mPageInfoList.get(index - 1);
                }

            } else {
                pageInfo = createPageInfo(mHtmlViewer.prePage(mHtmlModel, startPos, false));
                addLayoutedPage(pageInfo, PRELAYOUT_BACKWARD);
                preLayoutNextPage(pageInfo);
                mOffsetInData = pageInfo.mEndInData;
            }

        } catch (Exception e) {
            if (mCurrentRsp != null) {
                CMTrackLog
                        .getInstance()
                        .eMsgLog(
                                ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 30),
                                "prePageOnlyCache() Exception bookId=" + mCurrentRsp.getBookId()
                                        + " bookName=" + mCurrentRsp.getBookName() + " chapterId="
                                        + mCurrentRsp.getChapterID() + ", startInData=" + startPos
                                        + ", stack=" + TrackBase.getExceptionStack(e));
            }
        }
        return pageInfo;
    }

    /**
     * Jumps to a chapter position and lays out the page there as the new current page, after
     * emptying the window. With isHead the position is the end of the content. A position before
     * the data forces forward layout from 0, and one at or past the end forces backward layout
     * from the end. E.g. data start 8000, content 1500, offset 9600 gives 1600, which is clamped
     * to 1500, and the last page is laid out backward. Any direction value other than forward is
     * laid out backward.
     */
    public synchronized PageInfo seekToPageByOffsetInChapter(int offset, boolean isHead,
            int pagePreLayoutDirection, boolean shouldTransformOffset) {

        mGoPageBySeek = false;
        clearPageListExceptCurPage();

        PageInfo pageInfo;

        // Offsets that come in need the false-flag conversion before the data start is subtracted.
        if (shouldTransformOffset) {
            offset = mHtmlModel.transformOffset(offset, false);
        }

        if (isHead) {
            mOffsetInData = mLayoutContentLength;
        } else {
            mOffsetInData = offset - mDataStartPos;
        }

        if (mOffsetInData < 0) {
            mOffsetInData = 0;
            pagePreLayoutDirection = PRELAYOUT_FORWARD;
        } else if (mOffsetInData >= mLayoutContentLength) {
            mOffsetInData = mLayoutContentLength;
            pagePreLayoutDirection = PRELAYOUT_BACKWARD;
        }

        // The page parked by setChapterPageData is released here, once the replacement is about to
        // be built.
        clearPage(mTempPageInfo);
        mTempPageInfo = null;
        if (pagePreLayoutDirection == PRELAYOUT_FORWARD) {
            pageInfo = createPageInfo(mHtmlViewer.nextPage(mHtmlModel, mOffsetInData, false));
        } else {
            pageInfo = createPageInfo(mHtmlViewer.prePage(mHtmlModel, mOffsetInData, false));
        }

        // Added as forward on purpose: the window was just emptied, so the page becomes its only
        // entry whichever way it was laid out.
        addLayoutedPage(pageInfo, PRELAYOUT_FORWARD);
        mCurPageInfo = pageInfo;

        preLayoutNextPage(mCurPageInfo);

        // mOffsetInData tracks the edge the layout started from: the start for forward, the end
        // for backward.
        if (pagePreLayoutDirection == PRELAYOUT_FORWARD) {
            mOffsetInData = mCurPageInfo.mStartInData;
        } else {
            mOffsetInData = mCurPageInfo.mEndInData;
        }

        return pageInfo;
    }

    /**
     * Lays out the current page again from its start, passing true as the third argument to
     * nextPage, with the model flagged dirty. The window and the prelaid next page are discarded
     * first, and the following page is laid out ahead again. Special-page markers are set to 0.
     */
    public synchronized PageInfo refreshCurPage() {
        PageModel pageModel = null;
        PageInfo pageInfo = null;
        int startPos = mOffsetInData;

        if (mCurPageInfo != null) {
            startPos = mCurPageInfo.mStartInData;
        }
        clearPageListExceptCurPage();
        mHtmlModel.setIsDirty(true);
        // The prelaid page's owner is flagged too and its mOwner cleared, so the owner check in
        // nextPage can no longer match it.
        if (mNextDocPageInfo != null && mNextDocPageInfo.mOwner != null) {
            ((HtmlModel) mNextDocPageInfo.mOwner).setIsDirty(true);
            mNextDocPageInfo.mOwner = null;
            clearNextDocPageInfo();
            mNextDocPageInfo = null;
        }

        pageModel = mHtmlViewer.nextPage(mHtmlModel, startPos, true);
        pageInfo = createPageInfo(pageModel);
        addLayoutedPage(pageInfo, PRELAYOUT_FORWARD);

        preLayoutNextPage(pageInfo);
        mCurPageInfo = pageInfo;

        mOffsetInData = mCurPageInfo.mStartInData;
        mSpecialPageDataOrder = 0;
        mSpecialPageOffsetInData = 0;
        return mCurPageInfo;
    }

    /**
     * Releases the window, the current page (unless its isADPage() is true, in which case it stays
     * current), the parked page and the prelaid page. mHtmlModel must be set, because it is
     * flagged dirty without a null check.
     */
    public void clearPageCaches() {
        clearPageListExceptCurPage();

        if (mCurPageInfo != null && !mCurPageInfo.isADPage()) {
            clearPage(mCurPageInfo);
            mCurPageInfo = null;
        }

        clearPage(mTempPageInfo);
        mTempPageInfo = null;

        mHtmlModel.setIsDirty(true);
        if (mNextDocPageInfo != null && mNextDocPageInfo.mOwner != null) {
            ((HtmlModel) mNextDocPageInfo.mOwner).setIsDirty(true);
            mNextDocPageInfo.mOwner = null;
            clearNextDocPageInfo();
        }
    }

    /**
     * If any cached page (other than isADPage() pages) of rsp is its chapter's last data page or
     * comes from a whole chapter, it drops every cached page except the current one, plus the
     * parked and prelaid pages. Returns true only in that case; the loop stops after the first
     * match because the window it iterates has been replaced.
     */
    public boolean clearChapterEndPageCache(ChapterInfo2Rsp rsp) {
        boolean b = false;
        if (mPageInfoList == null || rsp == null) {
            return b;
        }

        for (PageInfo pageInfo : mPageInfoList) {
            if (!pageInfo.isADPage()
                    && pageInfo.getChapterInfo2Rsp() == rsp
                    && (pageInfo.isFromWholeChapter() || pageInfo.getPageDataOrder() == rsp
                            .getTotalPage() - 1)) {
                b = true;
                clearPageListExceptCurPage();
                // The window was set to null just above, so this rebuilds it with the current page
                // as its only entry.
                addLayoutedPage(mCurPageInfo, PRELAYOUT_FORWARD);
                clearPage(mTempPageInfo);
                mTempPageInfo = null;

                if (mNextDocPageInfo != null && mNextDocPageInfo.mOwner != null) {
                    ((HtmlModel) mNextDocPageInfo.mOwner).setIsDirty(true);
                    mNextDocPageInfo.mOwner = null;
                    clearNextDocPageInfo();
                }
                break;
            }
        }
        return b;
    }

    /**
     * Wraps a laid-out PageModel for the current model. Chapter positions are the in-data ones
     * plus mDataStartPos: start 300 at data start 8000 gives 8300. It also derives the chapter
     * length, percent, title flags and the converted start and end positions.
     */
    private synchronized PageInfo createPageInfo(PageModel pageModel) {
        PageInfo pageInfo = new PageInfo();
        
        pageInfo.setChapterInfo2Rsp(mCurrentRsp);
        pageInfo.setIsFromWholeChapter(mIsWholeChapter);

        pageInfo.setChapterName(mCurrentRsp.getChapterName());
        pageInfo.mChapterId = mCurrentRsp.getChapterID();

        pageInfo.setHasNextChapter(mCurrentRsp.getNextChapterID() != null
                && mCurrentRsp.getNextChapterID().length() > 0);
        pageInfo.setHasPreChapter(mCurrentRsp.getPrevChapterID() != null
                && mCurrentRsp.getPrevChapterID().length() > 0);

        int startInData = pageModel.getStartInData();
        int endInData = pageModel.getEndInData();

        int startInChapter = mDataStartPos + startInData;
        int endInChapter = mDataStartPos + endInData;

        pageInfo.setStartInChapter(startInChapter);
        pageInfo.setEndInChapter(endInChapter);

        int chapterLength = mChapterLength;
        // If the page reaches the known chapter length, the length becomes data start plus content
        // length. E.g. known 9500, data start 8000, content 1600 and page end 9600 give 9600.
        if (endInChapter >= mChapterLength) {
            chapterLength = mDataStartPos + mLayoutContentLength;
        }

        // The reported offset is the page start, unless the end still lies past the length, which
        // needs the page to end beyond the laid-out content.
        int offsetInChapter = startInChapter;
        if (endInChapter > chapterLength) {
            offsetInChapter = endInChapter;
        }

        pageInfo.mOwner = mHtmlModel;

        pageInfo.setChapterLength(chapterLength);
        pageInfo.setOffsetInChapter(offsetInChapter);

        pageInfo.mStartInData = startInData;
        pageInfo.mEndInData = endInData;

        if (mIsWholeChapter) {
            pageInfo.setPageDataOrder(mCurrentRsp.getPageOrderInWholeChapter(startInChapter,
                    endInChapter));
        } else {
            pageInfo.setPageDataOrder(mCurrentPageOrder);
        }
        pageInfo.setPageEntry(pageModel);
        // Data end only on an exact match with the content length.
        pageInfo.setIsDataEnd(endInData == mLayoutContentLength);
        pageModel.setChapterId(mCurrentRsp.getChapterID());

        // Pages of a chapter that is not bought get the guest mask while no user is logged in.
        if (!mCurrentRsp.isBought && !MiguModuleServiceManager.isLogin()) {
            pageModel.addGuestMask();
        }

        int pageOrder = this.mCurrentPageOrder;

        boolean isLastPage = false;
        // Chapter end needs both a final data page (or whole chapter) and a page that reaches the
        // content end.
        if (mIsWholeChapter || pageOrder == mCurrentRsp.getTotalPage() - 1) {
            isLastPage = true;
        }
        pageInfo.setIsChapterEnd(isLastPage && endInData >= mLayoutContentLength);

        // Every branch draws the title except one: an extra title exists and the page is the
        // opening one. The title line is dropped only on the opening page. The opening page is
        // data page 0 at position 1 when the model has a page image, and at position 0 otherwise.
        if (mHtmlModel.getExtraTitle() == null) {
            if (mHtmlModel.hasPageImage()) {
                if (pageOrder == 0 && startInData == 1) {
                    pageInfo.setNeedDrawTile(true);
                    pageInfo.setNeedDrawTitleLine(false);
                } else {
                    pageInfo.setNeedDrawTile(true);
                    pageInfo.setNeedDrawTitleLine(true);
                }
            } else {
                if (pageOrder == 0 && startInData == 0) {
                    pageInfo.setNeedDrawTile(true);
                    pageInfo.setNeedDrawTitleLine(false);
                } else {
                    pageInfo.setNeedDrawTile(true);
                    pageInfo.setNeedDrawTitleLine(true);
                }
            }
        } else {
            if (mHtmlModel.hasPageImage()) {
                if (pageOrder == 0 && startInData == 1) {
                    pageInfo.setNeedDrawTile(false);
                    pageInfo.setNeedDrawTitleLine(false);
                } else {
                    pageInfo.setNeedDrawTile(true);
                    pageInfo.setNeedDrawTitleLine(true);
                }
            } else {
                if (pageOrder == 0 && startInData == 0) {
                    pageInfo.setNeedDrawTile(false);
                    pageInfo.setNeedDrawTitleLine(false);
                } else {
                    pageInfo.setNeedDrawTile(true);
                    pageInfo.setNeedDrawTitleLine(true);
                }
            }
        }

        float percentValue;
        // An empty chapter shows 100%, negatives clamp to 0, and values above 1 show "100%". E.g.
        // 8300 of 9500 gives 0.8737, shown as "87.4%".
        if (pageInfo.getChapterLength() == 0) {
            percentValue = 1.0f;
        } else {
            percentValue = (float) ((1.0 * pageInfo.getOffsetInChapter()) / pageInfo
                    .getChapterLength());
            if (percentValue < 0) {
                percentValue = 0;
            }
        }
        String percentText = mDecimalFormat.format(percentValue * 100) + "%";
        if (percentValue > 1.0f) {
            percentValue = 1.0f;
            percentText = "100%";
        }

        // Outgoing positions use the true flag, the opposite of the conversion applied to incoming
        // offsets; the raw start is kept next to the converted one in Offset.
        int temOffsetInChapter = mHtmlModel.transformOffset(startInChapter, true);
        int temOffsetInChapterEnd = mHtmlModel.transformOffset(endInChapter, true);

        pageInfo.setOffset(new Offset(temOffsetInChapter, startInChapter));
        pageInfo.setMebStartInChapter(temOffsetInChapter);
        pageInfo.setMebEndInChapter(temOffsetInChapterEnd);
        pageInfo.setPercentText(percentText);
        pageInfo.setPercentInChapter(percentValue * 100);
        pageInfo.setIsChapterOnline(true);
        // Serial only when the response's flag is exactly "1"; null counts as not serial.
        boolean isSerial = (mCurrentRsp.isSerial != null && mCurrentRsp.isSerial.equals("1")) ? true
                : false;
        pageInfo.setIsSerial(isSerial);

        pageInfo.setClientInteractive(mClientInteractive);
        return pageInfo;
    }

    /**
     * Releases the window, the current page and the prelaid page; the parked mTempPageInfo is left
     * alone.
     */
    public synchronized void clear() {
        clearPageListExceptCurPage();

        clearPage(mCurPageInfo);
        mCurPageInfo = null;
        clearNextDocPageInfo();
    }

    /**
     * Keeps the window at most PAGE_CACHE_COUNT + 1 pages. Forward drops pages from the front
     * until two remain, then appends: window [a,b,c] plus d gives [b,c,d]. Backward drops from
     * index 2 onward, then prepends: [a,b,c] plus z gives [z,a,b]. Each dropped page is released
     * through clearPage.
     */
    private synchronized void addLayoutedPage(PageInfo layoutedPage, int dir) {
        if (mPageInfoList == null) {
            mPageInfoList = new ArrayList<PageInfo>();
        }

        int size = mPageInfoList.size();
        switch (dir) {
            case PRELAYOUT_FORWARD:
                for (int i = 0; i < size - PAGE_CACHE_COUNT; i++) {
                    PageInfo temp = mPageInfoList.get(0);
                    mPageInfoList.remove(temp);

                    clearPage(temp);
                }
                mPageInfoList.add(layoutedPage);
                break;
            case PRELAYOUT_BACKWARD:
                for (int i = PAGE_CACHE_COUNT; i < size; i++) {
                    PageInfo temp = mPageInfoList.get(PAGE_CACHE_COUNT);

                    mPageInfoList.remove(temp);
                    clearPage(temp);
                }
                mPageInfoList.add(0, layoutedPage);
                break;
            default:
                break;
        }
    }

    /**
     * Detaches the page model from the viewer (when there is one) before clearing the model and
     * the wrapper; null is ignored.
     */
    private synchronized void clearPage(PageInfo pageInfo) {
        if (pageInfo != null) {
            PageModel pageModel = pageInfo.getPageEntry();
            if (pageModel != null) {
                if (mHtmlViewer != null) {
                    mHtmlViewer.clearPage(pageModel);
                }
                pageModel.clear();
            }
            pageInfo.clear();
        }
    }

    /**
     * The current page is taken out first so it survives; the window ends up null, and
     * addLayoutedPage creates a new one when needed.
     */
    private synchronized void clearPageListExceptCurPage() {

        if (mPageInfoList != null) {
            if (mCurPageInfo != null) {
                mPageInfoList.remove(mCurPageInfo);
            }

            for (PageInfo pageInfo : mPageInfoList) {
                clearPage(pageInfo);
            }

            mPageInfoList.clear();
            mPageInfoList = null;
        }
    }

    public void onResume() {
        mGoPageBySeek = false;
    }

    public void setGoPagteBySeek(boolean goPageBySeek) {
        mGoPageBySeek = goPageBySeek;
    }

    /**
     * Current page and offset are reset only when a window exists; the window is emptied but kept,
     * unlike clearPageListExceptCurPage.
     */
    public synchronized void reset() {
        if (mPageInfoList != null) {
            for (PageInfo pageInfo : mPageInfoList) {
                clearPage(pageInfo);
            }

            mPageInfoList.clear();

            clearPage(mCurPageInfo);
            mCurPageInfo = null;

            mOffsetInData = 0;
        }

        clearNextDocPageInfo();
    }

    /**
     * Returns the page after pageInfo: the cached one if there is one, otherwise a newly laid-out
     * page appended to the window. Returns null for a null page, a page of another model, or a
     * page that ends the data. The window must be non-null; each caller adds a page just before
     * calling.
     */
    public synchronized PageInfo preLayoutNextPage(PageInfo pageInfo) {

        PageInfo newPageModel = null;
        if (pageInfo == null) {
            return null;
        }

        if (pageInfo.mOwner != this.mHtmlModel) {
            return null;
        }

        int startPos = pageInfo.mEndInData;
        // 已读到章节尾部，下页在后续章节中
        if (startPos >= mLayoutContentLength) {
            return null;
        }

        int pageIndex = mPageInfoList.indexOf(pageInfo);
        if (pageIndex + 1 == mPageInfoList.size()) {
            try {
                PageModel pageModel = mHtmlViewer.nextPage(mHtmlModel, startPos, false);

                if (pageModel != null) {
                    newPageModel = createPageInfo(pageModel);
                    addLayoutedPage(newPageModel, PRELAYOUT_FORWARD);
                }
            } catch (Exception e) {
                CMTrackLog
                        .getInstance()
                        .eMsgLog(
                                ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 30),
                                "preLayoutNextPage() Exception bookId=" + mCurrentRsp.getBookId()
                                        + " bookName=" + mCurrentRsp.getBookName() + " chapterId="
                                        + mCurrentRsp.getChapterID() + ", offset=" + startPos
                                        + ", stack=" + TrackBase.getExceptionStack(e));
            }
        } else {
            newPageModel = mPageInfoList.get(pageIndex + 1);
        }

        return newPageModel;
    }

    /**
     * Lays out, from position 0, the first page of a whole-chapter model other than the current
     * one, and keeps it in mNextDocPageInfo for nextPage to adopt. If that model already has a
     * prelaid page, that page is returned without a new layout. With a null result the field is
     * cleared.
     */
    public PageInfo prelayoutWholeChapterPage(ChapterInfo2Rsp rsp, HtmlModel htmlModel) {
        if (htmlModel == null) {
            return null;
        }

        if (htmlModel.isColorDirty()) {
            mHtmlViewer.resetFontColor(htmlModel);
        }

        if (mNextDocPageInfo != null && mNextDocPageInfo.mOwner == htmlModel) {
            return mNextDocPageInfo;
        }

        PageModel pageModel = mHtmlViewer.seekToPageByOffset(htmlModel, 0, true, false);
        if (pageModel != null) {
            PageInfo pageInfo;
            pageInfo = new PageInfo();

            pageInfo.setChapterInfo2Rsp(rsp);
            pageInfo.setIsFromWholeChapter(true);
            pageInfo.mOwner = htmlModel;
            pageInfo.setChapterName(rsp.getChapterName());
            pageInfo.mChapterId = rsp.getChapterID();
            pageInfo.setHasNextChapter(rsp.getNextChapterID() != null
                    && rsp.getNextChapterID().length() > 0);
            pageInfo.setHasPreChapter(rsp.getPrevChapterID() != null
                    && rsp.getPrevChapterID().length() > 0);

            int startInData = pageModel.getStartInData();
            int endInData = pageModel.getEndInData();

            // A whole chapter starts at chapter position 0, so chapter and in-data positions are
            // equal.
            int startInChapter = 0 + startInData;
            int endInChapter = 0 + endInData;


            pageInfo.setStartInChapter(startInChapter);
            pageInfo.setEndInChapter(endInChapter);

            // Chapter end when this first page already covers all the content.
            if (endInData >= htmlModel.getContentLength()) {
                pageInfo.setIsChapterEnd(true);
            } else {
                pageInfo.setIsChapterEnd(false);
            }

            // Same title rule as createPageInfo, but the opening position is always 0 since the
            // page-image case is not checked.
            if (htmlModel.getExtraTitle() == null) {
                if (startInData == 0) {
                    pageInfo.setNeedDrawTile(true);
                    pageInfo.setNeedDrawTitleLine(false);
                } else {
                    pageInfo.setNeedDrawTile(true);
                    pageInfo.setNeedDrawTitleLine(true);
                }
            } else {
                if (startInData == 0) {
                    pageInfo.setNeedDrawTile(false);
                    pageInfo.setNeedDrawTitleLine(false);
                } else {
                    pageInfo.setNeedDrawTile(true);
                    pageInfo.setNeedDrawTitleLine(true);
                }
            }

            int chapterLength = 0 + htmlModel.getContentLength();

            int offsetInChapter = startInChapter;
            if (endInChapter > chapterLength) {
                offsetInChapter = endInChapter;
            }

            pageInfo.setChapterLength(chapterLength);
            pageInfo.setOffsetInChapter(offsetInChapter);

            pageInfo.mStartInData = startInData;
            pageInfo.mEndInData = endInData;
            pageInfo.setPageDataOrder(0);
            pageInfo.setPageEntry(pageModel);
            pageInfo.setIsDataEnd(endInData == htmlModel.getContentLength());

            pageModel.setChapterId(rsp.getChapterID());

            if (!rsp.isBought && !MiguModuleServiceManager.isLogin()) {
                pageModel.addGuestMask();
            }

            float percentValue;
            if (pageInfo.getChapterLength() == 0) {
                percentValue = 1.0f;
            } else {
                percentValue = (float) ((1.0 * pageInfo.getOffsetInChapter()) / pageInfo
                        .getChapterLength());
                if (percentValue < 0) {
                    percentValue = 0;
                }
            }

            String percentText = mDecimalFormat.format(percentValue * 100) + "%";
            if (percentValue > 1.0f) {
                percentValue = 1.0f;
                percentText = "100%";
            }

            int temOffsetInChapter = htmlModel.transformOffset(startInChapter, true);
            int temOffsetInChapterEnd = htmlModel.transformOffset(endInChapter, true);

            pageInfo.setOffset(new Offset(temOffsetInChapter, startInChapter));
            pageInfo.setMebStartInChapter(temOffsetInChapter);
            pageInfo.setMebEndInChapter(temOffsetInChapterEnd);
            pageInfo.setPercentText(percentText);
            pageInfo.setPercentInChapter(percentValue * 100);
            pageInfo.setIsChapterOnline(true);
            boolean isSerial = (rsp.isSerial != null && rsp.isSerial.equals("1")) ? true : false;
            pageInfo.setIsSerial(isSerial);

            pageInfo.setClientInteractive(mClientInteractive);
            mNextDocPageInfo = pageInfo;
            return pageInfo;
        } else {
            mNextDocPageInfo = null;
            return null;
        }
    }

    public void loadImages(String chapterId, String bookId, HtmlModel htmlModel,
            ImageFetcherListener imageFetcherListener) {
        mMebAndOnlineParser.loadImages(chapterId, bookId, htmlModel, imageFetcherListener);
    }

    /**
     * Like prelayoutWholeChapterPage, but for data page pageOrderInChapter of rsp. Chapter
     * positions are shifted by that page's offset from the response. Returns null and leaves
     * mNextDocPageInfo as it was when the response has no model for that page.
     */
    public PageInfo prelayoutChapterRspPage(ChapterInfo2Rsp rsp, int pageOrderInChapter) {
        HtmlModel targetHtmlModel = rsp.getHtmlModel(pageOrderInChapter);
        if (targetHtmlModel == null) {
            return null;
        }
        if (targetHtmlModel.isColorDirty()) {
            mHtmlViewer.resetFontColor(targetHtmlModel);
        }
        if (mNextDocPageInfo != null && mNextDocPageInfo.mOwner == targetHtmlModel) {
            return mNextDocPageInfo;
        }

        PageModel pageModel = mHtmlViewer
                .seekToPageByOffset(targetHtmlModel, 0, true, false);
        if (pageModel != null) {
            PageInfo pageInfo;
            pageInfo = new PageInfo();

            pageInfo.setChapterInfo2Rsp(rsp);
            pageInfo.setIsFromWholeChapter(false);
            pageInfo.mOwner = targetHtmlModel;
            pageInfo.setChapterName(rsp.getChapterName());
            pageInfo.mChapterId = rsp.getChapterID();
            pageInfo.setHasNextChapter(rsp.getNextChapterID() != null
                    && rsp.getNextChapterID().length() > 0);
            pageInfo.setHasPreChapter(rsp.getPrevChapterID() != null
                    && rsp.getPrevChapterID().length() > 0);

            int startInData = pageModel.getStartInData();
            int endInData = pageModel.getEndInData();

            int pageOffset = rsp.getPageOffset(pageOrderInChapter);
            int startInChapter = pageOffset + startInData;
            int endInChapter = pageOffset + endInData;


            pageInfo.setStartInChapter(startInChapter);
            pageInfo.setEndInChapter(endInChapter);

            // Chapter end needs the response's last data page and a page reaching that model's
            // content end.
            if (pageOrderInChapter == rsp.getTotalPage() - 1
                    && endInData >= targetHtmlModel.getContentLength()) {
                pageInfo.setIsChapterEnd(true);
            } else {
                pageInfo.setIsChapterEnd(false);
            }

            if (targetHtmlModel.getExtraTitle() == null) {
                if (targetHtmlModel.hasPageImage()) {
                    if (pageOrderInChapter == 0 && startInData == 1) {
                        pageInfo.setNeedDrawTile(true);
                        pageInfo.setNeedDrawTitleLine(false);
                    } else {
                        pageInfo.setNeedDrawTile(true);
                        pageInfo.setNeedDrawTitleLine(true);
                    }
                } else {
                    if (pageOrderInChapter == 0 && startInData == 0) {
                        pageInfo.setNeedDrawTile(true);
                        pageInfo.setNeedDrawTitleLine(false);
                    } else {
                        pageInfo.setNeedDrawTile(true);
                        pageInfo.setNeedDrawTitleLine(true);
                    }
                }
            } else {
                if (targetHtmlModel.hasPageImage()) {
                    if (pageOrderInChapter == 0 && startInData == 0) {
                        pageInfo.setNeedDrawTile(false);
                        pageInfo.setNeedDrawTitleLine(false);
                    } else {
                        pageInfo.setNeedDrawTile(true);
                        pageInfo.setNeedDrawTitleLine(true);
                    }
                } else {
                    if (pageOrderInChapter == 0 && startInData == 0) {
                        pageInfo.setNeedDrawTile(false);
                        pageInfo.setNeedDrawTitleLine(false);
                    } else {
                        pageInfo.setNeedDrawTile(true);
                        pageInfo.setNeedDrawTitleLine(true);
                    }
                }
            }

            // On the last data page, or when the page reaches the response's total, the length
            // becomes page offset plus content length. E.g. offset 8000 and content 1600 give
            // 9600.
            int chapterLength = rsp.getTotalCount();
            boolean isLastPage = (pageOrderInChapter == rsp.getTotalPage() - 1) ? true : false;
            int bound = targetHtmlModel.getContentLength();
            if (isLastPage) {
                chapterLength = pageOffset + bound;
            }
            if (endInChapter >= chapterLength) {
                chapterLength = pageOffset + bound;
            }

            int offsetInChapter = startInChapter;
            if (endInChapter > chapterLength) {
                offsetInChapter = endInChapter;
            }

            pageInfo.setChapterLength(chapterLength);
            pageInfo.setOffsetInChapter(offsetInChapter);

            pageInfo.mStartInData = startInData;
            pageInfo.mEndInData = endInData;
            pageInfo.setPageDataOrder(pageOrderInChapter);
            pageInfo.setPageEntry(pageModel);
            pageInfo.setIsDataEnd(endInData == bound);

            pageModel.setChapterId(rsp.getChapterID());

            if (!rsp.isBought && !MiguModuleServiceManager.isLogin()) {
                pageModel.addGuestMask();
            }

            float percentValue;
            if (pageInfo.getChapterLength() == 0) {
                percentValue = 1.0f;
            } else {
                percentValue = (float) ((1.0 * pageInfo.getOffsetInChapter()) / pageInfo
                        .getChapterLength());
                if (percentValue < 0) {
                    percentValue = 0;
                }
            }

            String percentText = mDecimalFormat.format(percentValue * 100) + "%";
            if (percentValue > 1.0f) {
                percentValue = 1.0f;
                percentText = "100%";
            }

            int temOffsetInChapter = targetHtmlModel.transformOffset(startInChapter, true);
            int temOffsetInChapterEnd = targetHtmlModel.transformOffset(endInChapter, true);

            pageInfo.setOffset(new Offset(temOffsetInChapter, startInChapter));
            pageInfo.setMebStartInChapter(temOffsetInChapter);
            pageInfo.setMebEndInChapter(temOffsetInChapterEnd);
            pageInfo.setPercentText(percentText);
            pageInfo.setPercentInChapter(percentValue * 100);
            pageInfo.setIsChapterOnline(true);
            boolean isSerial = (rsp.isSerial != null && rsp.isSerial.equals("1")) ? true : false;
            pageInfo.setIsSerial(isSerial);

            pageInfo.setClientInteractive(mClientInteractive);
            mNextDocPageInfo = pageInfo;
            return pageInfo;

        } else {
            mNextDocPageInfo = null;
            return null;
        }
    }

    /**
     * Only pages in the window are touched; the prelaid next page is not.
     */
    public void discardAllPageExtraAnt() {
        if (mPageInfoList != null) {
            for (PageInfo pageInfo : mPageInfoList) {
                PageModel pageModel = pageInfo.getPageEntry();
                if (pageModel != null) {
                    pageModel.clearExtraAnnotations();
                }
            }
        }
    }

    /**
     * Uses |= without short-circuit, so every cached page loses its mask; returns true if any
     * removal reported a change.
     */
    public boolean removeAllPageMask() {
        boolean b = false;
        if (mPageInfoList != null) {
            for (PageInfo pageInfo : mPageInfoList) {
                b |= pageInfo.removeGuestMask();
            }
        }
        return b;
    }

    public void discardAllPageExtraRegions() {
        if (mPageInfoList != null) {
            for (PageInfo pageInfo : mPageInfoList) {
                PageModel pageModel = pageInfo.getPageEntry();
                if (pageModel != null) {
                    pageModel.clearExtraRegions();
                }
            }
        }
    }

    /**
     * Releases the prelaid page and forgets it; safe with null since clearPage ignores null.
     */
    public void clearNextDocPageInfo() {
        clearPage(mNextDocPageInfo);
        mNextDocPageInfo = null;
    }

    public void setClientInteractive(ClientInteractiveImpl mClientInteractive) {
        this.mClientInteractive = mClientInteractive;
    }

    /**
     * Clears the reverse-colour flag, then re-applies colours to the current model.
     */
    public void resetFontColor() {
        if (mHtmlViewer != null) {
            mHtmlViewer.setNeedReverseColor(false);
        }
        if (mHtmlViewer != null && mHtmlModel != null) {
            mHtmlViewer.resetFontColor(mHtmlModel);
        }
    }

    /**
     * Sets the reverse-colour flag, then re-applies colours to the current model.
     */
    public void reverseColor() {
        if (mHtmlViewer != null) {
            mHtmlViewer.setNeedReverseColor(true);
        }
        if (mHtmlViewer != null && mHtmlModel != null) {
            mHtmlViewer.resetFontColor(mHtmlModel);
        }
    }

    /**
     * Applies the viewer's current font size to the current model; skipped while viewer or model
     * is missing.
     */
    public void resetFontSize() {
        if (mHtmlViewer != null && mHtmlModel != null) {
            mHtmlViewer.resetFontSize(mHtmlModel);
        }
    }

    public void resetFontFamily() {
        if (mHtmlViewer != null && mHtmlModel != null) {
            mHtmlViewer.resetFontFamily(mHtmlModel);
        }
    }

    /**
     * dataOrder goes to mSpecialPageDataOrder; startInData is the in-data position nextPage and
     * prePage compare against.
     */
    public void setSpecialPageOffset(int dataOrder, int startInData) {
        mSpecialPageDataOrder = dataOrder;
        mSpecialPageOffsetInData = startInData;
    }

    public void setReadChapterWithSpecial(boolean b) {
        mReadChapterWithSpecial = b;
    }

    public void setForceRemoveAD(boolean b) {
        mForceRemoveSpecial = b;
    }

    public boolean isReadChapterWithAd() {
        return mReadChapterWithSpecial;
    }

    public void setFlipCancel(boolean b) {
        mFlipCanceled = b;
    }

    /**
     * With no model loaded, any two positions count as the same part.
     */
    public boolean isInTheSamePart(int source, int target) {
        if (mHtmlModel == null) {
            return true;
        }
        return mHtmlModel.isInTheSamePart(source, target);
    }
}
