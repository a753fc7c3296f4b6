package com.obletec.sdk.migureader;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.entity.ShelfBookmark;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.dialog.ProgressAlertDialog;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.sdk.migureader.bookmark.BookMarksProcessor;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.data.BookChapterCache;
import com.obletec.sdk.migureader.data.MiguBookChapterProvider;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.page.MebAndOnlinePageDataProvider;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager;
import com.obletec.sdk.migureader.pageflip.PageFlipWidget;
import com.obletec.sdk.migureader.ui.BottomAnimationLayout;
import com.obletec.sdk.migureader.ui.ClientInteractiveImpl;
import com.obletec.sdk.migureader.ui.ContentDisplayView;
import com.obletec.sdk.migureader.ui.DisplaySettingView;
import com.obletec.sdk.migureader.ui.LightSettingView;
import com.obletec.sdk.migureader.ui.ProgressView;
import com.obletec.sdk.migureader.ui.PullAddBookMarkView;
import com.obletec.sdk.migureader.ui.ScrollLayout;
import com.obletec.sdk.migureader.ui.ToolBar;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListViewBook;
import com.obletec.sdk.migureader.utils.NavigationBarUtil;
import com.neusoft.html.LayoutView;
import com.neusoft.html.MebReadPannel;

public class MgReadSdkReaderMainActivity extends MiguReadBaseActivity implements MiguBookChapterProvider.MiguReaderSupport, ChapterListViewBook.ContentCallBack {

    // UI related
    private boolean mIsFinished;
    /**
     * Fallback used by saveCachedChapter when mDisplayedPageRsp is null.
     */
    private ChapterInfo2Rsp mBakDisplayedRsp;
    private int mPageLayoutHeight;
    private int mPageLayoutWidth;
    private ScrollLayout mScrollLayout;
    private ContentDisplayView mCntDisplayView;
    private BottomAnimationLayout mBottomAnimationLayout;
    private PageFlipWidget mPageFlipWidget;
    private ChapterListViewBook mChapterListView;
    private LayoutView mLayoutView;
    private boolean mHasInitLibrary;
    private ClientInteractiveImpl mClientInterImpl;
    private DisplayMetrics mMetrics;
    private DisplaySettingView mFontSettingView;
    private boolean mIsNightTheme;
    private PullAddBookMarkView mPullAddBookMarkView;
    private ProgressAlertDialog mLoadingDialog = null;
    private int mDefaultSystemUIVisibility=0;

    // reading modal related
    private boolean mIsStartedRead = false;
    private boolean mHasInitData = false;
    private String mContentID = null;
    private String mAuthorName = null;
    private ProgressView mProgressView;
    private ChapterInfo2Rsp mPreparedDownloadNextChapterRsp = null;
    private MebAndOnlinePageDataProvider mPageDataProvider; //M版、非M版(云)书籍页面数据提供者
    private PageInfo mScreenDataPageInfo; // 当前页面结构信息
    private ChapterInfo2Rsp mCachedPrevChapterRsp = null;// 之前章节(上一章)数据/信息
    private ChapterInfo2Rsp mCachedNextChapterRsp = null;// 之后章节(下一章)数据/信息
    private ChapterInfo2Rsp mDisplayedPageRsp; // 当前正在阅读的章节数据/信息
    private ChapterInfo2Rsp mCurrentPageRsp; // 指向当前需要显示成功(或下载成功待呈现)的那一章的数据/信息

    /**
     * Set to the chapter being focused by a jump or a page move. It is compared against loaded
     * chapter data.
     */
    private String mToDisplayChapterID = null; // 根据上下方向，指向新聚焦的那一章的id
    /**
     * gotoChapter sets this to -2 until a page inside the new chapter is chosen.
     */
    private int mToDisplayPageIndex = 0;   // 根据上下方向，聚焦新章节后，渲染的那一页
    private int mCharacterOffset = 0; // 已阅读了多少字符，含标签
    /**
     * 1 anchors mCharacterOffset at the page start and 2 at the page end.
     */
    private int mReadDirection = 1; // 页面翻动方向(是向前还是向后)

