package com.obletec.sdk.migureader;

import android.util.Log;

import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.dialog.ProgressAlertDialog;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.mgreadsdkbase.utils.BitmapUtil;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.sdk.migureader.bookmark.BookMarksProcessor;
import com.obletec.sdk.migureader.bookmark.UserBookMarksManager;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.config.ButtonType;
import com.obletec.sdk.migureader.data.BookChapterCache;
import com.obletec.sdk.migureader.data.MiguBookChapterProvider;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp_PageInfo;
import com.obletec.sdk.migureader.page.MebAndOnlinePageDataProvider;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager;
import com.obletec.sdk.migureader.pageflip.PageFlipWidget;
import com.obletec.sdk.migureader.ui.ContentDisplayView;
import com.obletec.sdk.migureader.ui.ProgressView;
import com.obletec.sdk.migureader.ui.PullAddBookMarkView;
import com.obletec.sdk.migureader.ui.ToolBar;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListViewBook;
import com.neusoft.html.LayoutView;
import com.neusoft.reader.page.HtmlModel;

public class MgReadSdkReaderMainActivity extends MiguReadBaseActivity
        implements MiguBookChapterProvider.MiguReaderSupport, ChapterListViewBook.ContentCallBack {

    /** 阅读器逻辑状态*/
    enum ReaderStatus {
        EInit, // 初始化
        EWaitingData, // 等待数据回来
        EIdle, // 空闲等待，阅读一页
        EStop // 停掉阅读器
    }

    // 阅读屏幕显示区域
    private ContentDisplayView mCntDisplayView;

    // 精准阅读解析库
    private LayoutView mLayoutView;

    // 页面信息生成器，得到页面信息用以显示
    private MebAndOnlinePageDataProvider mPageDataProvider; // 生成页面对象

    // 阅读器滑动控制器
    private PageFlipWidget mPageFlipWidget;

    // 拖拽添加书签view
    private PullAddBookMarkView mPullAddBookMarkView;

    private int mPageFlipMode;

    private ChapterInfo2Rsp mCurrentPageRsp; // 确保获取内容对应的chapterInfo

    private PageInfo mScreenDataPageInfo; // 显示页面对应的pageInfo

    // 书签处理模块
    private BookMarksProcessor mBookMarksProcessor;

    private ProgressView mProgressView;

    private ChapterListViewBook mChapterListView;
    
    public ToolBar mToolBar;

    // 上一次显示的chapterinfo, 用于确定position已阅读时是否需要刷新数据
    private ChapterInfo2Rsp mDisplayedPageRsp;

    private PageInfo mTmpPageInfo;

    private Boolean mIsCoverExist = false;

    private String mBookCoverPath = null;

    private boolean mIsStartedRead = false;
        
    private String mContentID = null;

    private String mFascicleID = null;

    private String mBookName = null;

    /**
     * 预取下一章节信息
     * */
    private ChapterInfo2Rsp mPreparedDownloadNextChapterRsp = null;

    private ChapterInfo2Rsp mCachedPrevChapterRsp = null;
    private ChapterInfo2Rsp mCachedNextChapterRsp = null;

    // 下一要显示的ChapterID、position、charopffset
    private String mToDisplayChapterID = null;

    private int mToDisplayPageIndex = 0;

    private int mCharacterOffset = 0;

    private int mReadDirection = 1;

    private boolean mNeedTransformInitOffset = false;

    /**
     * 章节合并为全文后刷新显示的标志
    */
    private boolean mRefreshByMergeWholeChapter = false;

    private MiguBookChapterProvider mMiguBookChapterProvider = null;

    private ProgressAlertDialog mLoadingDialog = null;

    // 区分翻页由哪里触发引起
    private ButtonType mPageChangedByAct = null;

    // 底层静默重试计数
    private int mChapterInfo2RetryCount = 0;
    
    ReaderStatus mReaderStatus = ReaderStatus.EInit;
    private PageBitmapManager.PageIndex mPageIndex = PageBitmapManager.PageIndex.CUR_PAGE;

    boolean bIsStartOrEndOfBook;

    // 恢复到前一章
    private boolean previousDataPage() {
        if (mDisplayedPageRsp != null && mDisplayedPageRsp.pageOrder >= 0) {
            // On the first page, index and offset are both set to -1 before moving back a chapter.
            // Only this path returns that call's result; the others return false.
            if (mDisplayedPageRsp.pageOrder == 0) {
                mToDisplayPageIndex = -1;
                mCharacterOffset = -1;
                return gotoPrevChapter();
            }
            mToDisplayChapterID = mDisplayedPageRsp.getChapterID();
            mToDisplayPageIndex = mDisplayedPageRsp.pageOrder - 1;
            // -1 offset means the page is picked by index, not by character.
            mCharacterOffset = -1;
            mCurrentPageRsp = mDisplayedPageRsp;
            mNeedTransformInitOffset = false;
            if (mCurrentPageRsp.isContainPageContent(mToDisplayPageIndex)) {
                sinkOnlineData();
            } else {
                // isForward is false: the missing page lies behind the current one.
                getChapterData(false, false, true, false); 
            }
        } else {
            NLog.e("ReaderMainActivity", "BookReader.previousPage() error called");
        }
        return false;
    }

    public void nextPage() {
        if (mPageDataProvider == null) {
            return;
        }
        
        // Ads are removed for this page only when the chapter has ads and TTS is playing.
        mPageDataProvider.setForceRemoveAD(mPageDataProvider.isReadChapterWithAd()  && isTTSPlaying());
        
        if (mScreenDataPageInfo != null) {
            if (mScreenDataPageInfo.isCoverPage()) {
                mScreenDataPageInfo.clear();
                if(mPageFlipWidget != null){
                    mPageFlipWidget.setFlipFooterEnable(false);
                }
            }
            
            // A page with a guest mask ends reading of this chapter, so the next chapter is opened
            // directly.
            if (mScreenDataPageInfo.hasGuestMask()) {
                gotoNextChapter();
                return;
            }
        }
        mReadDirection = 1;
        PageInfo pageInfo = mPageDataProvider.nextPage();
        // bIsStartOrEndOfBook is only updated in the two fallback branches; with a ready page it
        // keeps its last value.
        if (pageInfo != null) {// 使用预存页面
            mScreenDataPageInfo = pageInfo;
            showScreenPageContent();
        } else if (mScreenDataPageInfo != null && mScreenDataPageInfo.isFromWholeChapter()) {
            bIsStartOrEndOfBook = gotoNextChapter();
        } else {
            bIsStartOrEndOfBook = nextDataPage();
        }
    }

    /**
     * 下一页数据流程入口
     *
     */
    private boolean nextDataPage() {
        if (mDisplayedPageRsp == null) {
            NLog.e("ReaderMainActivity", "BookReader.nextPage() error called");
        } else if (mDisplayedPageRsp.pageOrder >= mDisplayedPageRsp.getTotalPage() - 1) { // 需要获取下一章
        	return gotoNextChapter();
        } else {
            // 获取下一页内容
            mToDisplayChapterID = mDisplayedPageRsp.getChapterID();
            mToDisplayPageIndex = mDisplayedPageRsp.pageOrder + 1;
            // Offset comes from the chapter's page table, so the next page starts where it should.
            mCharacterOffset = mDisplayedPageRsp.getPageOffset(mToDisplayPageIndex);                
            mCurrentPageRsp = mDisplayedPageRsp;
            mNeedTransformInitOffset = false;
            if (mCurrentPageRsp.isContainPageContent(mToDisplayPageIndex)) {
                sinkOnlineData();
            } else {
                getChapterData(true, false, true, false);   
            }
        }
        return false;
    }

    private void changeFlipMode(int mode) {
        if (mPageFlipMode != mode) {
            // Leaving mode 4 first ends the running flip without committing it and refreshes the
            // bookmark view.
            if (mPageFlipMode == 4) {
                mPageFlipObserver.flipFinished(mPageIndex, false, null);
                setBookMarkView();
            }

            setPageFlipMode(mode);
            mCntDisplayView.setBackGround(mCntDisplayView.mTheme);
            mChapterListView.setBackGround(mCntDisplayView.mTheme);
            // The current page is redrawn and the next pre-drawn so both bitmaps match the new
            // mode.
            mCntDisplayView.drawCurPageBitmap(PageBitmapManager.getInstance()
                    .getPageBitmap(PageBitmapManager.PageIndex.CUR_PAGE), true);
            preDrawNextPage(true);
        }
    }

    private void setPageFlipMode(int mode) {
        mPageFlipMode = mode;
        mCntDisplayView.setPageFlipMode(mPageFlipMode);

        if (mPullAddBookMarkView != null) {
            // Pull-to-bookmark is blocked in mode 4, during auto flip, with no page, and on cover,
            // ad or media pages.
            mPullAddBookMarkView.setPullForbidden(mPageFlipMode == 4
                    || mPageFlipWidget.isAutoFlipping() || mScreenDataPageInfo == null
                    || mScreenDataPageInfo.isCoverPage() || mScreenDataPageInfo.isADPage() 
                    || mScreenDataPageInfo.isMediaPage());
        }
    }

    private void updateOtherView() {
        // 章节列表尚未初始化时，需要去请求章节列表
        if (mChapterListView != null && !mChapterListView.isBookInited()) {
            startChapterListActivity();
        }        
      
        // The bookmark processor is created once, only when the content ID is known.
        if (mContentID != null && mBookMarksProcessor == null) {
            mBookMarksProcessor = UserBookMarksManager.getInstance().getBookMarksProcessor(mContentID);
            mBookMarksProcessor.setDataLoaderObserver(mBookMarkDataLoaderObserver);
            mBookMarksProcessor.start(true);
        }

        // && binds tighter than ||, so this reads as (not mode 4 and not auto-flipping) or showing
        // the current page. Only a flip still running in mode 4 or auto mode keeps the pending
        // page, and then the bookmark mark shows if either that page or the screen page has one.
        if (4 != mPageFlipMode && !mPageFlipWidget.isAutoFlipping()
                || mPageIndex == PageBitmapManager.PageIndex.CUR_PAGE) {
            setBookMarkView();
            mTmpPageInfo = null;
        } else {
            setBookMarkView(isBookmarkAddedToPage(mTmpPageInfo) || isBookmarkAddedToPage(mScreenDataPageInfo));
        }

        // 尝试后台获取全部章节列表
        if (mChapterListView != null && mChapterListView.needFectChapters()) {
            mChapterListView.fetchChaptersBackground();
        }
        if (mProgressView != null && mToolBar != null
                && mToolBar.isPopupShowing() && mToolBar.getCurPopupTag() == ButtonType.PROGRESSBUTTON) {
            mProgressView.updateCurProgress(mScreenDataPageInfo, mDisplayedPageRsp, true,false);
            if (mToolBar != null && mProgressView.isPopShowing()) {
            	mToolBar.showChapterPop();
            }
            // A seek enables the reset button; previous, next or reset disables it. Either way the
            // trigger is consumed.
            if ( mPageChangedByAct != null) {
                switch (mPageChangedByAct) {
                  
                case SEEKBAR:
                    mPageChangedByAct = null;
                    mProgressView.setRestButtonEnabled(true);
                    break;
                case PREBUTTON:
                case NEXTBUTTON:
                case RESETBUTTON:
                    mPageChangedByAct = null;
                    mProgressView.setRestButtonEnabled(false);
                    break;
                default:
                    break;
                }
            }
        }

        // 更新章节列表中的当前阅读章节
        if (mChapterListView != null && mDisplayedPageRsp != null) {
            mChapterListView.setReadingChapter(mDisplayedPageRsp.getChapterID(), mDisplayedPageRsp.orderNum);
        }
    }

    private void preDrawNextPage(boolean redraw) {
        // Cover and ad pages get no next-page pre-draw.
        if (mScreenDataPageInfo != null && !mScreenDataPageInfo.isCoverPage() && !mScreenDataPageInfo.isADPage()) {
            if (mPageDataProvider != null && PageBitmapManager.getInstance() != null && mCntDisplayView != null) {
                PageInfo nextPageInfo = null;
                // 预绘制下一页
                if (mScreenDataPageInfo.hasGuestMask()) {
                    nextPageInfo = layoutNextDataPageOrChapter();
                } else {
                    nextPageInfo = mPageDataProvider.preLayoutNextPage(mScreenDataPageInfo);                
                    if (nextPageInfo == null) {
                        nextPageInfo = layoutNextDataPageOrChapter();
                    }
                }
                mCntDisplayView.drawPageBitmap(PageBitmapManager.getInstance()
                        .getPageBitmap(PageBitmapManager.PageIndex.NEXT_PAGE), nextPageInfo, redraw);
            }
        }
    }
  

    private PageInfo layoutNextDataPageOrChapter() {
        if (mPageDataProvider == null || mDisplayedPageRsp == null) {
            return null;
        }

        PageInfo pageInfo = null;
        boolean needLayoutNextChapter = true;
        // A page from a merged whole chapter has no further split pages, so layout goes straight
        // to the next chapter.
        if (mScreenDataPageInfo == null || !mScreenDataPageInfo.isFromWholeChapter()) {
            // The next page of this chapter, e.g. pageOrder 2 gives page 3.
            int pageIndex = mDisplayedPageRsp.pageOrder + 1;
            if (mDisplayedPageRsp.isContainPageContent(pageIndex)) {
                needLayoutNextChapter = false;
                ChapterInfo2Rsp_PageInfo rspPageInfo = mDisplayedPageRsp.parsePage(mCntDisplayView.getLayoutLibrary(), pageIndex, this);
                if (rspPageInfo != null) {
                    HtmlModel htmlModel = rspPageInfo.getHtmlModel();
                    if (htmlModel != null) {
                        mPageDataProvider.loadImages(mDisplayedPageRsp.getChapterID(), 
                                rspPageInfo.getChapterPath(), htmlModel, mImageFetcherListener);
                        pageInfo = mPageDataProvider.prelayoutChapterRspPage(mDisplayedPageRsp, pageIndex);
                    }
                }
            } else if (pageIndex < mDisplayedPageRsp.getTotalPage()) {
                // 本章还有未加载的页面，不预排下一章
                needLayoutNextChapter = false;
            }
        }
        // The cached next chapter wins over the prepared one. If neither exists, null is returned
        // and the next-chapter step fetches content itself.
        if (needLayoutNextChapter && (mCachedNextChapterRsp != null || mPreparedDownloadNextChapterRsp != null)) {
            // 只计算下一章有缓存的情况，否则，进入下一章判断中会再去获取内容
            ChapterInfo2Rsp nextChapterRsp = mCachedNextChapterRsp != null ? mCachedNextChapterRsp
                    : mPreparedDownloadNextChapterRsp;
            String mNextChapterID = mDisplayedPageRsp.getNextChapterID();
            // The next chapter ID is compared ignoring case; if it does not match the cached
            // chapter, nothing is pre-laid out.
            if (mNextChapterID != null && mNextChapterID.equalsIgnoreCase(nextChapterRsp.getChapterID())) {
                if (nextChapterRsp.isWholeChapter()) {
                    nextChapterRsp.mergeWholeChapter(mLayoutView);
                    HtmlModel htmlModel = nextChapterRsp.getWholeChapterHtmlModel();
                    if (htmlModel != null) {
                        ChapterInfo2Rsp_PageInfo rspPageInfo = nextChapterRsp.getSpecialPageInfo(0);
                        // A whole chapter with no page 0 info is logged, and images still load
                        // with an empty chapter path.
                        if (rspPageInfo == null) {
                        	String errorTag=ModuleNum.BOOK_READER+(ModuleNum.EXCEPTION_CODE_BASE_30000+8);
                        	String errorMessage="BookReader.layoutNextDataPageOrChapter() needLayoutNextChapter and pageInfo is null: chapterID="+mNextChapterID+", chapterName = " + nextChapterRsp.getChapterName() 
                        			+ ", contentId = " + mContentID + ", bookName = " + mBookName+"mCachedNextChapterRsp == "+mCachedNextChapterRsp;
                        	CMTrackLog.getInstance().eMsgLog(errorTag, errorMessage);
                            mPageDataProvider.loadImages(nextChapterRsp.getChapterID(), "", htmlModel,
                                    mImageFetcherListener);
                        } else {
                            mPageDataProvider.loadImages(nextChapterRsp.getChapterID(),
                                    rspPageInfo.getChapterPath(), htmlModel, mImageFetcherListener);
                        }
                        pageInfo = mPageDataProvider.prelayoutWholeChapterPage(nextChapterRsp, htmlModel);
                    }
                } else {
                    ChapterInfo2Rsp_PageInfo rspPageInfo = nextChapterRsp.parsePage(mCntDisplayView.getLayoutLibrary(), 0, this);
                    if (rspPageInfo != null) {
                        HtmlModel htmlModel = rspPageInfo.getHtmlModel();
                        if (htmlModel != null) {
                            mPageDataProvider.loadImages(nextChapterRsp.getChapterID(),
                                    rspPageInfo.getChapterPath(), htmlModel, mImageFetcherListener);
                            pageInfo = mPageDataProvider.prelayoutChapterRspPage(nextChapterRsp, 0);
                        }
                    }
                }
            }
        }
        return pageInfo;
    }
	
    /**
     * 预加载当前章节剩余页面
     * */
    private void getNextPreparedPageInfo() {
    	if (mMiguBookChapterProvider != null) {
    		mMiguBookChapterProvider.preloadCurChapterRemainPage(mDisplayedPageRsp);
    	}
    }
    
    /**
     * 获取下一章节信息
     * */
    private void getNextPreparedChapterInfo() {
    	//判断预加载下一章
        if (mDisplayedPageRsp.isBought && mDisplayedPageRsp.getNextChapterID() != null
				&& !mDisplayedPageRsp.getNextChapterID().equals(mToDisplayChapterID)) {
        	// Skips a preload when the same chapter is already prepared.
        	if (mPreparedDownloadNextChapterRsp == null || 
        			!mDisplayedPageRsp.getNextChapterID().equals(mPreparedDownloadNextChapterRsp.getChapterID())) {
    			mMiguBookChapterProvider.preloadNextChapter(mDisplayedPageRsp);
        	}
        }
    }
    
    /**
     * 通过getCurChapter请求数据
     */
    private void getChapterData(boolean isForward, boolean tryPreloadNext, boolean showLoading, boolean isRetry) {
        Log.e("ReaderMainActivity", "getChapterData 0: mMiguBookChapterProvider=" + mMiguBookChapterProvider);
        if (mMiguBookChapterProvider == null) {
        	Log.e("ReaderMainActivity", "getChapterData 1");
        	return;
        }
        //显示进度条
        if (showLoading) {
            showLoadingDialog();
        }
        
        // The retry count grows only on retries; any new request resets it to 0.
        if (isRetry) {
        	mChapterInfo2RetryCount++;
        } else {
        	mChapterInfo2RetryCount = 0;
        }
        
        // The status is set before the request is issued.
        mReaderStatus = ReaderStatus.EWaitingData;
        
        mMiguBookChapterProvider.getCurChapter(mToDisplayChapterID, mToDisplayPageIndex, mCharacterOffset,
                isForward, tryPreloadNext);
    }
    
    public void onExitFromReader() {
    	finish();
    }

    /**
     * 章节合并为全文后，按全文重新显示当前页
     */
    private void refreshByMergeWholeChapter() {
        if (mDisplayedPageRsp == null) {
            return;
        }
        // Runs only when the chapter has become whole while the screen still shows a split page.
        // The current layout offset keeps the same text in view.
        if (mDisplayedPageRsp.isWholeChapter() && mScreenDataPageInfo != null
                && !mScreenDataPageInfo.isFromWholeChapter()) {
            // 重新定位到当前页
            mReadDirection = 1;
            mToDisplayPageIndex = mDisplayedPageRsp.pageOrder;
            mCharacterOffset = getPageCurrentLayoutOffset();
            mNeedTransformInitOffset = false;
            mCurrentPageRsp = mDisplayedPageRsp;
            mReaderStatus = ReaderStatus.EWaitingData;
            // The flag is true only for the duration of this synchronous sinkOnlineData call and
            // is cleared right after.
            mRefreshByMergeWholeChapter = true;
            sinkOnlineData();
            mRefreshByMergeWholeChapter = false;
        }
    }
    
    private int getPageCurrentLayoutOffset() {
        if (mScreenDataPageInfo != null && mScreenDataPageInfo.getOffset() != null) {
           return mScreenDataPageInfo.getOffset().getLayoutOffset(); 
        } else {
            // 0 when there is no page or no offset, which places reading at the chapter start.
            return 0;
        }
    }

    private void initPageDataProvider() {
        // The old provider is cleared before being replaced.
        if (mPageDataProvider != null) {
            mPageDataProvider.clear();
            mPageDataProvider = null;
        }
        mPageDataProvider = new MebAndOnlinePageDataProvider(this);
        // 夜间模式反色，否则恢复字体颜色
        if (MgReadSdkPreference.getNightTheme()) {
            mPageDataProvider.reverseColor();
        } else {
            mPageDataProvider.resetFontColor();
        }
    }

    private void judgeOnline() {
        // 无网络且在线书章节未缓存时无法阅读
        if (!mIsStartedRead && !NetState.getInstance().isNetWorkConnected()
                && (mMiguBookChapterProvider == null || mMiguBookChapterProvider.isOnlineBook())
                && !BookChapterCache.isChapterExist(mContentID, mToDisplayChapterID)) {
            ToastUtil.showMessage(this, R.string.network_error_hint, 0);
            finish();
            return;
        }
        String bookCoverPath = BitmapUtil.getBookCoverPath(mContentID);
        NLog.i("ReaderMainActivity", "judgeOnline 1 -- coverPath: " + bookCoverPath);
        // The cover flag is only ever set true here, never reset.
        if (BitmapUtil.bookCoverExists(bookCoverPath)) {
            mIsCoverExist = true;
            mBookCoverPath = bookCoverPath;
            NLog.i("ReaderMainActivity", "judgeOnline 2 -- coverPath: " + bookCoverPath);
        }
        startDataFetching();
    }
    
    private void startDataFetching() {
        Log.e("ReaderMainActivity", "startDataFetching 0");
        // 以防万一
        if (mCharacterOffset >= 0 && mDisplayedPageRsp != null
                && mDisplayedPageRsp.getChapterID().equals(mToDisplayChapterID)) {
            // 当前章节已有该页内容时，直接传递数据
            int index = mDisplayedPageRsp.getPageIndexByCharacterOffset(mCharacterOffset);
            if (index >= 0 && mDisplayedPageRsp.isContainPageContent(index)) {
                // 当前章节存在，显示即可
                mCurrentPageRsp = mDisplayedPageRsp;
                sinkOnlineData();
                Log.e("ReaderMainActivity", "startDataFetching 1");
                return;
            }
        }
        // 检查下一章节
        if (mPreparedDownloadNextChapterRsp != null
                && mPreparedDownloadNextChapterRsp.getChapterID().equals(mToDisplayChapterID)) {
            // 当前章节存在，显示即可
            int index = mPreparedDownloadNextChapterRsp.getPageIndexByCharacterOffset(mCharacterOffset);
            if (index >= 0 && mPreparedDownloadNextChapterRsp.isContainPageContent(index)) {
                mCurrentPageRsp = mPreparedDownloadNextChapterRsp;
                mPreparedDownloadNextChapterRsp = null;
                sinkOnlineData();
                Log.e("ReaderMainActivity", "startDataFetching 2");
                return;
            }
        }

        if (mCachedPrevChapterRsp != null && mToDisplayChapterID != null
                && mToDisplayChapterID.equals(mCachedPrevChapterRsp.getChapterID())) {
            // 前章节判断
            int index = mCachedPrevChapterRsp.getPageIndexByCharacterOffset(mCharacterOffset);
            if (index >= 0 && mCachedPrevChapterRsp.isContainPageContent(index)) {
                mCurrentPageRsp = mCachedPrevChapterRsp;
                mPreparedDownloadNextChapterRsp = null;
                sinkOnlineData();
                Log.e("ReaderMainActivity", "startDataFetching 3");
                return;
            }
        }

        // Dereferences the chapter provider without a null check, so it must be set before this
        // runs. On a first open of an online book with no chapter and no fascicle ID, the reader
        // closes.
        if (mMiguBookChapterProvider.isOnlineBook() && mToDisplayChapterID == null && mFascicleID == null
                && mIsStartedRead == false) {
            ToastUtil.showMessage(this, getResources().getString(R.string.mg_read_sdk_reader_book_can_not_be_opened));
            finish();
            return;
        }

        // 标记位不处理
        mToDisplayPageIndex = -2;

        // A negative offset such as the -1 from paging backwards is clamped to 0 here; e.g. -1
        // becomes 0.
        mCharacterOffset = mCharacterOffset < 0 ? 0 : mCharacterOffset;
        Log.e("ReaderMainActivity", "startDataFetching 4");
        // The loading dialog is shown only when a dialog already exists and a page is on screen.
        getChapterData(true, true, mLoadingDialog != null && mScreenDataPageInfo != null, false);
    }
}
