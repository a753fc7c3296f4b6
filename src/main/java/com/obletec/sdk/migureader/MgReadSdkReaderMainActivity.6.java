package com.obletec.sdk.migureader;

import android.view.View;
import android.view.WindowManager;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.entity.SystemBookmark;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.dialog.ProgressAlertDialog;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.sdk.migureader.compose.CoverPageInfo;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.config.ButtonType;
import com.obletec.sdk.migureader.data.MiguBookChapterProvider;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.model.ChapterListRsp_ChapterInfo;
import com.obletec.sdk.migureader.page.MebAndOnlinePageDataProvider;
import com.obletec.sdk.migureader.page.PageContentManager;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager;
import com.obletec.sdk.migureader.pageflip.PageFlipWidget;
import com.obletec.sdk.migureader.ui.BookLoadingAnimationLayout;
import com.obletec.sdk.migureader.ui.ContentDisplayView;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListViewBook;
import com.obletec.sdk.migureader.utils.NavigationBarUtil;
import com.obletec.sdk.migureader.utils.SourceType;
import com.obletec.sdk.web.config.BUrlUtil;
import java.util.List;

/**
 * 咪咕阅读SDK阅读主界面
 */
public class MgReadSdkReaderMainActivity extends MiguReadBaseActivity implements MiguBookChapterProvider.MiguReaderSupport, ChapterListViewBook.ContentCallBack {
    /** 是否已到书的开头或结尾 */
    boolean bIsStartOrEndOfBook;

    /** 当前显示的章节页面相关信息 */
    private ChapterInfo2Rsp mDisplayedPageRsp = null;

    /** 备份的章节页面信息 */
    private ChapterInfo2Rsp mBakDisplayedRsp;
    /** 当前页面的的相关信息 */
    private ChapterInfo2Rsp mCurrentPageRsp = null;

    /**
     * 缓存的当前屏数据信息
     */
    private PageInfo mScreenDataPageInfo;

    /** 自定义View，展示在PageFlipWidget里 */
    private ContentDisplayView mCntDisplayView;

    private boolean mIsFinished;

    /** 页面数据提供者 */
    private MebAndOnlinePageDataProvider mPageDataProvider;
    /** 封面是否存在 */
    private Boolean mIsCoverExist = false;
    /** 封面页本地保存路径 */
    private String mBookCoverPath = null;

    /** 是否已经开始阅读 */
    private boolean mIsStartedRead = false;

    /** 书籍大logo */
    private String mBigLogo = null;
    /** 书籍小logo */
    private String mSmallLogo = null;
    /** 书籍ID */
    private String mContentID = null;
    /** 书籍名称 */
    private String mBookName = null;
    /** 作者 */
    private String mAuthorName = null;

    /** 预先下载的下一章信息 */
    private ChapterInfo2Rsp mPreparedDownloadNextChapterRsp = null;
    /** 缓存的上一章信息，用于翻页时使用 */
    private ChapterInfo2Rsp mCachedPrevChapterRsp = null;
    /** 缓存的下一章信息，用于翻页时使用 */
    private ChapterInfo2Rsp mCachedNextChapterRsp = null;

    /** 书总章节数 */
    private int mTotalRecordCount;

    /** 当前页面需要显示的ChapterID */
    private String mToDisplayChapterID = null;
    /** 页码 */
    private int mToDisplayPageIndex = 0;
    /** 字符偏移量 */
    private int mCharacterOffset = 0;
    /** 翻页方向：1 向后，2 向前 */
    private int mReadDirection = 1;
    /** 请求章节内容的网络接口对象 */
    private MiguBookChapterProvider mMiguBookChapterProvider = null;
    /** 取下一章内容标识 */
    private boolean mIsNextChapterAction = false;

    /** 导读View */
    private BookLoadingAnimationLayout mGuideView = null;
    /** 导读页是否已消失 */
    private boolean isGuideViewDismiss = true;
    /** loading菊花 */
    private ProgressAlertDialog mLoadingDialog = null;
    /** LoadingDialog 的系统UI显示状态 */
    private int mLoadingDialogDefaultSystemUIVisibility = 0;

