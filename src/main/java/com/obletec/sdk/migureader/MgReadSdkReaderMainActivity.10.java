package com.obletec.sdk.migureader;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.dialog.ProgressAlertDialog;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.sdk.migureader.bookmark.BookMarksProcessor;
import com.obletec.sdk.migureader.bookmark.UserBookMarksManager;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.config.ButtonType;
import com.obletec.sdk.migureader.data.MiguBookChapterProvider;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.page.MebAndOnlinePageDataProvider;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager;
import com.obletec.sdk.migureader.pageflip.PageFlipWidget;
import com.obletec.sdk.migureader.ui.AddToBookshelfTipDialog;
import com.obletec.sdk.migureader.ui.BookLoadingAnimationLayout;
import com.obletec.sdk.migureader.ui.BottomAnimationLayout;
import com.obletec.sdk.migureader.ui.ClientInteractiveImpl;
import com.obletec.sdk.migureader.ui.ContentDisplayView;
import com.obletec.sdk.migureader.ui.DisplaySettingView;
import com.obletec.sdk.migureader.ui.ProgressView;
import com.obletec.sdk.migureader.ui.PullAddBookMarkView;
import com.obletec.sdk.migureader.ui.ScrawlDialog;
import com.obletec.sdk.migureader.ui.ScrollLayout;
import com.obletec.sdk.migureader.ui.ToolBar;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListViewBook;
import com.neusoft.html.LayoutView;

public class MgReadSdkReaderMainActivity extends MiguReadBaseActivity implements MiguBookChapterProvider.MiguReaderSupport, ChapterListViewBook.ContentCallBack {
    private ChapterInfo2Rsp mBakDisplayedRsp;
    private BookMarksProcessor mBookMarksProcessor;
    private BottomAnimationLayout mBottomAnimationLayout;
    private PageInfo mCachePageInfo;
    private ChapterListViewBook mChapterListView;
    private ClientInteractiveImpl mClientInterImpl;
    private ContentDisplayView mCntDisplayView;
    private ChapterInfo2Rsp mCurrentPageRsp;
    private ChapterInfo2Rsp mDisplayedPageRsp;
    private DisplaySettingView mFontSettingView;
    private boolean mIsFinished;
    private LayoutView mLayoutView;
    private DisplayMetrics mMetrics;
    /**
     * 分页数据请求类
     */
    private MebAndOnlinePageDataProvider mPageDataProvider;
    private int mPageFlipMode;
    private PageFlipWidget mPageFlipWidget;
    private ProgressView mProgressView;
    private PullAddBookMarkView mPullAddBookMarkView;
    private ScrawlDialog mScrawlDialog;
    private PageInfo mScreenDataPageInfo;
    private ScrollLayout mScrollLayout;
    /**
     * Tap area that toggles the toolbar on ACTION_UP; null turns that off.
     */
    private Rect mShowToolbarRect;
    private PageInfo mTmpPageInfo;
    public ToolBar mToolBar;
    private boolean pageFlip;
    private boolean mIsStartedRead = false;
    private boolean mForceReadChange = false;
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
    private String mToDisplayChapterID = null;
    private boolean isFinishRead = false;
    /**
     * 阅读数据获取
     */
    private MiguBookChapterProvider mMiguBookChapterProvider = null;
    private BookLoadingAnimationLayout mGuideView = null;
    /**
     * False while the guide view covers the page; dispatchTouchEvent drops touches until it is
     * true.
     */
    private boolean isGuideViewDismiss = true;
    private ProgressAlertDialog mLoadingDialog = null;
    private ButtonType mPageChangedByAct = null;
    private PageBitmapManager.PageIndex mPageIndex = PageBitmapManager.PageIndex.CUR_PAGE;
    private boolean mHasInitOtherView = false;
    /**
     * True between a BACK down event that onKeyDown kept and its release.
     */
    private boolean mIsKeyDown = false;
    ReaderStatus mReaderStatus = ReaderStatus.EInit;
    /**
     * Pre-draws the next page only while the current page is shown; a pre or next index skips it.
     * clear() sets this field to null.
     */
    private Runnable mPreDrawRunnable = new Runnable() {
        @Override
        public void run() {
            if (mPageIndex == PageBitmapManager.PageIndex.CUR_PAGE) {
                preDrawNextPage(false);
            }
        }
    };

    /**
     * EStop is set when BACK cancels loading before any chapter was displayed; the activity then
     * finishes.
     */
    enum ReaderStatus {
        EInit,
        EWaitingData,
        EIdle,
        EStop
    }

