package com.obletec.sdk.migureader;

import android.os.Handler;

import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.dialog.ProgressAlertDialog;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.config.ButtonType;
import com.obletec.sdk.migureader.data.MiguBookChapterProvider;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.page.MebAndOnlinePageDataProvider;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager;
import com.obletec.sdk.migureader.pageflip.PageFlipWidget;
import com.obletec.sdk.migureader.ui.ClientInteractiveImpl;
import com.obletec.sdk.migureader.ui.ContentDisplayView;
import com.obletec.sdk.migureader.ui.ProgressView;
import com.obletec.sdk.migureader.ui.PullAddBookMarkView;
import com.obletec.sdk.migureader.ui.ToolBar;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListViewBook;
import com.neusoft.html.LayoutView;
import com.neusoft.track.base.TrackBase;

public class MgReadSdkReaderMainActivity extends MiguReadBaseActivity implements MiguBookChapterProvider.MiguReaderSupport,
        ChapterListViewBook.ContentCallBack {

    private ContentDisplayView mCntDisplayView;

    private ProgressView mProgressView;

    private PageFlipWidget mPageFlipWidget;

    private PullAddBookMarkView mPullAddBookMarkView;

    private ClientInteractiveImpl mClientInterImpl;

    private LayoutView mLayoutView;

    private int mPageFlipMode;

    private PageInfo mCachePageInfo;

    private PageInfo mScreenDataPageInfo;

    private PageInfo mTmpPageInfo;

    private long mTime = 0L;

    private int COVER_DOWNLOAD_MAX_DURATION = 800;

    private ChapterInfo2Rsp mCurrentPageRsp;

    private Boolean mIsCoverExist = false;

    private boolean mIsStartedRead = false;

    private String mBigLogo = null;

    private String mContentID = null;

    private String mBookName = null;

    private String mAuthorName = null;

    private ChapterInfo2Rsp mDisplayedPageRsp;

    private ChapterInfo2Rsp mPreparedDownloadNextChapterRsp = null;

    private ChapterInfo2Rsp mCachedPrevChapterRsp = null;

    private ChapterInfo2Rsp mBakDisplayedRsp;

    private String mToDisplayChapterID = null;

    private int mToDisplayPageIndex = 0;

    private int mCharacterOffset = 0;

    private int mReadDirection = 1;

    private boolean mNeedTransformInitOffset = false;

    private boolean mRefreshByMergeWholeChapter = false;

    private boolean mNeedAddBookMark = false;

    private MebAndOnlinePageDataProvider mPageDataProvider;

    private MiguBookChapterProvider mMiguBookChapterProvider = null;

    private boolean mIsNextChapterAction = false;

    private Handler mUIHandler = new Handler();

    private boolean isGuideViewDismiss = true;

    private ProgressAlertDialog mLoadingDialog = null;

    private boolean mIsWaitingNextChapter = false;

    private boolean mIsWaitingPreChapter = false;

    private ButtonType mPageChangedByAct = null;

    private int mChapterInfo2RetryCount = 0;

    private int mCurrentChapterNum = 0;

    private boolean mFromParsingSuccess = false;

    private boolean mPageOrderChanged = false;

    private boolean mDrawByContentChanged = false;

    private PageBitmapManager.PageIndex mPageIndex = PageBitmapManager.PageIndex.CUR_PAGE;

    private boolean mIsScreenChanged = false;

    private boolean mHasInitOtherView = false;

    public ToolBar mToolBar;

    enum ReaderStatus {
        EInit, EWaitingData, EIdle, EStop
    }

    ReaderStatus mReaderStatus = ReaderStatus.EInit;
    /**
     * Acts only in EWaitingData and undoes a pending chapter switch. With nothing displayed, it
     * restores the backup response, or logs and finishes when there is no backup. With a chapter
     * displayed, it only returns to EIdle.
     */
    private void resumeToBakChapter() {
        dismissDialogs();
        mTmpPageInfo = null;
        mIsWaitingNextChapter = false;
        mIsWaitingPreChapter = false;
        if (mReaderStatus == ReaderStatus.EWaitingData) {
        	mIsNextChapterAction = false;
            if (mDisplayedPageRsp == null) {
                if (mBakDisplayedRsp != null) { // if BakDisplayedRsp is avaliable, resume to it
                    mReaderStatus = ReaderStatus.EIdle;
                    mDisplayedPageRsp = mBakDisplayedRsp;
                    mBakDisplayedRsp = null;
                    mToDisplayChapterID = null;
                }
                else {    // else exit from reader
                    String eMsgId =  ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 1);
                    String eMsgInfo = "mDisplayedPageRsp is null: contentId = " + mContentID + ", chapterId = " + mToDisplayChapterID
                                + ", bookName = " + mBookName + ", stackTrace: " + TrackBase.getExceptionStack(new RuntimeException("mDisplayedPageRsp == null"));
                    CMTrackLog.getInstance().eMsgLog(eMsgId, eMsgInfo);
                    mReaderStatus = ReaderStatus.EStop;
                    finish();
                }
            }
            else { // mDisplayedPageRsp is not null
                mReaderStatus = ReaderStatus.EIdle;
            }
            if (mPageDataProvider != null) {
                mPageDataProvider.onResume();
            }
            if (mMiguBookChapterProvider != null) {
                mMiguBookChapterProvider.removeLoadingChapterId(mToDisplayChapterID);
            }
            // Put the visible progress bar back on the displayed chapter. Reopen the chapter pop
            // if it was showing, and clear the action that triggered the change.
            if (mProgressView != null && mProgressView.isShown()) {
                mProgressView.updateCurProgress(mScreenDataPageInfo, mDisplayedPageRsp, true, false);
                if (mToolBar != null && mProgressView.isPopShowing()) {
                    mToolBar.showChapterPop();
                }
                mPageChangedByAct = null;
                mProgressView.setRestButtonEnabled(false);
            }
            if (mPageFlipWidget != null) {
                mPageFlipWidget.abortFlipAnim();
            }
        }
    }

    @Override
    public void dismissDialogs() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    private void sinkOnlineData() {
        if (mCurrentPageRsp == null) {
            return;
        }
        // Sentinel page indexes. -3 and -2 both mean "locate the page that holds
        // mCharacterOffset", with a negative offset clamped to 0. -1 means "last page, read
        // backwards". For a whole-chapter response, -3 goes straight to parseContent, which
        // resolves it against the merged chapter instead of a page.
        if (mToDisplayPageIndex == -3) {//当传入标记为-3时，需要进行一次阅读进度转换
            if (mCurrentPageRsp.isWholeChapter()) {
                mReadDirection = 1;
                parseContent();
                return;
            } else {
                mReadDirection = 1;
                mCharacterOffset = mCharacterOffset < 0 ? 0 : mCharacterOffset;
                mToDisplayPageIndex = mCurrentPageRsp.getPageIndexByOffset(mCharacterOffset);
            }
        } else if (mToDisplayPageIndex == -2) {
            mReadDirection = 1;
            mCharacterOffset = mCharacterOffset < 0 ? 0 : mCharacterOffset;
            mToDisplayPageIndex = mCurrentPageRsp.getPageIndexByOffset(mCharacterOffset);
        }
        // Also reached after -3 or -2 has been resolved. It fires only when getPageIndexByOffset
        // itself returned -1. Offset -1 tells parseContent to count from the page end.
        if (mToDisplayPageIndex == -1) {
            mReadDirection = 2;
            mCharacterOffset = -1;
            mToDisplayPageIndex = mCurrentPageRsp.getTotalPage() - 1;
        }
        // Parse only when the resolved page is present in this response. Otherwise refetch while
        // mChapterInfo2RetryCount is below 2. After that, show a network hint and fall back to the
        // backup chapter.
        if (mCurrentPageRsp.isContainPageContent(mToDisplayPageIndex)) {
            NLog.i("ReaderMainActivity", "BookReader.sinkOnlineData(), next charge mode=" + mCurrentPageRsp.getNextChargeMode()
                    + ", prev charge mode=" + mCurrentPageRsp.getPrevChargeMode());
            parseContent();
        }
        else {
            if (mDisplayedPageRsp != null) {
                if (mChapterInfo2RetryCount < 2) {
                    NLog.i("ReaderMainActivity", "BookReader.sinkOnlineData() data is not in current rsp,  fetching it");
                    getChapterData(true, false, true, true);
                } else {
                    ToastUtil.showMessage(this, getResources().getString(R.string.network_error_hint));
                    resumeToBakChapter();
                }
            }
            else {
                String eMsgId =  ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 1);
                String eMsgInfo = "mDisplayedPageRsp is null: contentId = " + mContentID + ", chapterId = " + mToDisplayChapterID
                            + ", bookName = " + mBookName + ", stackTrace: " + TrackBase.getExceptionStack(new RuntimeException("mDisplayedPageRsp == null"));
                CMTrackLog.getInstance().eMsgLog(eMsgId, eMsgInfo);
                ToastUtil.showMessage(this, getResources().getString(R.string.network_error_hint));
                onExitFromReader();
            }
        }
    }

    private void parseContent() {
        if (mCurrentPageRsp == null) {
            return;
        }
        // A pending ad removal switches reading to the no-ad path and forces EWaitingData. This
        // happens before the status check below.
        if (mMiguBookChapterProvider != null && mMiguBookChapterProvider.isWaitingForRemoveAd()) {
            mMiguBookChapterProvider.setReadWithoutAd();
            mPageDataProvider.setReadChapterWithSpecial(false);
            mReaderStatus = ReaderStatus.EWaitingData;
        }
        // Parsing is skipped in EStop or EInit, or without a page provider. The exception is a
        // refresh from a whole-chapter merge, which bypasses this check.
        if (mRefreshByMergeWholeChapter != true) {
            if (mReaderStatus == ReaderStatus.EStop ||
                    mReaderStatus == ReaderStatus.EInit ||
                    mPageDataProvider == null) {
                return;
            }
        }
        // Online chapters use orderNum as is. Other chapters add 1 to it.
        if (mCurrentPageRsp.isOnlineChapter()) {
            mCurrentChapterNum = mCurrentPageRsp.orderNum;
        }
        else {
            mCurrentChapterNum = mCurrentPageRsp.orderNum + 1;
        }
        // Chapter IDs are compared ignoring case. If the displayed chapter is the new one's
        // previous chapter, the reader moved forward: keep the displayed chapter as the cached
        // previous one and drop the next-chapter cache. The mirror case handles moving backwards.
        if (mDisplayedPageRsp != null) {
            if (mDisplayedPageRsp.getChapterID().equalsIgnoreCase(mCurrentPageRsp.getPrevChapterID())) {
                // mCurrentPageRsp is next chapter, swap out mDisplayedPageRsp as mCachedPrevChapterRsp
                mCachedPrevChapterRsp = mDisplayedPageRsp;
                mPreparedDownloadNextChapterRsp = null;
            } else if (mDisplayedPageRsp.getChapterID().equalsIgnoreCase(mCurrentPageRsp.getNextChapterID()))  {
                // mCurrentPageRsp is prev chapter, swap out mDisplayedPageRsp as mPreparedDownloadNextChapterRsp
                mPreparedDownloadNextChapterRsp = mDisplayedPageRsp;
                mCachedPrevChapterRsp = null;
            }
        }

        // Choose the compose direction: 1 calls nextPage, 2 calls prePage. Offset -1 means
        // backwards. An offset before the target page's start is raised to that start and read
        // forwards.
        if (mToDisplayPageIndex == -3) {
            mReadDirection = 1;
        } else if (mCharacterOffset == -1) {
            mReadDirection = 2;
        } else if (mCharacterOffset < mCurrentPageRsp.getPageOffset(mToDisplayPageIndex)) {
            mCharacterOffset = mCurrentPageRsp.getPageOffset(mToDisplayPageIndex);
            mReadDirection = 1;
        }

        boolean isWholeChapter = false;
        // Whole chapter. The merge must run before any offset conversion, because the
        // whole-chapter lookups below depend on it. An offset of -1 becomes the chosen page's end.
        // Any other offset becomes a chapter-wide position, clamped at 0. If it runs past the
        // merged length, the last page is shown backwards. In every case -3 is what reaches
        // setChapterPageData.
        if (mCurrentPageRsp.isWholeChapter()) {
            mCurrentPageRsp.mergeWholeChapter(mLayoutView);
            if (mToDisplayPageIndex != -3) {
                if (mCharacterOffset == -1) {
                    mCharacterOffset = mCurrentPageRsp.getPageEndInWholeChapter(mToDisplayPageIndex);
                    mNeedTransformInitOffset = false;
                }
                else {
                    mCharacterOffset = mCurrentPageRsp.getOffsetInWholeChapter(mToDisplayPageIndex, mCharacterOffset);
                    mCharacterOffset = mCharacterOffset < 0 ? 0 : mCharacterOffset;
                    if (mCharacterOffset >= mCurrentPageRsp.getWholeChapterMebLen()) {
                        mReadDirection = 2;
                        mCharacterOffset = -1;
                        mToDisplayPageIndex = mCurrentPageRsp.getTotalPage() - 1;
                    }
                }
                mToDisplayPageIndex = -3;
            }
            isWholeChapter = true;
        }
        else {
            if (mToDisplayPageIndex == -3) {
                mReadDirection = 1;
                mCharacterOffset = mCharacterOffset < 0 ? 0 : mCharacterOffset;
                mToDisplayPageIndex = mCurrentPageRsp.getPageIndexByOffset(mCharacterOffset);
            }
            if (mToDisplayPageIndex == -1) {
                mReadDirection = 2;
                mCharacterOffset = -1;
                mToDisplayPageIndex = mCurrentPageRsp.getTotalPage() - 1;
            }
            // Before switching pages, write the current content back into its page slot. That
            // keeps the previously shown page's text when getContent is replaced. pageOrder
            // records which page getContent currently holds.
            if (mToDisplayPageIndex != mCurrentPageRsp.pageOrder) {
                mCurrentPageRsp.setPageContent(mCurrentPageRsp.pageOrder, mCurrentPageRsp.getContent());
                mCurrentPageRsp.pageOrder = mToDisplayPageIndex;
                mCurrentPageRsp.setContent(mCurrentPageRsp.getPageContent(mToDisplayPageIndex));
            }
        }
        if (mPageDataProvider != null) {
            mPageDataProvider.setChapterPageData(mCurrentPageRsp, mCurrentPageRsp.mChapterPath, mToDisplayPageIndex, mCharacterOffset, mNeedTransformInitOffset,
                    isWholeChapter, mImageFetcherListener);
            // One-shot flag: the offset transform applies only to this setChapterPageData call.
            if (mNeedTransformInitOffset) {
                mNeedTransformInitOffset = false;
            }
            try {
                if (mReadDirection == 1) {
                    mScreenDataPageInfo = mPageDataProvider.nextPage();
                } else {
                    mScreenDataPageInfo = mPageDataProvider.prePage();
                }
            } catch (Error er) {
            	er.printStackTrace();
                finish();
                return;
            }
            // A null page means composing failed. Log it, then show a hint only when the guide
            // view is already dismissed: a network hint for online chapters, a format hint
            // otherwise. Finish afterwards.
            if (mScreenDataPageInfo == null) {
                NLog.e("ReaderMainActivity", "BookReader.parseContent() error when composing; content="
                        + mCurrentPageRsp.getContent());
                CMTrackLog.getInstance().eMsgLog(ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 30),
                        "parseContent() mScreenDataPageInfo == null bookId=" + mContentID
                        + " bookName=" + mBookName + " chapterId=" + mCurrentPageRsp.getChapterID()
                        + ", mToDisplayPageIndex=" + mToDisplayPageIndex + ", mCharacterOffset=" + mCharacterOffset
                        + ", stack=" + TrackBase.getExceptionStack((new Exception( "parseContent" ) ).fillInStackTrace()));

                if (isGuideViewDismiss) {
                    if (mCurrentPageRsp.isOnlineChapter()) {
                        ToastUtil.showMessage(this, getResources().getString(R.string.network_error_hint));
                    } else {
                        ToastUtil.showMessage(this, getResources().getString(R.string.format_error));
                    }
                }
                finish();
                return;
            }
            if (mProgressView != null) {
                mProgressView.setUIStatus(true);
            }
            // Success path. Clear the pending chapter ID, then promote mCurrentPageRsp to the
            // displayed response.
            mToDisplayChapterID = null;
            parsingStatusNotify(0);
            NLog.i("ReaderMainActivity", "parseContent -- time1: " + System.currentTimeMillis() + ", mCharacterOffset: " + mCharacterOffset);
            // First render only. A page starting at offset 0 of a chapter with no previous chapter
            // counts as the unread start of the book, where the cover may be shown first.
            if (!mIsStartedRead) {
            	NLog.i("ReaderMainActivity", "parseContent -- time2: " + System.currentTimeMillis() + ", mCharacterOffset: " 
            			+ mCharacterOffset);
            	NLog.i("ReaderMainActivity", "parseContent -- time3: " + System.currentTimeMillis() + ", mIsCoverExist: " + mIsCoverExist);
                boolean bookNotRead = false;
                if (mScreenDataPageInfo.getStartInChapter() == 0 && mDisplayedPageRsp.getPrevChapterID() == null) {
                    bookNotRead = true;
                }
                NLog.i("ReaderMainActivity", "parseContent -- time4: " + System.currentTimeMillis() 
                                + ", mCharacterOffset: " + mCharacterOffset
                                + ", getPrevChapterID(): " + mDisplayedPageRsp.getPrevChapterID()
                                + ", bookNotRead: " + bookNotRead);
                // mIsCoverExist is tri-state: true or false once the cover is known, null while it
                // is still downloading.
                if (bookNotRead) {
                    if (mIsCoverExist != null) {
                        if (mIsCoverExist) {
                            showScreenPageContent(true);
                        } else {
                            showScreenPageContent();
                        }
                    }
                    else {
                    	NLog.i("ReaderMainActivity", "parseContent -- time5: " + System.currentTimeMillis() + ", Cover Downloading");
                        // Wait for the cover at most COVER_DOWNLOAD_MAX_DURATION ms counted from
                        // mTime. For example, 300 ms elapsed gives a 500 ms delay. The early
                        // return moves dismissGuideView into the delayed task. Once the budget is
                        // spent, the page is shown without the cover.
                        long tmpFinish = System.currentTimeMillis() - mTime;
                        if (tmpFinish < COVER_DOWNLOAD_MAX_DURATION) {
                            // wait for the cover download before showing the first page
                            mUIHandler.postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    showScreenPageContent(bookCoverExists());
                                    dismissGuideView();
                                }
                            }, COVER_DOWNLOAD_MAX_DURATION - tmpFinish);
                            return;
                        }
                        showScreenPageContent();
                    }
                } else {
                    showScreenPageContent();
                }
            }
            else {
                showScreenPageContent();
            }
            dismissGuideView();
        }
    }

    /**
     * Status 0 is success. It sets EIdle even when mCurrentPageRsp is null. Index and offset reset
     * to -2, so the next sinkOnlineData locates the page from offset 0 after clamping.
     * mRefreshByMergeWholeChapter and the dialog are cleared for every status.
     */
    public void parsingStatusNotify(int status) {
        dismissDialogs();
        mNeedAddBookMark = true;
        if (status == 0) {
            mReaderStatus = ReaderStatus.EIdle;
            
            if (mCurrentPageRsp == null) {
                return;
            }
            
            mDisplayedPageRsp = mCurrentPageRsp;
            mCurrentPageRsp = null;
            mBakDisplayedRsp = null;
            mToDisplayPageIndex = -2;
            mCharacterOffset = -2;
            // A refresh caused by a whole-chapter merge does not count as a parsing success.
            mFromParsingSuccess = mRefreshByMergeWholeChapter ? false : true;
        }
        else if (status == -1) {
            NLog.e("ReaderMainActivity", "BookReader.ParsingStatusObserver(), ReadPannel layout content error!!");
        }

        mRefreshByMergeWholeChapter = false;
    }

    /**
     * A cover still downloading (null) counts as absent.
     */
    boolean bookCoverExists() {
        return mIsCoverExist != null && mIsCoverExist == true;
    }

    private void showScreenPageContent() {
        showScreenPageContent(false);
    }
    private void showScreenPageContent(boolean pageTurner) {
        try {
            // The page order counts as changed when nothing has been cached yet or the data order
            // differs from the last shown page.
            if (mCachePageInfo == null || 
                    (mScreenDataPageInfo != null && (mCachePageInfo.getPageDataOrder() != mScreenDataPageInfo.getPageDataOrder()))) {
                mPageOrderChanged = true;
            }
            NLog.i("", "zxc:showScreenPageContent");
            // 强制绘制
            mDrawByContentChanged = true;
            if (mScreenDataPageInfo.isContentPage() && mScreenDataPageInfo.isEmpty()) {
                CMTrackLog.getInstance().eMsgLog(ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 30),
                        "showScreenPageContent() is Empty page"
                        + " contentId = " + mContentID 
                        + " bookName = " + mBookName 
                        + " chapterId= " + mScreenDataPageInfo.getChapterId()
                        + " chapterName= " + mScreenDataPageInfo.getChapterName()
                        + ", pageType = " + mScreenDataPageInfo.getPageType());
            }
            if (mScreenDataPageInfo != null && mCntDisplayView != null) {
                if (mClientInterImpl != null) {
                    mClientInterImpl.setPageInfo(mScreenDataPageInfo);
                    mClientInterImpl.setBookParams(mBookName, mBigLogo, mAuthorName);
                }
                // Pull-to-bookmark is disabled in flip mode 4, during auto flipping, and on cover,
                // ad and media pages.
                if (mPullAddBookMarkView != null) {
                    mPullAddBookMarkView.setPullForbidden(mPageFlipMode == 4
                            || mPageFlipWidget.isAutoFlipping() || mScreenDataPageInfo.isCoverPage()
                            || mScreenDataPageInfo.isADPage() || mScreenDataPageInfo.isMediaPage());
                }
                if (!mIsStartedRead) {
                    mIsStartedRead = true;
                }
                calculatePercentInBook(mScreenDataPageInfo, mCurrentChapterNum, false);
                mCntDisplayView.setReadContent(mScreenDataPageInfo, false);
                PageBitmapManager.PageBitmap pb = PageBitmapManager.getInstance().getPageBitmap(mPageIndex);
                mCntDisplayView.drawPageBitmap( pb, mScreenDataPageInfo, false);
                NLog.e("BookReader", "showScreenPageContent -- draw " + mScreenDataPageInfo + " on " + pb + " of " + mPageIndex);
            }

            // The cover path: add a system bookmark, then step back one page.
            if (pageTurner) {
                addSystemBookMark(false);
                prePage();
            } else {
                if (mPageFlipWidget != null) {
                    if (4 == mPageFlipMode && null != mPageChangedByAct) {
                        // 阻止flip动画运行，以能实时刷新当前状态
                        mPageFlipWidget.abortFlipAnim();
                    }
                    // A page with a guest mask cannot stay in flip mode 4; it switches to mode 1.
                    // Other pages re-sync with the stored flipping preference.
                    if (mScreenDataPageInfo != null && mScreenDataPageInfo.hasGuestMask()) {
                        if (mPageFlipMode == 4) {
                            changeFlipMode(1);
                        }
                    }
                    else {
                        int curFlipMode = MgReadSdkPreference.getFlippingMode();
                        if (curFlipMode != mPageFlipMode) {
                            changeFlipMode(curFlipMode);
                        }
                    }
                    mPageFlipWidget.invalidate();
                }
                if (mIsScreenChanged) {
                    resetLayoutParamsRefresh();
                }

                mIsWaitingNextChapter = false;
                mIsWaitingPreChapter = false;
                if (mScreenDataPageInfo != null) {
                    NLog.i("ReaderMainActivity", "showScreenPageContent onExposure");
                    mScreenDataPageInfo.onExposure(mPageFlipWidget);
                }
                if (mPageDataProvider != null) {
                    mPageDataProvider.setFlipCancel(false);
                }
            }
        } catch (Exception e) {

        }
        // Pre-draw the next page only when the current-page bitmap slot is the target.
        if (mHasInitOtherView) {
            updateOtherView();
            if (mPageIndex == PageBitmapManager.PageIndex.CUR_PAGE) {
                preDrawNextPage(false);
            }
        }
        // Runs even if drawing threw. The next call compares page order against this page.
        mCachePageInfo = mScreenDataPageInfo;
    }
}