    /** 等待显示下一章 */
    private boolean mIsWaitingNextChapter = false;
    /** 等待显示前一章 */
    private boolean mIsWaitingPreChapter = false;

    /** 显示上一页，下一页的Dialog恢复处理 */
    private ButtonType mPageChangedByAct = null;

    /** ChapterListView对象 */
    private ChapterListViewBook mChapterListView;

    /** 当前解析的是目录中的第几个章节，为了支持同一章出现多次的情况 */
    private int mCurrentChapterNum = 0;

    /** 内存中缓存的数据，需要显示更新的对象标识 */
    private PageBitmapManager.PageIndex mPageIndex = PageBitmapManager.PageIndex.CUR_PAGE;

    private PageFlipWidget mPageFlipWidget;

    /** 章节目录信息列表 */
    private List<ChapterListRsp_ChapterInfo> mChapterInfoList;

    /** 横竖屏切换时，更新页面的标识 */
    private boolean mIsScreenChanged = false;

    /**
     * 根据当前阅读的页面信息更新全书阅读进度
     *
     * @param info
     *            已经整理好页面数据
     * @param mCurrentChapterNum
     *            当前页面所在章节的章节数
     * @param skipChapterListReload
     *            找不到章节时不重新加载目录
     */
    public void calculatePercentInBook(PageInfo info, int mCurrentChapterNum, boolean skipChapterListReload) {
        // mCurrentChapterNum counts from 1, while the list index counts from 0.
        int chapterIndex = mCurrentChapterNum - 1;
        String complexChapterName = info.getChapterName();
        if (mChapterInfoList != null) {
            ChapterListRsp_ChapterInfo chapterInfo = findChapterInfo(info.getChapterId(), chapterIndex);
            if (chapterInfo != null) {
                float percent = info.getPercentInChapter();
                if (info.isChapterEnd()) {
                    if (mChapterInfoList.indexOf(chapterInfo) == mChapterInfoList.size() - 1) {
                        // 已到书尾了，百分比设为100%
                        percent = 100;
                    }
                }

                // Worked example: with 10 chapters, index 4 at 50% in the chapter gives (400 + 50)
                // / 10 = 45%. The last chapter at its end becomes (900 + 100) / 10 = 100%.
                info.setPercentInBook(((mChapterInfoList.indexOf(chapterInfo) * 100 + percent) / mTotalRecordCount));

                String catalogIndex = chapterInfo.getCatalogIndex();
                String catalogName = chapterInfo.getCatalogName();
                // The catalog prefix is added only when the chapter name does not already contain
                // the catalog name. A null catalog name always gets the prefix.
                if (catalogIndex != null && complexChapterName != null) {
                    if (catalogName == null || !complexChapterName.contains(catalogName)) {
                        complexChapterName = getResources().getString(R.string.bookreader_catalog_name) + catalogIndex + " " + complexChapterName;
                    }
                }
            } else if (!skipChapterListReload && mChapterListView != null) {
                if (mChapterListView.isChapterOnline()) {
                    mChapterListView.getRemainChapterList();
                } else {
                    mChapterListView.reloadDataOnline(false);
                }
            }
        }
        // Set on every call. When no catalog entry matches, the name from the page is used
        // unchanged.
        info.mComplexChapterName = complexChapterName;
    }