    private boolean mHasInitMainView = false;//主阅读界面是否已经完成初始化
    private boolean mGlobalLayouted = false;
    private boolean isGuideViewDismiss = true;
    public ToolBar mToolBar;// 顶/底部菜单等其他功能控制类
    private boolean mIsScreenChanged = false;
    private BookMarksProcessor mBookMarksProcessor;

    private boolean mHasInitOtherView = false;
    private boolean mIsPaused =false;
    /**
     * False until the first screen-size refresh. That first refresh always runs, whatever the
     * height change.
     */
    private boolean mHasInitScreen=false;
    private LightSettingView mLightSettingView;

    enum ReaderStatus {
        EInit,              // 初始状态
        EWaitingData,       // 数据加载状态
        EIdle,              // 数据加载完毕，等待用户操作
        EStop,              // 停止/后台状态
    }
    ReaderStatus mReaderStatus = ReaderStatus.EInit;

    /**
     * Moves to the page holding charOffset and sets mCharacterOffset and mReadDirection to one
     * edge of that page. Direction 1 anchors the offset at the page start and direction 2 at the
     * page end. Example: a page at offset 1200 with length 600 and a target of 1900 gives
     * direction 2 and offset 1800.
     */
    private void seekToPageByOffset(int charOffset, boolean dataIsChanged) {

        if (mDisplayedPageRsp == null) {
            return;
        }

        boolean invalidOffset = false;

        mReadDirection = 1;
        if (charOffset <= 0) { // 目标章节头
            invalidOffset = false;
            mCharacterOffset = 0;
            mToDisplayPageIndex = 0;
        } else if (charOffset >= mDisplayedPageRsp.getTotalCount()) { // 目标章节尾
            mCharacterOffset = mDisplayedPageRsp.getTotalCount();
            mToDisplayPageIndex = mDisplayedPageRsp.getTotalPage() - 1;
        } else {
            mToDisplayPageIndex = mDisplayedPageRsp.getPageIndexByCharacterOffset(charOffset);
            // -2 is the lookup's failure value. The seek then falls back to the end of the last
            // page and forces dataIsChanged, so the next page is drawn again.
            if (mToDisplayPageIndex == -2) {
                NLog.e("ReaderMainActivity", "BookReader.seekToPageByPercentInChapter() get page index error");
                invalidOffset = true;
            } else {
                invalidOffset = false;
            }
            mCharacterOffset = mDisplayedPageRsp.getDataOffsetByCharacterOffset(charOffset);
        }

        if (invalidOffset) {
            mToDisplayPageIndex = mDisplayedPageRsp.getTotalPage() - 1; // 到章节尾(最后一页)
            int pageOffset = mDisplayedPageRsp.getPageOffset(mToDisplayPageIndex);
            int pageLen = mDisplayedPageRsp.getPageLen(mToDisplayPageIndex);
            mReadDirection = 2;
            mCharacterOffset = pageOffset + pageLen;
            dataIsChanged = true;
        } else {
            int pageOffset = mDisplayedPageRsp.getPageOffset(mToDisplayPageIndex);
            int pageLen = mDisplayedPageRsp.getPageLen(mToDisplayPageIndex);
            if (mCharacterOffset <= pageOffset) { // 目标offset <= 此页头
                mReadDirection = 1;
                mCharacterOffset = pageOffset;
            } else if (mCharacterOffset >= pageOffset + pageLen) {  // 目标offset >= 此页尾
                mReadDirection = 2;
                mCharacterOffset = pageOffset + pageLen;
            } else { // 目标offset = 此页
                mReadDirection = 1;
            }
        }
        // seekToPage returns at once when the target is already the current page, so that case
        // re-lays out the page here instead.
        if (mToDisplayPageIndex == mDisplayedPageRsp.pageOrder) {// 目的地就是当前页面
            mScreenDataPageInfo = mPageDataProvider.seekToPageByOffsetInChapter(mCharacterOffset, dataIsChanged, mReadDirection, true);

            showScreenPageContent();
        } else {
            seekToPage(mToDisplayPageIndex);
        }

        if (dataIsChanged) {
            preDrawNextPage(true);
        }
    }