    /**
     * Releases every view, response and page cache this activity holds; afterwards the activity
     * must not handle input again. mIsFinished is set first so backReadPage stops early.
     * mReaderStatus and mPageIndex become null, so status and page-index comparisons are false
     * from then on. The bookmark manager singleton is destroyed last, after this activity's
     * processor drops its observer.
     */
    public void clear() {
        mPageDrawListener = null;
        mIsFinished = true;
        mPreDrawRunnable = null;
        mQueryNextChapterDataObserver = null;
        mMiguDataCallBack = null;
        mBrightScrollChangedObserver = null;
        if (null != mMiguBookChapterProvider) {
            mMiguBookChapterProvider.clear();
            mMiguBookChapterProvider = null;
        }
        if (null != mLoadingDialog) {
            mLoadingDialog.dismiss();
            mLoadingDialog.clear();
            mLoadingDialog = null;
        }

        if (null != mGuideView) {
            mGuideView.clear();
            mGuideView = null;
        }
        mLocalImagePath = null;
        mBigLogo = null;
        mSmallLogo = null;
        mContentID = null;
        mChapterID = null;
        mFascicleID = null;
        mBookName = null;
        mAuthorName = null;

        if (null != mCurrentPageRsp) {
            mCurrentPageRsp.clear();
            mCurrentPageRsp = null;
        }
        if (null != mBakDisplayedRsp) {
            mBakDisplayedRsp.clear();
            mBakDisplayedRsp = null;
        }
        if (null != mPreparedDownloadNextChapterRsp) {
            mPreparedDownloadNextChapterRsp.clear();
            mPreparedDownloadNextChapterRsp = null;
        }
        if (null != mCachedPrevChapterRsp) {
            mCachedPrevChapterRsp.clear();
            mCachedPrevChapterRsp = null;
        }

        mMetrics = null;
        if (null != mPageFlipWidget) {
            mPageFlipWidget = null;
        }
        mShowToolbarRect = null;
        mToDisplayChapterID = null;

        if (null != mScreenDataPageInfo) {
            mScreenDataPageInfo.clear();
            mScreenDataPageInfo = null;
        }
        if (null != mTmpPageInfo) {
            mTmpPageInfo.clear();
            mTmpPageInfo = null;
        }
        if (null != mCachePageInfo) {
            mCachePageInfo.clear();
            mCachePageInfo = null;
        }
        if (null != mPageDataProvider) {
            mPageDataProvider.clear();
            mPageDataProvider = null;
        }
        if (null != mToolBar) {
            mToolBar.clear();
            mToolBar = null;
        }
        mReaderStatus = null;

        if (null != mFontSettingView) {
            mFontSettingView.clear();
            mFontSettingView = null;
        }
        if (null != mProgressView) {
            mProgressView.clear();
            mProgressView = null;
        }
        if (null != mScrollLayout) {
            mScrollLayout.clear();
            mScrollLayout = null;
        }
        if (null != mChapterListView) {
            mChapterListView.destroy();
            mChapterListView = null;
        }
        mPageChangedByAct = null;
        if (null != mPullAddBookMarkView) {
            mPullAddBookMarkView.clear();
            mPullAddBookMarkView = null;
        }
        mPageIndex = null;
        if (null != mClientInterImpl) {
            mClientInterImpl.clear();
            mClientInterImpl = null;
        }
        if (null != mCntDisplayView) {
            mCntDisplayView.clear();
            mCntDisplayView = null;
        }

        if (null != mScrawlDialog) {
            mScrawlDialog.clear();
            mScrawlDialog = null;
        }
        mPageFlipObserver = null;
        mDisplaySettingObserver = null;
        mScrollIndicatorBarObserver = null;
        mToolBarObserver = null;
        mPullAddBookMarkViewObserver = null;
        mBottomAnimationLayout = null;
        if (null != mBookMarksProcessor) {
            mBookMarksProcessor.setDataLoaderObserver(null);
            mBookMarksProcessor = null;
        }

        UserBookMarksManager.destroyInstance();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.FragmentActivity#dispatchTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches are dropped until reading has started and the other views exist. Once they do, a
        // touch with no displayed chapter is consumed without reaching any view, and a touch while
        // the guide view is up is dropped.
        Log.e("ReaderMainActivity", "dispatchTouchEvent 0" + " : ev=" + ev);
        if (!this.mIsStartedRead || !this.mHasInitOtherView) {
            Log.e("ReaderMainActivity", "dispatchTouchEvent 2" + " : ev=" + ev);
            return false;
        } else if (this.mDisplayedPageRsp == null) {
            Log.e("ReaderMainActivity", "dispatchTouchEvent 2" + " : ev=" + ev);
            return true;
        } else {
            if (!isGuideViewDismiss) {
                Log.e("ReaderMainActivity", "dispatchTouchEvent 3" + " : ev=" + ev);
                return false;
            }
            Log.e("ReaderMainActivity", "dispatchTouchEvent 4" + " : ev=" + ev);
            // Only on ACTION_DOWN (action 0) does this decide who owns the gesture. The scroll
            // layout takes it and the chapter list shows unless the toolbar is full screen or the
            // touch hits its popup while the list is not scrolled in. In that case the list is
            // hidden so the page underneath gets the gesture.
            if (ev.getAction() == 0) {
                Log.e("ReaderMainActivity", "dispatchTouchEvent 5" + " : ev=" + ev);
                int x = (int) ev.getX();
                int y = (int) ev.getY();

                if (this.mToolBar.isFullScreen() || this.mToolBar.hitPopupView(x, y)) {
                    if (this.mScrollLayout.isFistChildOnScroll()) {
                        Log.e("ReaderMainActivity", "dispatchTouchEvent 51" + " : ev=" + ev);
                        this.mScrollLayout.setHandleTouchEventFlag(true);
                        this.mChapterListView.setVisibility(View.VISIBLE);
                    } else {
                        Log.e("ReaderMainActivity", "dispatchTouchEvent 52" + " : ev=" + ev);
                        this.mScrollLayout.setHandleTouchEventFlag(false);
                        this.mChapterListView.setVisibility(View.GONE);
                    }
                } else {
                    Log.e("ReaderMainActivity", "dispatchTouchEvent 51" + " : ev=" + ev);
                    this.mScrollLayout.setHandleTouchEventFlag(true);
                    this.mChapterListView.setVisibility(View.VISIBLE);
                }
            }
            Log.e("ReaderMainActivity", "dispatchTouchEvent 6" + " : ev=" + ev);
            return super.dispatchTouchEvent(ev);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onTouchEvent(android.view.MotionEvent)
     */
    @Override
    public boolean onTouchEvent(final MotionEvent e) {
        // Always returns true. Only an ACTION_UP inside mShowToolbarRect toggles the toolbar, so a
        // null rect turns tap-to-toggle off.
        Log.e("ReaderMainActivity", "onTouchEvent 0" + " : e=" + e);
        if (e.getAction() == MotionEvent.ACTION_UP) {
            Log.e("ReaderMainActivity", "onTouchEvent 1" + " : e=" + e);
            if (mShowToolbarRect != null && mShowToolbarRect.contains((int) e.getX(), (int) e.getY())) {
                Log.e("ReaderMainActivity", "onTouchEvent 2" + " : e=" + e);
                Log.e("ReaderMainActivity", "onTouchEvent 8" + " : e=" + e);
                this.mToolBar.switchShowing();
            }
        }
        return true;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#dispatchKeyEvent(android.view.KeyEvent)
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // While the bottom layout is shown, volume-key page flipping is turned off. Nothing in
        // this method turns it back on.
        if (this.mBottomAnimationLayout != null && this.mBottomAnimationLayout.isShown()) {
            this.pageFlip = false;
        }
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                // With a picture zoomed out, volume keys fall through to the default handling.
                if (mClientInterImpl != null && mClientInterImpl.isPicZoomOut()) {
                    break;
                }

                if (this.mLoadingDialog != null && this.mLoadingDialog.isShowing()) {
                    return true;
                }
                if (this.mGuideView != null && this.mGuideView.isFlipping()) {
                    return true;
                }
                if (null != this.mBottomAnimationLayout && this.mBottomAnimationLayout.isShown()) {
                    return super.dispatchKeyEvent(event);
                }
                // Both ACTION_DOWN and ACTION_UP are consumed so the system volume does not
                // change, but the flip starts only on ACTION_UP, giving one page per press. Up
                // goes to the previous page and down to the next. Flip mode 4 never flips by
                // volume key.
                if (this.mPageFlipMode != 4 && this.pageFlip && mToolBar != null && mToolBar.isFullScreen() && !mScrollLayout.isFistChildOnScroll() && !this.mPullAddBookMarkView.isOccupyTouch() && !mPageFlipWidget.isAutoFlipping()) {
                    if (event.getAction() == KeyEvent.ACTION_UP && this.mPageFlipWidget != null) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_VOLUME_UP) {
                            this.mPageFlipWidget.startPageFlip(PageBitmapManager.PageIndex.PRE_PAGE);
                        } else {
                            this.mPageFlipWidget.startPageFlip(PageBitmapManager.PageIndex.NEXT_PAGE);
                        }

                    }
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_MENU:
                // MENU is always consumed. The toolbar toggles only on ACTION_UP and only when the
                // chapter list is not scrolled in.
                if (mScreenDataPageInfo != null && mScreenDataPageInfo.isADPage()) {
                    return true;
                }
                if (this.mGuideView != null && this.mGuideView.isFlipping()) {
                    return true;
                }
                if (mClientInterImpl != null && mClientInterImpl.isPicZoomOut()) {
                    return true;
                }
                if (event.getAction() == KeyEvent.ACTION_UP && null != this.mScrollLayout && !mScrollLayout.isFistChildOnScroll() && this.mToolBar != null) {
                    mToolBar.switchShowing();
                }

                return true;

            case KeyEvent.KEYCODE_BACK:
                // Dismissing the bottom layout consumes the BACK down event, so onKeyDown never
                // sets mIsKeyDown. The matching up event is then swallowed in onKeyUp instead of
                // leaving the reader.
                if (null != mBottomAnimationLayout && mBottomAnimationLayout.isShown() && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mBottomAnimationLayout.dismiss();
                    return true;
                }
                if (null != getCurrentFocus()) {
                    getCurrentFocus().clearFocus();
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The volume checks match dispatchKeyEvent, so a press consumed there does not also reach
        // the system volume handler here.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (mClientInterImpl != null && mClientInterImpl.isPicZoomOut()) {
                    break;
                }

                if (this.mLoadingDialog != null && this.mLoadingDialog.isShowing()) {
                    return true;
                }
                if (this.mGuideView != null && this.mGuideView.isFlipping()) {
                    return true;
                }
                if (pageFlip && mToolBar != null && mToolBar.isFullScreen() && mScrollLayout != null && !mScrollLayout.isFistChildOnScroll()) {
                    return true;
                }
                break;

            case KeyEvent.KEYCODE_BACK:
                if (this.mToolBar != null && this.mToolBar.isPopupShowing()) {
                    this.mToolBar.hidePopupMenu();
                }
                // BACK during loading cancels the pending chapter. The activity closes only if no
                // chapter was ever displayed; otherwise the reader stays on the current page.
                if (this.mLoadingDialog != null && this.mLoadingDialog.isShowing()) {
                    dismissDialogs();

                    mToDisplayChapterID = null;
                    if (null == mDisplayedPageRsp) {
                        mReaderStatus = ReaderStatus.EStop;
                        finish();
                    }
                    return true;
                }
                // Marks that the down event was not used up above, so onKeyUp may act on the
                // release. BACK is always consumed, so the default finish on back never runs.
                mIsKeyDown = true;
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onKeyUp(int, android.view.KeyEvent)
     */

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (mClientInterImpl != null && mClientInterImpl.isPicZoomOut()) {
                    break;
                }

                if (this.mLoadingDialog != null && this.mLoadingDialog.isShowing()) {
                    return true;
                }
                if (this.mGuideView != null && this.mGuideView.isFlipping()) {
                    return true;
                }
                if (mToolBar != null && mToolBar.isFullScreen() && !mScrollLayout.isFistChildOnScroll()) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if (mClientInterImpl != null && mClientInterImpl.isPicZoomOut()) {
                    break;
                }

                if (this.mLoadingDialog != null && this.mLoadingDialog.isShowing()) {
                    return true;
                }
                if (this.mGuideView != null && this.mGuideView.isFlipping()) {
                    return true;
                }
                if (pageFlip && mToolBar != null && mToolBar.isFullScreen() && !mScrollLayout.isFistChildOnScroll()) {
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_BACK:
                Log.e("ReaderMainActivity", "onKeyUp KEYCODE_BACK 0: mIsKeyDown=" + this.mIsKeyDown);
                // The release acts only when its own down event was not consumed elsewhere. This
                // stops one press from both cancelling loading or closing the bottom layout and
                // then exiting.
                if (mIsKeyDown) {
                    mIsKeyDown = false;

                    // Priority order: an enlarged picture first, then a visible toolbar (hidden,
                    // then exit), then an open chapter list (scrolled away without exiting), and
                    // otherwise exit.
                    if (mClientInterImpl != null && mClientInterImpl.zoomIn(event)) {
                        return true;
                    }

                    if (null != mToolBar && !mToolBar.isFullScreen() && null != mScrollLayout && !mScrollLayout.isFistChildOnScroll()) {
                        mToolBar.switchShowing();
                        if (mProgressView != null) {
                            mProgressView.setSeekBarDrawInit(false);
                        }
                        Log.e("ReaderMainActivity", "onKeyUp KEYCODE_BACK 1: mIsKeyDown=" + this.mIsKeyDown);
                        backReadPage();
                    } else if ((mScrollLayout != null && mScrollLayout.isFistChildOnScroll())) {
                        mScrollLayout.scrollSmoothlyToLeftBound();
                        Log.e("ReaderMainActivity", "onKeyUp KEYCODE_BACK 2: mIsKeyDown=" + this.mIsKeyDown);
                    } else {
                        backReadPage();
                        Log.e("ReaderMainActivity", "onKeyUp KEYCODE_BACK 3: mIsKeyDown=" + this.mIsKeyDown);
                    }
                    return true;
                } else {
                    Log.e("ReaderMainActivity", "onKeyUp KEYCODE_BACK 1: mIsKeyDown=" + this.mIsKeyDown);
                    return true;
                }
        }
        return super.onKeyUp(keyCode, event);
    }

    private void backReadPage() {
        // Set by finish() and clear(). It keeps repeated BACK presses after exit from opening the
        // bookshelf dialog again.
        if(mIsFinished)
            return;

        //如果书架里面没有此书
        if (MiguModuleServiceManager.queryUniqueByContentId(mContentID) == null && !(this.mGuideView != null && this.mGuideView.isFlipping())) {
            //获取是否提示加入书架偏好设置
            boolean isTipShow = MgReadSdkPreference.getBackReadSetting();
            //偏好设置提示
            if (isTipShow) {
                AddToBookshelfTipDialog.showTipDialog(this, this.getResources().getString(R.string.like_book_add_booksheft), new AddToBookshelfTipDialog.UserChoice() {

                    @Override
                    public void addToBookShelfOrNot(boolean isClick) {
                        // If the user adds the book but is not logged in, the reader stays open
                        // and only isFinishRead is set.
                        if (isClick) {
                            //点击添加
                            MgReadSdkReaderMainActivity.this.addToBookShelf();
                            boolean isLogin = MiguModuleServiceManager.isLogin();
                            if (!isLogin) {
                                isFinishRead = true;
                            } else {
                                finishRead();
                            }
                        } else {
                            //点击退出
                            finishRead();
                        }
                    }
                });
            } else {
                finishRead();
            }
        } else {
            Log.e("ReaderMainActivity", "backReadPage 1");
            finishRead();
        }
    }

    private void finishRead() {
        // Sent through LocalBroadcastManager, so only receivers inside this app process get it.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("CHANGE_CITY_REFRESH_ACTIONcom.ophone.reader.ui"));
        launchExitHintBar();
    }

    /**
     * 退出时的提示
     */
    private void launchExitHintBar() {
        // The order number is broadcast only if some chapter was displayed; in every case the
        // reader still exits.
        if (null != mDisplayedPageRsp) {
            Intent intent = new Intent("BROADCAST_ORDER_NUM");
            intent.putExtra("ORDER_NUM", mDisplayedPageRsp.orderNum);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        }

        onExitFromReader();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.support.v4.app.FragmentActivity#onNewIntent(android.content.Intent)
     */

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        boolean isPushToReader = intent.getBooleanExtra("FromNotice", false);

        // A notice intent does not replace the stored intent, so the current book is kept. It only
        // resumes the backed-up chapter while data is awaited.
        if (isPushToReader) {
            // opened from a notice while waiting for data: just resume to the waiting progress
            if (mReaderStatus == ReaderStatus.EWaitingData) {
                resumeToBakChapter();
            }
            return;
        } else {
            setIntent(intent);
        }

        if (null != mClientInterImpl) {
            mClientInterImpl.closPic();
        }
        // Read before getIntentData, so the branch below uses the value held before the new intent
        // was parsed.
        boolean forceReadChange = mForceReadChange;
        // Nothing below runs when getIntentData returns false.
        if (getIntentData()) {
            // A forced change keeps the current cover, guide and author. Otherwise the guide is
            // shown again, and with isGuideViewDismiss false dispatchTouchEvent drops all touches
            // until it is dismissed.
            if (!forceReadChange) {
                checkBookCover(intent);
                if (null != mGuideView) {
                    mGuideView.setCompleted(false);
                    mGuideView.setVisibility(View.VISIBLE);
                    isGuideViewDismiss = false;
                }
                if (!TextUtils.isEmpty(mAuthorName) && mLayoutView != null) {
                    mLayoutView.setAuthor(mAuthorName);
                }
            }
            judgeOnline();
            if (mScrollLayout != null) {
                mScrollLayout.reset();
            }
            if (this.mPullAddBookMarkView != null) {
                this.mPullAddBookMarkView.requestLayout();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Set after super.finish() so that later backReadPage calls return at once.
        mIsFinished = true;
    }
}
