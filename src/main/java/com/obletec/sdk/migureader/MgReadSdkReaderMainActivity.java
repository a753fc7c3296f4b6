package com.obletec.sdk.migureader;

import android.graphics.Rect;
import android.os.Handler;
import android.util.DisplayMetrics;
import com.obletec.mgreadsdkbase.Prompt.PromptManager;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.dialog.ProgressAlertDialog;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.sdk.migureader.bookmark.BookMarksProcessor;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.config.ButtonType;
import com.obletec.sdk.migureader.data.MiguBookChapterProvider;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.model.ChapterListRsp_ChapterInfo;
import com.obletec.sdk.migureader.page.MebAndOnlinePageDataProvider;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager;
import com.obletec.sdk.migureader.pageflip.PageFlipWidget;
import com.obletec.sdk.migureader.ui.BookLoadingAnimationLayout;
import com.obletec.sdk.migureader.ui.BottomAnimationLayout;
import com.obletec.sdk.migureader.ui.ClientInteractiveImpl;
import com.obletec.sdk.migureader.ui.ConsumeWarningDialog;
import com.obletec.sdk.migureader.ui.ContentDisplayView;
import com.obletec.sdk.migureader.ui.DisplaySettingView;
import com.obletec.sdk.migureader.ui.LightSettingView;
import com.obletec.sdk.migureader.ui.ProgressView;
import com.obletec.sdk.migureader.ui.PullAddBookMarkView;
import com.obletec.sdk.migureader.ui.ScrawlDialog;
import com.obletec.sdk.migureader.ui.ScrollLayout;
import com.obletec.sdk.migureader.ui.ToolBar;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListViewBook;
import com.obletec.sdk.migureader.utils.NavigationBarDetector;
import com.obletec.sdk.migureader.utils.ReaderTimer;
import com.neusoft.html.LayoutView;
import java.util.List;

/**
 * Reader screen. It receives chapter data through MiguDataCallBack and decides whether each result
 * becomes the displayed chapter, is merged into it, is held as the prepared next chapter, or
 * causes a rollback or finish().
 */
public class MgReadSdkReaderMainActivity extends MiguReadBaseActivity implements MiguBookChapterProvider.MiguReaderSupport, ChapterListViewBook.ContentCallBack {
    /**
     * mReaderStatus moves through these states. The callbacks treat a chapter result as the answer
     * to a pending jump only while the state is EWaitingData.
     */
    enum ReaderStatus {
        EInit,
        EWaitingData,
        EIdle,
        EStop
    }