    /**
     * 跳转到当前章节内的指定页，页内容不在时重新获取章节数据
     *
     * @param pageIndex 即将显示的页码
     */
    private void seekToPage(int pageIndex) {
        if (mPageDataProvider != null) {
            // Ads are forced out only while TTS is playing on a chapter that has ads.
            boolean isForceRemoveAD = mPageDataProvider.isReadChapterWithAd() && isTTSPlaying();
            mPageDataProvider.setForceRemoveAD(isForceRemoveAD);
        }
        mToDisplayPageIndex = pageIndex;
        // Negative indexes clamp to 0. Indexes at or past the page count are ignored below.
        mToDisplayPageIndex = mToDisplayPageIndex < 0 ? 0 : mToDisplayPageIndex;

        if (mDisplayedPageRsp == null || mToDisplayPageIndex >= mDisplayedPageRsp.getTotalPage()) {
            return;
        }
        if (mToDisplayPageIndex == mDisplayedPageRsp.pageOrder) {
            return;
        }

        mToDisplayChapterID = mDisplayedPageRsp.getChapterID();
        if (mLoadingDialog != null && !mLoadingDialog.isShowing() && isGuideViewDismiss()) {
            mLoadingDialog.show();
        }

        // Only online chapters are handled. Cached pages are shown directly; otherwise the chapter
        // data is fetched again.
        if (mDisplayedPageRsp.isOnlineChapter()) {
            if (mDisplayedPageRsp.isContainPageContent(mToDisplayPageIndex)) {
                mCurrentPageRsp = mDisplayedPageRsp;
                sinkOnlineData();
            } else {
                getChapterData(false, false, true, false);
            }
        }
    }

    /**
     * Requires a displayed chapter. Jumping to the chapter already shown does nothing.
     */
    private void gotoChapter(String chapterID) {
        if (mDisplayedPageRsp.getChapterID().equals(chapterID)) {
            return;
        }

        // -2 marks that no page inside the new chapter has been chosen yet.
        mToDisplayPageIndex = -2;
        mCharacterOffset = 0;

        mToDisplayChapterID = chapterID;
        getChapterData(true, true, true, false);
    }

    private void initChapterListView() {
        mChapterListView = new ChapterListViewBook(this, this);
        mChapterListView.setVisibility(View.INVISIBLE);
        mScrollLayout.addView(mChapterListView, 0);
    }

    private Bitmap getViewBitmap(final View v, final PageBitmapManager.PageIndex pageIndex) {
        if (PageBitmapManager.getInstance() == null) {
            return null;
        }

        PageBitmapManager.PageBitmap pageBitmap = PageBitmapManager.getInstance().getPageBitmap(pageIndex);
        Bitmap bitmap = pageBitmap.getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        // The tag is compared by reference. The bitmap is redrawn whenever it was rendered for a
        // different page info than the one now on screen.
        if (pageBitmap.getTag() != mScreenDataPageInfo && mCntDisplayView != null) {
            mCntDisplayView.drawPageBitmap(pageBitmap, mScreenDataPageInfo, true);
        }

        // When the user is logged in, the pull bookmark indicator is hidden in the captured
        // bitmap.
        if (MiguModuleServiceManager.isLogin()) {
            mPullAddBookMarkView.setBookMarkVisible(false);
        }
        return bitmap;
    }

    //下拉删除书签
    private void doPullDeleteBookMark() {
        if (mScreenDataPageInfo == null || mBookMarksProcessor == null || mDisplayedPageRsp == null) {
            return;
        }

        int pageOffset = getPageCurrentOffset();
        int mebOffset = mDisplayedPageRsp.getMebOffsetInPages(mScreenDataPageInfo.getMebEndInChapter(), true);
        String chapterId = mDisplayedPageRsp.getChapterID();

        if (mBookMarksProcessor.deleteBookMark(mContentID, chapterId, pageOffset, mebOffset)) {
            mScreenDataPageInfo.setBookMarkAdded(false);
            if (mPullAddBookMarkView != null) {
                mPullAddBookMarkView.setBookMarkAdded(false);
            }
        } else {
            // When the delete fails, the page stays marked as bookmarked and the view is restored
            // to match.
            mScreenDataPageInfo.setBookMarkAdded(true);
            if (mPullAddBookMarkView != null) {
                mPullAddBookMarkView.setBookMarkAdded(true);
            }
            ToastUtil.showMessage(this.getString(R.string.mg_read_sdk_reader_delete_bookmark_fail), Toast.LENGTH_SHORT);
        }
    }