    /**
     * 查找章节信息，优先按索引匹配
     */
    private ChapterListRsp_ChapterInfo findChapterInfo(String chapterId, int currentChapterIndex) {
        // When the index is at or beyond the list size, null is returned without the ID scan. A
        // negative index skips the direct lookup and goes straight to the scan.
        if (chapterId != null && mChapterInfoList != null && mChapterInfoList.size() > currentChapterIndex) {
            ChapterListRsp_ChapterInfo chapterInfo = null;
            if (currentChapterIndex >= 0) {
                chapterInfo = mChapterInfoList.get(currentChapterIndex);
            }
            // The direct index is tried first so that a chapter ID listed more than once resolves
            // to the occurrence being read. The scan returns the first match.
            if (chapterInfo != null && chapterId.equals(chapterInfo.getChapterID())) {
                return chapterInfo;
            }
            for (ChapterListRsp_ChapterInfo info : mChapterInfoList) {
                if (chapterId.equals(info.getChapterID())) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * 添加系统书签
     */
    private void addSystemBookMark(boolean qingyunBookMark) {
        ChapterInfo2Rsp bookmarkRsp = mDisplayedPageRsp;
        if (bookmarkRsp == null) {
            return;
        }
        // Each content ID keeps one system bookmark: an existing one is updated, otherwise a new
        // one is inserted.
        SystemBookmark existingBook = MiguModuleServiceManager.querySystemBookMarkUniqueByContentId(mContentID);
        SystemBookmark book = existingBook;
        if (book == null) {
            book = new SystemBookmark();
        }
        String chapterId = bookmarkRsp.getChapterID();
        String chapterName = bookmarkRsp.getChapterName();
        String readProgress = bookmarkRsp.getChapterName();
        String bookLevel = bookmarkRsp.getBookLevel();
        // Readers who are not logged in are stored under the fixed user ID "00001".
        String userId = MiguModuleServiceManager.isLogin() ? LoginPreferences.getUserID() : "00001";
        // Only non-null values are written, so an existing bookmark keeps its older values for
        // missing fields.
        if (mAuthorName != null) {
            book.setAuthorName(mAuthorName);
        }
        if (mBigLogo != null) {
            book.setBigLogo(mBigLogo);
        }
        if (chapterId != null) {
            book.setChapterId(chapterId);
        }
        if (chapterName != null) {
            // Single quotes in names are escaped through StringUtil.InsertEscChar before storage.
            book.setChapterName(StringUtil.InsertEscChar(chapterName, '\''));
        }
        book.setContentId(mContentID);
        if (mBookName != null) {
            book.setContentName(StringUtil.InsertEscChar(mBookName, '\''));
        }

        book.setContentType("1");
        book.setIsUpdate("0");
        book.setPosition(getPageCurrentOffset());
        if (readProgress != null) {
            book.setReadProgress(readProgress);
        }
        if (mSmallLogo != null) {
            book.setSmallLogo(mSmallLogo);
        }
        if (bookLevel != null) {
            book.setBookLevel(bookLevel);
        }
        // The current time is stored as the update order, most likely so the most recent bookmark
        // sorts first.
        book.setUpdateOrder(System.currentTimeMillis());
        book.setUser(userId);
        if (existingBook == null) {
            MiguModuleServiceManager.insertSysBookMark(book, 0, -2);
        } else {
            MiguModuleServiceManager.updateSysBookMark(book);
        }
    }

    /**
     * 更新当前屏数据
     */
    private void resetLayoutParamsRefresh() {
        // Does nothing once the activity has finished. The screen is redrawn only after reading
        // has started.
        if (mIsFinished) {
            return;
        }
        mIsScreenChanged = false;
        if (mIsStartedRead) {
            refreshCurrentScreen();
        }
    }

    /**
     * 更新当前屏数据
     */
    private void refreshCurrentScreen() {
        if (mPageFlipWidget != null) {
            // The flip animation is stopped first so it does not keep drawing bitmaps about to be
            // relaid out.
            mPageFlipWidget.abortFlipAnim();
        }
        if (mPageDataProvider != null) {
            // Every chapter held in memory is marked stale so each one is paginated again with the
            // new layout.
            dirtyLayoutedPages();
            // Cover and ad pages are not repaginated. Caches are cleared and the stored bitmaps
            // are redrawn instead.
            if (mScreenDataPageInfo != null && (mScreenDataPageInfo.isCoverPage() || mScreenDataPageInfo.isADPage())) {
                mPageDataProvider.clearPageCaches();
                if (mScreenDataPageInfo.isADPage() && mPageDataProvider.nextPageOnlyCache() != null) {
                    // 广告页且下一页已缓存时，重置特殊页偏移
                    mPageDataProvider.setSpecialPageOffset(0, 0);
                }
                reShowScreenPageContent();
                return;
            }
            mScreenDataPageInfo = mPageDataProvider.refreshCurPage();
            mPageDataProvider.clearNextDocPageInfo();
            showScreenPageContent();
            // Prepares the next page so the next flip does not wait on layout.
            preDrawNextPage(true);
        }
    }

    /**
     * 将页面信息置为过期
     */
    private void dirtyLayoutedPages() {
        if (mCurrentPageRsp != null) {
            mCurrentPageRsp.dirtyHtmlModelPages(false);
        }
        if (mDisplayedPageRsp != null) {
            mDisplayedPageRsp.dirtyHtmlModelPages(false);
        }
        if (mBakDisplayedRsp != null) {
            mBakDisplayedRsp.dirtyHtmlModelPages(false);
        }
        if (mPreparedDownloadNextChapterRsp != null) {
            mPreparedDownloadNextChapterRsp.dirtyHtmlModelPages(false);
        }
        if (mCachedPrevChapterRsp != null) {
            mCachedPrevChapterRsp.dirtyHtmlModelPages(false);
        }
        if (mCachedNextChapterRsp != null) {
            mCachedNextChapterRsp.dirtyHtmlModelPages(false);
        }
    }

    /**
     * 将内存中缓存的当前屏数据进行绘制，并显示
     */
    private void reShowScreenPageContent() {
        try {
            PageBitmapManager.PageBitmap dataPage = PageBitmapManager.getInstance().getPageBitmap(mPageIndex);
            if (dataPage != null) {
                PageInfo pageInfo = (PageInfo)dataPage.getTag();
                if (pageInfo != null) {
                    // Passes true so that redrawing cached bitmaps never starts a catalog reload.
                    calculatePercentInBook(pageInfo, mCurrentChapterNum, true);
                    mCntDisplayView.drawPageBitmap(dataPage, pageInfo, true);
                    mCntDisplayView.setReadContent(pageInfo, true);
                }
            }
            PageBitmapManager.PageBitmap dataNextPage = null;
            // The page shown beside the current bitmap is redrawn too: the previous page, or the
            // next one if none exists. When the shown page is not the current slot, the current
            // slot is redrawn.
            if (mPageIndex == PageBitmapManager.PageIndex.CUR_PAGE) {
                dataNextPage = PageBitmapManager.getInstance().getPageBitmap(PageBitmapManager.PageIndex.PRE_PAGE);
                if (dataNextPage == null) {
                    dataNextPage = PageBitmapManager.getInstance().getPageBitmap(PageBitmapManager.PageIndex.NEXT_PAGE);
                }
            } else {
                dataNextPage = PageBitmapManager.getInstance().getPageBitmap(PageBitmapManager.PageIndex.CUR_PAGE);
            }
            if (dataNextPage != null) {
                PageInfo pageInfo = (PageInfo)dataNextPage.getTag();
                if (pageInfo != null) {
                    calculatePercentInBook(pageInfo, mCurrentChapterNum, true);
                    mCntDisplayView.drawPageBitmap(dataNextPage, pageInfo, true);
                }
            }
            if (mPageFlipWidget != null) {
                mPageFlipWidget.invalidate();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取前一页并显示
     */
    private void prePage() {
        if (mPageDataProvider == null) {
            return;
        }
        // TTS朗读过程中，阅读含广告的章节时强制抽走广告页
        mPageDataProvider.setForceRemoveAD(mPageDataProvider.isReadChapterWithAd() && isTTSPlaying());
        // The cover is the first screen, so backward paging stops there and flags the start of the
        // book.
        if (mScreenDataPageInfo != null) {
            if (mScreenDataPageInfo.isCoverPage()) {
                bIsStartOrEndOfBook = true;
                ToastUtil.showMessage(this, getString(R.string.bookreader_reach_cover));
                return;
            }
            // A guest-masked page jumps straight to the end of the previous chapter.
            if (mScreenDataPageInfo.hasGuestMask()) {
                mToDisplayPageIndex = -1;
                mCharacterOffset = -1;
                gotoPrevChapter();
                return;
            }
        }
        mReadDirection = 2;
        PageInfo info = mPageDataProvider.prePage();
        if (info != null) {
            mScreenDataPageInfo = info;
            showScreenPageContent();
        } else if (mScreenDataPageInfo != null && mScreenDataPageInfo.isFromWholeChapter()) {
            // 整章数据已翻到首页，跳转到上一章末尾
            mToDisplayPageIndex = -1;
            mCharacterOffset = -1;
            // Returns true only when the start of the book is reached.
            bIsStartOrEndOfBook = gotoPrevChapter();
        } else {
            bIsStartOrEndOfBook = previousDataPage();
        }
    }

    /**
     * 跳转到上一章
     * @return 是否到达头部
     */
    private boolean gotoPrevChapter() {
        // A single-chapter file with no previous chapter ID is not yet known to be the first
        // chapter, so the server is asked first. Returning false means the head is not reported
        // yet; the waiting flag tells the query result to continue backwards.
        if (mDisplayedPageRsp != null && mDisplayedPageRsp.getPrevChapterID() == null && mDisplayedPageRsp.mIsSingleChapterMed && !mDisplayedPageRsp.mPreChapterConfirmed) {
            showLoadingDialog();
            mIsWaitingPreChapter = true;
            sendQueryNextChapterId(mDisplayedPageRsp);
            return false;
        }

        if (mDisplayedPageRsp != null && mDisplayedPageRsp.getPrevChapterID() != null) {
            mIsNextChapterAction = false;
            mToDisplayChapterID = mDisplayedPageRsp.getPrevChapterID();
            boolean needPurchaseConfirm;
            if (mCachedPrevChapterRsp != null && mToDisplayChapterID != null && mToDisplayChapterID.equals(mCachedPrevChapterRsp.getChapterID())) {
                // A page index of -1 (with offset -1) means the last page of the previous chapter.
                // It is only honoured when the chapter is bought or the user is logged in.
                // Otherwise reading restarts at page 0 going forward.
                if (mToDisplayPageIndex == -1) {
                    if (mCachedPrevChapterRsp.isBought || MiguModuleServiceManager.isLogin()) {
                        needPurchaseConfirm = false;
                        // Worked example: a cached chapter of 12 pages opens on page 11.
                        mToDisplayPageIndex = mCachedPrevChapterRsp.getTotalPage() - 1;
                        mCharacterOffset = -1;
                        mReadDirection = 2;
                    } else {
                        needPurchaseConfirm = true;
                        mToDisplayPageIndex = 0;
                        mCharacterOffset = 0;
                        mReadDirection = 1;
                    }
                } else {
                    needPurchaseConfirm = true;
                    if (mToDisplayPageIndex == 0) {
                        mReadDirection = 1;
                    }
                }
                // The cached chapter is reused only if it already holds the target page, and the
                // cache is cleared so it is not reused again. Otherwise the chapter is requested.
                if (mCachedPrevChapterRsp.isContainPageContent(mToDisplayPageIndex)) {
                    mCurrentPageRsp = mCachedPrevChapterRsp;
                    mCachedPrevChapterRsp = null;
                    sinkOnlineData();
                } else {
                    getChapterData(needPurchaseConfirm, false, true, false);
                }
            } else {
                if (mToDisplayPageIndex == -1) {
                    // A charge mode of "0" on the previous chapter lets a guest land on its last
                    // page, the same as a logged-in user.
                    if (MiguModuleServiceManager.isLogin() || "0".equals(mDisplayedPageRsp.getPrevChargeMode())) {
                        needPurchaseConfirm = false;
                        mCharacterOffset = -1;
                        mReadDirection = 2;
                    } else {
                        needPurchaseConfirm = false;
                        mToDisplayPageIndex = 0;
                        mCharacterOffset = 0;
                        mReadDirection = 1;
                    }
                } else {
                    needPurchaseConfirm = true;
                    if (mToDisplayPageIndex == 0) {
                        mCharacterOffset = 0;
                        mReadDirection = 1;
                    }
                }
                getChapterData(needPurchaseConfirm, false, true, false);
            }
            return false;
        }

        CoverPageInfo pageInfo = null;
        // With no previous chapter, the cover is shown if one exists and is not already on screen.
        if (mScreenDataPageInfo != null && bookCoverExists() && !mScreenDataPageInfo.isCoverPage() && PageContentManager.getInstance() != null) {
            pageInfo = PageContentManager.getInstance().createCoverPageInfo(mBookCoverPath, mDisplayedPageRsp.getNextChapterID());
            if (pageInfo == null) {
                // A cover that cannot be built is marked absent so later attempts skip it.
                mIsCoverExist = false;
            }
        }

        if (pageInfo != null) {
            dismissDialogs();
            mScreenDataPageInfo = pageInfo;
            mToDisplayChapterID = null;
            if (mPageDataProvider != null) {
                mPageDataProvider.reset();
            }
            if (mPageFlipWidget != null) {
                mPageFlipWidget.setFlipFooterEnable(false);
            }
            if (PageBitmapManager.getInstance() != null) {
                PageBitmapManager.getInstance().resetAllPage();
            }
            if (mChapterListView != null) {
                // The catalog keeps the current chapter highlighted while the cover is displayed.
                mChapterListView.setReadingChapter(mDisplayedPageRsp.getChapterID(), mDisplayedPageRsp.orderNum);
            }
            showScreenPageContent();
            return false;
        } else {
            dismissDialogs();
            if (mMiguBookChapterProvider != null && mMiguBookChapterProvider.isFascicleBook() && mDisplayedPageRsp != null && !mDisplayedPageRsp.isOnlineChapter()) {
                ToastUtil.showMessage(this, getString(R.string.bookreader_fascicle_reach_head));
            } else {
                ToastUtil.showMessage(this, getString(R.string.bookreader_reach_head));
            }
            mPageChangedByAct = null;
            // True means the head of the book is reached and the page cannot turn back.
            return true;
        }

    }

    /**
     * 显示Loading 菊花对话框
     */
    public void showLoadingDialog() {
        // The dialog is shown only when it is not already showing and the guide view is hidden.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing() && isGuideViewDismiss()) {
            // The window is made non-focusable before show() so that showing the dialog does not
            // disturb the activity's hidden system bars. The flag is cleared after the navigation
            // bar is hidden so the dialog can take input again.
            mLoadingDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            mLoadingDialog.show();
            NavigationBarUtil.hideNavigationBar(mLoadingDialog.getWindow(), mLoadingDialogDefaultSystemUIVisibility);
            mLoadingDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    /**
     * 导读页是否已消失
     *
     * @return true if 导读页不可见
     */
    private boolean isGuideViewDismiss() {
        return mGuideView == null || mGuideView.getVisibility() != View.VISIBLE;
    }

    /**
     * 发送查询下章ID请求
     *
     * @param senderRsp 发起查询的章节信息
     */
    private void sendQueryNextChapterId(ChapterInfo2Rsp senderRsp) {
        // The same query serves both directions; the mIsWaitingPreChapter or mIsWaitingNextChapter
        // flag set by the caller decides what happens with the result.
        if (mDisplayedPageRsp == null || mQueryNextChapterDataObserver == null) {
            return;
        } else {
            mMiguBookChapterProvider.queryNextChapterId(senderRsp, mQueryNextChapterDataObserver);
        }
    }

    /**
     * 跳转到下一章
     *
     * @return 已到达尾部，无法再翻
     */
    private boolean gotoNextChapter() {
        if (mDisplayedPageRsp == null) {
            return false;
        }
        if (mDisplayedPageRsp.getNextChapterID() == null) {
            // 如果获取不到的是在线章节ID
            if (mDisplayedPageRsp.isOnlineChapter()) {
                // 查询缓存章节，确认是否为最后一章
                if (SourceType.cache_chapter.equals(mDisplayedPageRsp.mSourceType) && !mDisplayedPageRsp.mNextChapterConfirmed && (mDisplayedPageRsp.isFinished == null || !mDisplayedPageRsp.isFinished.equalsIgnoreCase("1"))) {
                    showLoadingDialog();
                    mIsWaitingNextChapter = true;
                    sendQueryNextChapterId(mDisplayedPageRsp);
                    return false;
                } else {
                    // 缓存章节已是最后一章打开更多精彩页
                    jumpBookMoreWonderFulActivity();
                    mPageChangedByAct = null;
                    return true;
                }
            }
            // 整本书已无下一章
            else if (isWholeBook()) {
                dismissDialogs();
                if (NetState.getInstance().isNetWorkConnected()) {
                    jumpBookMoreWonderFulActivity();
                } else {
                    // The message differs when the next-chapter button was used, compared with
                    // turning the page.
                    if (mPageChangedByAct == ButtonType.NEXTBUTTON) {
                        ToastUtil.showMessage(this, getString(R.string.mg_read_sdk_reader_reach_last_chapter));
                    } else {
                        ToastUtil.showMessage(this, getString(R.string.bookreader_reach_end));
                    }
                }
                mPageChangedByAct = null;
                return true;
            }
            // 连载已询问过一次 未更新
            else if (mDisplayedPageRsp != null && mDisplayedPageRsp.mNextChapterConfirmed) {
                if (NetState.getInstance().isNetWorkConnected()) {
                    jumpBookMoreWonderFulActivity();
                } else {
                    if (mPageChangedByAct == ButtonType.NEXTBUTTON) {
                        ToastUtil.showMessage(this, getString(R.string.mg_read_sdk_reader_reach_last_chapter));
                    } else {
                        ToastUtil.showMessage(this, getString(R.string.bookreader_reach_end));
                    }
                }
                mPageChangedByAct = null;
                return true;
            }
            // 查询是否有下一章
            else {
                // Offline, a serial book reports a network error, because it may have newer
                // chapters; other books report their end.
                if (!NetState.getInstance().isNetWorkConnected()) {
                    dismissDialogs();
                    if (mMiguBookChapterProvider.isSerialBook()) {
                        ToastUtil.showMessage(this, getString(R.string.network_error_hint));
                    } else {
                        ToastUtil.showMessage(this, getString(R.string.bookreader_fascile_reach_end));
                    }
                    mPageChangedByAct = null;
                    return true;
                } else {
                    showLoadingDialog();
                    mIsWaitingNextChapter = true;
                    sendQueryNextChapterId(mDisplayedPageRsp);
                    return false;
                }
            }
        }

        if (mDisplayedPageRsp != null) {
            mToDisplayChapterID = mDisplayedPageRsp.getNextChapterID();
        }

        mReadDirection = 1;

        mToDisplayPageIndex = 0;
        mCharacterOffset = 0;
        mIsNextChapterAction = true;

        // A prepared chapter that is not the target is dropped so the wrong chapter is never
        // displayed.
        if ((mPreparedDownloadNextChapterRsp != null) && (mToDisplayChapterID != null) && (!mToDisplayChapterID.equalsIgnoreCase(mPreparedDownloadNextChapterRsp.getChapterID()))) {
            // 下一章和所需要展示的不一致，另外请求网络
            mPreparedDownloadNextChapterRsp = null;
        }
        if (mPreparedDownloadNextChapterRsp != null && mPreparedDownloadNextChapterRsp.getPageContent(mToDisplayPageIndex) != null) {
            mCurrentPageRsp = mPreparedDownloadNextChapterRsp;
            mPreparedDownloadNextChapterRsp = null;
            sinkOnlineData();
        } else {
            // Purchase confirmation is requested only when nothing was prepared in advance.
            getChapterData(mPreparedDownloadNextChapterRsp == null, true, true, false);
        }
        return false;
    }

    /**
     * 阅读结束后跳转到更多精彩页面
     */
    private void jumpBookMoreWonderFulActivity() {
        if (mDisplayedPageRsp != null) {
            // 取消全屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            MiguModuleServiceManager.launchExternalWebPage(this, BUrlUtil.BOOK_READER_END_RECOMMEND_URL_REGULAR + mContentID, null);
            finish();
        }
    }
}