    public static final int CHAPTER_TYPE_CURRENT = 100;
    public static final int CHAPTER_TYPE_NEXT = 102;
    public static final int CHAPTER_TYPE_PREV = 101;
    private static final int LAST_PAGE = -1;
    private static final int LAST_PAGE_INDEX = -1;
    private static final int OFFSET_PAGE_INDEX = -2;
    private static final int REFRESH_PAGE_DAY = 2;
    private static final int REFRESH_PAGE_NIGHT = 1;
    private static final int STANDARD_PRE_PAGE_RECT_WIDTH = 110;
    private static final int STANDARD_TOOL_BAR_RECT_HEIGHT = 480;
    private static final int STANDARD_TOOL_BAR_RECT_WIDTH = 204;
    private static final String TAG = "ReaderMainActivity";
    private static final int WHOLE_PAGE_INDEX = -3;
    boolean bIsStartOrEndOfBook;
    private boolean getBigLogo;
    private ChapterInfo2Rsp mBakDisplayedRsp;
    private BookMarksProcessor mBookMarksProcessor;
    private BottomAnimationLayout mBottomAnimationLayout;
    private PageInfo mCachePageInfo;
    private List<ChapterListRsp_ChapterInfo> mChapterInfoList;
    private ChapterListViewBook mChapterListView;
    private ClientInteractiveImpl mClientInterImpl;
    private ContentDisplayView mCntDisplayView;
    private ChapterInfo2Rsp mCurrentPageRsp;
    private ChapterInfo2Rsp mDisplayedPageRsp;
    private DisplaySettingView mFontSettingView;
    private int mFontSize;
    private boolean mIsFinished;
    private boolean mIsFromBookshelf;
    private boolean mIsNightTheme;
    private LayoutView mLayoutView;
    private LightSettingView mLightSettingView;
    private int[] mLoc;
    private DisplayMetrics mMetrics;
    private NavigationBarDetector mNavigationBarDetector;
    private MebAndOnlinePageDataProvider mPageDataProvider;
    private int mPageFlipMode;
    private PageFlipWidget mPageFlipWidget;
    private int mPageLayoutHeight;
    private int mPageLayoutWidth;
    private ProgressView mProgressView;
    private PullAddBookMarkView mPullAddBookMarkView;
    private ReaderTimer mReaderTimer;
    private ScrawlDialog mScrawlDialog;
    private PageInfo mScreenDataPageInfo;
    private ScrollLayout mScrollLayout;
    private Rect mShowToolbarRect;
    private int mTheme;
    private PageInfo mTmpPageInfo;
    public ToolBar mToolBar;
    private int mTotalRecordCount;
    private boolean pageFlip;
    private long mTime = 0;
    private int COVER_DOWNLOAD_MAX_DURATION = 800;
    private Boolean mIsCoverExist = false;
    private String mBookCoverPath = null;
    private boolean mIsStartedRead = false;
    private boolean mForceReadChange = false;
    private boolean mHasInitData = false;
    private String mBigLogo = null;
    private String mSmallLogo = null;
    private String mContentID = null;
    private String mChapterID = null;
    private String mFascicleID = null;
    private String mBookName = null;
    private String mAuthorName = null;
    private String mLocalImagePath = null;
    private ChapterInfo2Rsp mPreparedDownloadNextChapterRsp = null;
    private ChapterInfo2Rsp mCachedPrevChapterRsp = null;
    private ChapterInfo2Rsp mCachedNextChapterRsp = null;
    private String mToDisplayChapterID = null;
    private int mToDisplayPageIndex = 0;
    private int mCharacterOffset = 0;
    private int mReadDirection = 1;
    private boolean mNeedTransformInitOffset = false;
    private boolean mIsBookFinished = false;
    private boolean mIsFromBookInner = false;
    private boolean isFinishRead = false;
    private boolean mRefreshByMergeWholeChapter = false;
    private boolean mIsPresetBook = false;
    private boolean mNeedAddBookMark = false;
    private MiguBookChapterProvider mMiguBookChapterProvider = null;
    private boolean mIsNextChapterAction = false;
    private boolean mHasInitMainView = false;
    private boolean mGlobalLayouted = false;
    /**
     * Created during construction with no looper argument, so it binds to the thread building the
     * activity. Posted runnables therefore run on that thread's queue.
     */
    private Handler mUIHandler = new Handler();
    private boolean mHasInitLibrary = false;
    private BookLoadingAnimationLayout mGuideView = null;
    private boolean isGuideViewDismiss = true;
    private ProgressAlertDialog mLoadingDialog = null;
    private int mDefaultSystemUIVisibility = 0;
    private int mLoadingDialogDefaultSystemUIVisibility = 0;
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
    private boolean mIsPaused = false;
    private boolean mHasInitScreen = false;
    private boolean mIsKeyDown = false;
    ReaderStatus mReaderStatus = ReaderStatus.EInit;
    /**
     * When bookmarks finish loading, the chapter list refreshes first (only if it has been built),
     * then the page's bookmark indicator. Reaching the limit is ignored here.
     */
    private BookMarksProcessor.DataLoaderObserver mBookMarkDataLoaderObserver = new BookMarksProcessor.DataLoaderObserver() {

        @Override
        public void onSuccess() {
            if (MgReadSdkReaderMainActivity.this.mChapterListView != null) {
                MgReadSdkReaderMainActivity.this.mChapterListView.refreshBookMarkView();
            }
            MgReadSdkReaderMainActivity.this.setBookMarkView();
        }

        @Override
        public void onReachLimit(String tipsMessage) {
        }
    };
    private MiguBookChapterProvider.MiguDataCallBack mMiguDataCallBack = new MiguBookChapterProvider.MiguDataCallBack() {

        @Override
        public void onLoadingStateRemoveAd(boolean state) {
        }

        @Override
        public void onGetChapterSuccessRemoveAd(ChapterInfo2Rsp chapterInfo) {
        }

        @Override
        public void onGetChapterFaildRemoveAd(String errorCode) {
            MgReadSdkReaderMainActivity.this.dismissDialogs();
        }

        @Override
        public void onGetChapterSuccess(String chapterID, ChapterInfo2Rsp chapterInfo, boolean isCurChapter, int currentChapterNum) {
            // Results that arrive after the activity is finished, or after the provider is gone,
            // are dropped. Only a log line is written.
            if (!MgReadSdkReaderMainActivity.this.mIsFinished && MgReadSdkReaderMainActivity.this.mMiguBookChapterProvider != null) {
                if (chapterInfo != null) {
                    chapterInfo.checkWholeChapter();
                    chapterInfo.setBookId(MgReadSdkReaderMainActivity.this.mContentID);
                    chapterInfo.setBookName(MgReadSdkReaderMainActivity.this.mBookName);
                }
                // Before the main view exists, the chapter is only stored. initMainView is posted
                // rather than called directly.
                if (!MgReadSdkReaderMainActivity.this.mHasInitMainView) {
                    NLog.i("", "zxc:MiguDataCallBack.onGetChapterSuccess() 2");
                    MgReadSdkReaderMainActivity.this.mCurrentPageRsp = chapterInfo;
                    MgReadSdkReaderMainActivity.this.dismissGuideView();
                    MgReadSdkReaderMainActivity.this.mUIHandler.post(new Runnable() {

                        @Override
                        public void run() {
                            // This is checked again because another path may build the main view
                            // between the post and the run. Building it twice is avoided.
                            if (!MgReadSdkReaderMainActivity.this.mHasInitMainView) {
                                MgReadSdkReaderMainActivity.this.initMainView();
                            }
                        }
                    });
                } else if (!MgReadSdkReaderMainActivity.this.mHasInitLibrary) {
                    NLog.i("", "zxc:MiguDataCallBack.onGetChapterSuccess() 3");
                    MgReadSdkReaderMainActivity.this.mCurrentPageRsp = chapterInfo;
                    MgReadSdkReaderMainActivity.this.dismissGuideView();
                } else {
                    if (chapterInfo != null && isCurChapter) {
                        // A missing isFinished counts as finished. Only "0" (any case) marks the
                        // book as unfinished.
                        MgReadSdkReaderMainActivity.this.mIsBookFinished = chapterInfo.isFinished == null || !chapterInfo.isFinished.equalsIgnoreCase("0");
                    }
                    if (chapterInfo == null) {
                        if (isCurChapter) {
                            MgReadSdkReaderMainActivity.this.dismissDialogs();
                            if (MgReadSdkReaderMainActivity.this.mReaderStatus == ReaderStatus.EWaitingData) {
                                ToastUtil.showMessage(MgReadSdkReaderMainActivity.this, MgReadSdkReaderMainActivity.this.getString(R.string.bookreader_format_error));
                            }
                            // A null current chapter finishes the activity only when nothing is
                            // displayed yet and the failure is for the chapter being jumped to. In
                            // every other case the reader rolls back to the backed-up chapter.
                            if (MgReadSdkReaderMainActivity.this.mDisplayedPageRsp != null || MgReadSdkReaderMainActivity.this.mToDisplayChapterID == null || !MgReadSdkReaderMainActivity.this.mToDisplayChapterID.equalsIgnoreCase(chapterID)) {
                                MgReadSdkReaderMainActivity.this.resumeToBakChapter();
                                NLog.i("", "zxc:MiguDataCallBack.onGetChapterSuccess() 5");
                            } else {
                                MgReadSdkReaderMainActivity.this.finish();
                                NLog.i("", "zxc:MiguDataCallBack.onGetChapterSuccess() 4");
                                // Returning here skips the trailing log, because the activity is
                                // closing.
                                return;
                            }
                        }
                    } else if (MgReadSdkReaderMainActivity.this.mDisplayedPageRsp == null || (chapterInfo.getChapterID() != null && chapterInfo.getChapterID().equalsIgnoreCase(MgReadSdkReaderMainActivity.this.mToDisplayChapterID) && MgReadSdkReaderMainActivity.this.mReaderStatus == ReaderStatus.EWaitingData)) {
                        NLog.i("", "zxc:MiguDataCallBack.onGetChapterSuccess() 6");
                        MgReadSdkReaderMainActivity.this.mCurrentPageRsp = chapterInfo;
                        // Re-opening the chapter already on screen keeps its loaded content by
                        // merging the displayed response in. A non-current result for that chapter
                        // starts from page 0 instead.
                        if (MgReadSdkReaderMainActivity.this.mDisplayedPageRsp != null && MgReadSdkReaderMainActivity.this.mDisplayedPageRsp.getChapterID().equals(MgReadSdkReaderMainActivity.this.mToDisplayChapterID)) {
                            if (isCurChapter) {
                                MgReadSdkReaderMainActivity.this.mCurrentPageRsp.mergeChapterInfoRsp(MgReadSdkReaderMainActivity.this.mDisplayedPageRsp);
                            } else {
                                MgReadSdkReaderMainActivity.this.mToDisplayPageIndex = 0;
                            }
                        }
                        MgReadSdkReaderMainActivity.this.sinkOnlineData();
                    } else if (chapterInfo.getChapterID() == null || !chapterInfo.getChapterID().equalsIgnoreCase(MgReadSdkReaderMainActivity.this.mDisplayedPageRsp.getNextChapterID())) {
                        NLog.i("", "zxc:MiguDataCallBack.onGetChapterSuccess() 8");
                        // The merge happens only when the result is for the chapter on screen.
                        if (!(MgReadSdkReaderMainActivity.this.mDisplayedPageRsp == null || MgReadSdkReaderMainActivity.this.mDisplayedPageRsp.getChapterID() == null || !MgReadSdkReaderMainActivity.this.mDisplayedPageRsp.getChapterID().equals(chapterID))) {
                            // A chapter that is already whole needs no merge. A partial one is
                            // completed in place.
                            if (!MgReadSdkReaderMainActivity.this.mDisplayedPageRsp.isWholeChapter()) {
                                MgReadSdkReaderMainActivity.this.mDisplayedPageRsp.mergeChapterInfoRsp(chapterInfo);
                                // The page is redrawn only if no other chapter is pending, or if
                                // the pending one is this chapter. This avoids repainting under a
                                // jump in progress.
                                if (MgReadSdkReaderMainActivity.this.mToDisplayChapterID == null || MgReadSdkReaderMainActivity.this.mDisplayedPageRsp.getChapterID().equals(MgReadSdkReaderMainActivity.this.mToDisplayChapterID)) {
                                    MgReadSdkReaderMainActivity.this.refreshByMergeWholeChapter();
                                }
                            }
                            // This runs even when the chapter was already whole, so the next
                            // chapter is still fetched.
                            MgReadSdkReaderMainActivity.this.getNextPreparedChapterInfo();
                        }
                        // mCurrentPageRsp gets every non-next result merged in, whether or not it
                        // matched the displayed chapter.
                        if (MgReadSdkReaderMainActivity.this.mCurrentPageRsp != null) {
                            MgReadSdkReaderMainActivity.this.mCurrentPageRsp.mergeChapterInfoRsp(chapterInfo);
                        }
                    } else {
                        NLog.i("", "zxc:MiguDataCallBack.onGetChapterSuccess() 7");
                        MgReadSdkReaderMainActivity.this.mPreparedDownloadNextChapterRsp = chapterInfo;
                    }
                    NLog.i("", "zxc:MiguDataCallBack.onGetChapterSuccess() 9");
                }
            } else {
                NLog.i("", "zxc:MiguDataCallBack.onGetChapterSuccess() 1");
            }
        }

        @Override
        public void onGetChapterFail(String chapterID, boolean isCurChapter, int currentChapterNum, String failCode) {
            if (!MgReadSdkReaderMainActivity.this.mIsFinished && MgReadSdkReaderMainActivity.this.mMiguBookChapterProvider != null) {
                // Failures for prefetched, non-current chapters are ignored, so a failed prefetch
                // never interrupts reading.
                if (!isCurChapter) {
                    return;
                }
                // The numeric code selects the handling below. The original string is still used
                // for the prompt lookup and the exclusions in the default branch.
                int failCodeValue = StringUtil.parseInt(failCode);
                switch (failCodeValue) {
                    // This code is ignored completely. Dialogs stay up and nothing is rolled back.
                    case -3:
                        return;
                    case -2:
                    case -1:
                        // The same guard is repeated below. A failure matters only when nothing is
                        // on screen yet, or when it is for the awaited chapter while the reader is
                        // in EWaitingData. Any other failure leaves the current page alone.
                        if (MgReadSdkReaderMainActivity.this.mDisplayedPageRsp != null && (MgReadSdkReaderMainActivity.this.mReaderStatus != ReaderStatus.EWaitingData || chapterID == null || !chapterID.equalsIgnoreCase(MgReadSdkReaderMainActivity.this.mToDisplayChapterID))) {
                            return;
                        }
                        MgReadSdkReaderMainActivity.this.dismissDialogs();
                        // The network hint is skipped when the provider is going to ask about
                        // reading local content.
                        if (MgReadSdkReaderMainActivity.this.mMiguBookChapterProvider != null && !MgReadSdkReaderMainActivity.this.mMiguBookChapterProvider.needConfirmReadLocal()) {
                            ToastUtil.showMessage(MgReadSdkReaderMainActivity.this, MgReadSdkReaderMainActivity.this.getString(R.string.network_error_hint));
                        }
                        if (MgReadSdkReaderMainActivity.this.mDisplayedPageRsp == null) {
                            // finish() does not return, so resumeToBakChapter below still runs for
                            // this case.
                            MgReadSdkReaderMainActivity.this.finish();
                        }
                        MgReadSdkReaderMainActivity.this.resumeToBakChapter();
                        return;
                    case 9229:
                        // Both paths return. The toast appears only when the failed chapter is one
                        // the reader is waiting for.
                        if (MgReadSdkReaderMainActivity.this.isWaitingChapter(chapterID)) {
                            ToastUtil.showMessage(MgReadSdkReaderMainActivity.this, MgReadSdkReaderMainActivity.this.getString(R.string.boutique_reserve_failed));
                            return;
                        }
                        return;
                    case -4:
                    // These codes always dismiss dialogs and roll back. No guard is applied and no
                    // message is shown.
                    case 222:
                    case 8001:
                        MgReadSdkReaderMainActivity.this.dismissDialogs();
                        MgReadSdkReaderMainActivity.this.resumeToBakChapter();
                        return;
                    case 2016:
                        // Unlike the other guarded codes, this one does not dismiss dialogs. The
                        // rollback runs first, and the format-error toast plus finish() follow
                        // only when nothing is displayed.
                        if (MgReadSdkReaderMainActivity.this.mDisplayedPageRsp != null && (MgReadSdkReaderMainActivity.this.mToDisplayChapterID == null || !MgReadSdkReaderMainActivity.this.mToDisplayChapterID.equalsIgnoreCase(chapterID) || MgReadSdkReaderMainActivity.this.mReaderStatus != ReaderStatus.EWaitingData)) {
                            return;
                        }
                        MgReadSdkReaderMainActivity.this.resumeToBakChapter();
                        if (MgReadSdkReaderMainActivity.this.mDisplayedPageRsp == null) {
                            ToastUtil.showMessage(MgReadSdkReaderMainActivity.this, MgReadSdkReaderMainActivity.this.getString(R.string.bookreader_format_error));
                            MgReadSdkReaderMainActivity.this.finish();
                            return;
                        }
                        return;
                    case 2049:
                        MgReadSdkReaderMainActivity.this.dismissDialogs();
                        if (MgReadSdkReaderMainActivity.this.mDisplayedPageRsp != null && (MgReadSdkReaderMainActivity.this.mReaderStatus != ReaderStatus.EWaitingData || chapterID == null || !chapterID.equalsIgnoreCase(MgReadSdkReaderMainActivity.this.mToDisplayChapterID))) {
                            return;
                        }
                        // The dialog text comes from the prompt registered for the same code.
                        ConsumeWarningDialog.showDialog(MgReadSdkReaderMainActivity.this, MgReadSdkReaderMainActivity.this.getResources().getString(R.string.consume_warning_title), PromptManager.getInstance().findPromptByCode(2049));
                        return;
                    case 7071:
                        if (MgReadSdkReaderMainActivity.this.mDisplayedPageRsp != null && (MgReadSdkReaderMainActivity.this.mReaderStatus != ReaderStatus.EWaitingData || MgReadSdkReaderMainActivity.this.mToDisplayChapterID == null || !MgReadSdkReaderMainActivity.this.mToDisplayChapterID.equalsIgnoreCase(chapterID))) {
                            return;
                        }
                        MgReadSdkReaderMainActivity.this.dismissDialogs();
                        ToastUtil.showMessage(MgReadSdkReaderMainActivity.this, MgReadSdkReaderMainActivity.this.getString(R.string.network_error_hint));
                        // The activity closes only when there is neither a displayed chapter nor a
                        // backed-up chapter to return to.
                        if (MgReadSdkReaderMainActivity.this.mDisplayedPageRsp == null && MgReadSdkReaderMainActivity.this.mBakDisplayedRsp == null) {
                            MgReadSdkReaderMainActivity.this.finish();
                            return;
                        } else {
                            MgReadSdkReaderMainActivity.this.resumeToBakChapter();
                            return;
                        }
                    case 7187:
                        // Only the dialogs are closed. The page state and the pending jump stay
                        // unchanged.
                        MgReadSdkReaderMainActivity.this.dismissDialogs();
                        return;
                    case 9009:
                        if (MgReadSdkReaderMainActivity.this.mDisplayedPageRsp != null && (MgReadSdkReaderMainActivity.this.mReaderStatus != ReaderStatus.EWaitingData || MgReadSdkReaderMainActivity.this.mToDisplayChapterID == null || !MgReadSdkReaderMainActivity.this.mToDisplayChapterID.equalsIgnoreCase(chapterID))) {
                            return;
                        }
                        // No toast is shown for this code. finish() is followed by the rollback
                        // call.
                        if (MgReadSdkReaderMainActivity.this.mDisplayedPageRsp == null && MgReadSdkReaderMainActivity.this.mBakDisplayedRsp == null) {
                            MgReadSdkReaderMainActivity.this.finish();
                        }
                        MgReadSdkReaderMainActivity.this.resumeToBakChapter();
                        return;
                    default:
                        // Dialogs close before the guard, so even an ignored failure clears the
                        // loading indicator.
                        MgReadSdkReaderMainActivity.this.dismissDialogs();
                        if (MgReadSdkReaderMainActivity.this.mDisplayedPageRsp != null && (MgReadSdkReaderMainActivity.this.mReaderStatus != ReaderStatus.EWaitingData || MgReadSdkReaderMainActivity.this.mToDisplayChapterID == null || !MgReadSdkReaderMainActivity.this.mToDisplayChapterID.equalsIgnoreCase(chapterID))) {
                            return;
                        }
                        // These two codes show no prompt. Every other code shows the prompt found
                        // for it.
                        if (!"-222".equals(failCode) && !"-111".equals(failCode)) {
                            ToastUtil.showMessage(MgReadSdkReaderMainActivity.this, PromptManager.getInstance().findPromptByCode(failCode));
                        }
                        if (MgReadSdkReaderMainActivity.this.mDisplayedPageRsp == null) {
                            MgReadSdkReaderMainActivity.this.finish();
                            return;
                        } else {
                            MgReadSdkReaderMainActivity.this.resumeToBakChapter();
                            return;
                        }
                }
            }
        }
    };
}