    private void doPullAddBookMark() {
        // A page whose start and end offsets are equal has no content, so no bookmark is added.
        if (mScreenDataPageInfo.getMebStartInChapter() == mScreenDataPageInfo.getMebEndInChapter()) {
            return;
        }
        int pageOffset = getPageCurrentOffset();
        String chapterId = getChapterId();
        String chapterName = getChapterName();

        // getChapterId returns null only when no chapter is displayed, so that case aborts. An
        // empty id does not.
        if (mBookMarksProcessor == null || mContentID == null || chapterId == null) {
            return;
        }

        if (mBookMarksProcessor.addBookMark(mContentID, chapterId, chapterName, pageOffset, mScreenDataPageInfo.getPageEntry().getOrgText())) {
            mScreenDataPageInfo.setBookMarkAdded(true);
            if (mPullAddBookMarkView != null) {
                mPullAddBookMarkView.setBookMarkAdded(true);
            }
        } else {
            // When the add fails, the marker is reset so the view never shows a bookmark that was
            // not saved.
            mScreenDataPageInfo.setBookMarkAdded(false);
            if (mPullAddBookMarkView != null) {
                mPullAddBookMarkView.setBookMarkAdded(false);
            }
            ToastUtil.showMessage(this.getString(R.string.mg_read_sdk_reader_add_bookmark_fail), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Returns null when no chapter is displayed, "" when the chapter has no id, and otherwise the
     * trimmed id.
     */
    private String getChapterId() {
        String returnString = null;
        if (mDisplayedPageRsp != null) {
            String tmpString = mDisplayedPageRsp.getChapterID();
            if (tmpString == null) {
                returnString = "";
            } else {
                returnString = tmpString.trim();
            }
        }

        return returnString;
    }

    /**
     * Never returns null. A missing chapter or name gives "".
     */
    private String getChapterName() {
        String returnString = "";
        if (mDisplayedPageRsp != null) {
            String tmpString = mDisplayedPageRsp.getChapterName();
            if (tmpString == null) {
                returnString = "";
            } else {
                returnString = tmpString.trim();
            }
        }

        return returnString;
    }

    private void refreshPageByScreenChanged() {
        if (mScrollLayout == null || mIsPaused) {
            return;
        }

        int navigationHeight = NavigationBarUtil.getNavigationBarShowingHeight(this);
        int lastPageLayoutHeight = mPageLayoutHeight;
        int currentHeight =mScrollLayout.getHeight();
        // 仅在高度变化恰为导航栏高度或首次初始化时刷新
        boolean hasChange = false;
        if (navigationHeight > 0 && lastPageLayoutHeight != currentHeight && Math.abs(lastPageLayoutHeight - currentHeight) == navigationHeight) {
            hasChange = true;
        } else if (!mHasInitScreen) {
            hasChange = true;
        }

        if (hasChange) {
            if (mPageFlipWidget != null) {
                // The running flip animation is aborted before the sizes change underneath it.
                mPageFlipWidget.abortFlipAnim();
            }
            if (mIsStartedRead) {
                mIsScreenChanged = true;
            }

            // The new size is stored first, because the bitmap manager, trigger areas and display
            // view below all take the stored values.
            mPageLayoutWidth = mScrollLayout.getWidth();
            mPageLayoutHeight = mScrollLayout.getHeight();

            if (mCntDisplayView != null) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mPageLayoutWidth, mPageLayoutHeight);
                mCntDisplayView.setLayoutParams(params);
            }

            if (PageBitmapManager.getInstance() != null) {
                PageBitmapManager.getInstance().setSize(mPageLayoutWidth, mPageLayoutHeight);
            }
            configTriggerRect();

            if (mCntDisplayView != null) {
                mCntDisplayView.refreshScreenSize(mPageLayoutWidth, mPageLayoutHeight);
            }
            // The page is re-laid out only when no flip is in progress. Otherwise mIsScreenChanged
            // records the pending change.
            if (mIsStartedRead && mPageFlipWidget != null && mPageFlipWidget.isTurnedFinished()) {
                resetLayoutParamsRefresh();
            }

            mHasInitScreen=true;

            if(null!=mProgressView && null!=mToolBar){
                mToolBar.updateChapterPop();
            }
        }
    }

    private void initLibrary() {
        // Runs once. The flag is set before the work, so a re-entrant call returns early.
        if (mHasInitLibrary) {
            return;
        }

        mHasInitLibrary=true;

        mLayoutView = new MebReadPannel(this);
        if(!TextUtils.isEmpty(mAuthorName)){
            mLayoutView.setAuthor(mAuthorName);
        }
        mLayoutView.setNeedReverseColor(mIsNightTheme);
        mPageDataProvider.setLayoutView(mLayoutView);

        mClientInterImpl = new ClientInteractiveImpl(this, mCntDisplayView, mCntDisplayView, mCntDisplayView, mMetrics);
        mPageDataProvider.setClientInteractive(mClientInterImpl);
        mCntDisplayView.init(mLayoutView, mPageLayoutWidth, mPageLayoutHeight);
        setContentTheme(mIsNightTheme);

        // A chapter that arrived before the layout library existed is delivered again through the
        // success callback now that it can be rendered.
        if (mCurrentPageRsp != null && mMiguDataCallBack != null) {
            mMiguDataCallBack.onGetChapterSuccess(mCurrentPageRsp.getChapterID(), mCurrentPageRsp, mCurrentPageRsp.isOnlineChapter(), 100);

        }
    }

    private void initBookReaderDelay() {
        if(mIsFinished){
            return;
        }
        if (!mHasInitData) {
            initData();
        }

        // The library needs the page width and height, so it waits until the first global layout
        // has happened.
        if (mGlobalLayouted && !mHasInitLibrary)
        {
            initLibrary();
        }
        NLog.i("ReaderMainActivity", "initBookReaderDelay");
    }

    @Override protected void onResume() {
        super.onResume();
        if(mIsPaused){
            mIsPaused=false;
        }
        NLog.i("ReaderMainActivity", "BookReader.onResume() entered!");
        if (mToolBar != null) {
            mToolBar.onResume();
        } else {
            NavigationBarUtil.hideNavigationBar(getWindow(),mDefaultSystemUIVisibility);
        }
        if (mCntDisplayView != null) {
            mCntDisplayView.resume();
        }

        // Views are resumed only after both the main and the secondary views exist. mToolBar is
        // non-null here.
        if (mHasInitMainView && mHasInitOtherView) {
            mToolBar.resume();
            if (mFontSettingView != null) {
                updateFontButton();
            }
            if (mScrollLayout != null) {
                mScrollLayout.resume();
            }
            if (mLightSettingView != null) {
                mLightSettingView.onResume();
            }

            if (mPullAddBookMarkView != null) {
                mPullAddBookMarkView.requestLayout();
            }
            if (mClientInterImpl != null) {
                mClientInterImpl.onResume();
            }
            if (mBottomAnimationLayout != null) {
                mBottomAnimationLayout.onResume();
            }
            if (mProgressView != null) {
                // Progress is not refreshed while chapter data is still loading, because the page
                // info may be stale then.
                if (mScreenDataPageInfo != null && mReaderStatus != ReaderStatus.EWaitingData) {
                    mProgressView.updateCurProgress(mScreenDataPageInfo, mDisplayedPageRsp, true, false);
                }
            }
            resumeReaderTimer();
        }
    }

    /**
     * The order is: record the system bookmark, stop any flip, save the shelf progress, pause the
     * views and timers, then write the chapter cache.
     */
    @Override protected void onPause() {
        super.onPause();
        mIsPaused=true;

        addSystemBookMark(true);

        if (mPageFlipWidget != null) {
            mPageFlipWidget.reset();
        }
        updateBookInShelf();

        if (mCntDisplayView != null) {
            mCntDisplayView.pause();
        }

        if (mPageFlipWidget != null) {
            mPageFlipWidget.pauseAutoFlip();
        }

        pauseReaderTimer();
        saveCachedChapter();
    }


    /**
     * 将当前在线章节的阅读进度更新到书架中的书籍记录
     */
    private void updateBookInShelf() {
        ShelfBookmark curBook = MiguModuleServiceManager.queryUniqueByContentId(mContentID);
        if (curBook == null) {
            return;
        }

        if (mDisplayedPageRsp == null || (!mDisplayedPageRsp.isOnlineChapter()) || mScreenDataPageInfo == null) {
            return;
        }

        String chapterId = mDisplayedPageRsp.getChapterID();

        if (chapterId != null) {
            String chapterName = mDisplayedPageRsp.getChapterName();
            String bookLevel = mDisplayedPageRsp.getBookLevel();
            int pageOffset = getPageCurrentOffset();

            // A record owned by user "77777" is reassigned to the logged-in user's id.
            if ("77777".equals(curBook.getUser()) && MiguModuleServiceManager.isLogin()) {
                curBook.setUser(LoginPreferences.getUserID());
            }

            curBook.setChapterId(chapterId);
            // An empty chapter name or book level never overwrites the stored one.
            if (!TextUtils.isEmpty(chapterName)) {
                curBook.setChapterName(chapterName);
                curBook.setReadProgress(chapterName);
            }

            curBook.setPosition((long) pageOffset);

            // The update order is stamped with the current time on every save.
            curBook.setUpdateOrder(System.currentTimeMillis());
            if (bookLevel != null && !bookLevel.equals("")) {    //如果取到的等级字符串不为空,更新数据库内存储的等级字段
                curBook.setBookLevel(bookLevel);
            }
            MiguModuleServiceManager.updateBookToShelf(curBook);
        }
    }

    private void saveCachedChapter() {
        long timeStart = System.currentTimeMillis();

        BookChapterCache.resetUserId(LoginPreferences.getUserID());

        // When the displayed chapter has been cleared, it is restored from mBakDisplayedRsp before
        // caching. This changes the field itself.
        if (mBakDisplayedRsp != null) {
            if (mDisplayedPageRsp == null) {
                mDisplayedPageRsp = mBakDisplayedRsp;
            }
        }

        ChapterInfo2Rsp currChapter = mDisplayedPageRsp;
        ChapterInfo2Rsp prevChapter = mCachedPrevChapterRsp;
        ChapterInfo2Rsp nextChapter;
        // A next chapter that finished downloading is preferred. Otherwise the one prepared for
        // download is cached.
        if (mCachedNextChapterRsp != null) { // 优先缓存已下载成功的下一章
            nextChapter = mCachedNextChapterRsp;
        } else {
            nextChapter = mPreparedDownloadNextChapterRsp;
        }

        //未登录时不缓存未购买的章节
        if (!MiguModuleServiceManager.isLogin()) {
            if (currChapter != null && !currChapter.isBought) {
                BookChapterCache.deleteChapterCache(mContentID, currChapter.getChapterID());
                currChapter = null;
            }

            if (prevChapter != null && !prevChapter.isBought) {
                BookChapterCache.deleteChapterCache(mContentID, prevChapter.getChapterID());
                prevChapter = null;
            }

            if (nextChapter != null && !nextChapter.isBought) {
                BookChapterCache.deleteChapterCache(mContentID, nextChapter.getChapterID());
                nextChapter = null;
            }
        }
        BookChapterCache.saveChapterCache(mContentID, currChapter, prevChapter, nextChapter);
        long timeEnd = System.currentTimeMillis();
        NLog.i("ReaderMainActivity", "zxc BookChapterCache.saveChapterCache(...) time " + (timeEnd - timeStart));
    }

    @Override public void onDestroy() {
        // clear() runs after the base class has been destroyed.
        super.onDestroy();
        clear();
    }
}
