package com.obletec.sdk.migureader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.dialog.CommonLaunchMainAppDialog;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.utils.BackgroundThread;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.sdk.migureader.bookmark.BookMarksProcessor;
import com.obletec.sdk.migureader.bookmark.UserBookMarksManager;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.config.ButtonType;
import com.obletec.sdk.migureader.data.DataObserver;
import com.obletec.sdk.migureader.data.MiguBookChapterProvider;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.page.ImageFetcherListener;
import com.obletec.sdk.migureader.page.PageDrawListener;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager;
import com.obletec.sdk.migureader.pageflip.PageFlipWidget;
import com.obletec.sdk.migureader.ui.BottomAnimationLayout;
import com.obletec.sdk.migureader.ui.ContentDisplayView;
import com.obletec.sdk.migureader.ui.DisplaySettingObserver;
import com.obletec.sdk.migureader.ui.DisplaySettingView;
import com.obletec.sdk.migureader.ui.LightSettingView;
import com.obletec.sdk.migureader.ui.ProgressView;
import com.obletec.sdk.migureader.ui.ScrollLayout;
import com.obletec.sdk.migureader.ui.ToolBar;
import com.obletec.sdk.migureader.ui.ToolBarObserver;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListViewBook;
import com.obletec.sdk.migureader.utils.NavigationBarDetector;

import java.util.HashMap;

/**
 * Reader screen for one content ID. It ties page flipping, chapter loading, bookmarks and the
 * toolbar menus together, and all callbacks check mIsFinished before acting.
 */
public class MgReadSdkReaderMainActivity extends MiguReadBaseActivity
	implements MiguBookChapterProvider.MiguReaderSupport, ChapterListViewBook.ContentCallBack
{
    // 当前阅读的ContentID
    private String mContentID = null;
    
    //书签
    private BookMarksProcessor mBookMarksProcessor;
    
    private boolean mIsStartedRead = false;
    
    private Handler mUIHandler = new Handler();
    
    // 正在等待下一章节
    private boolean mIsWaitingNextChapter = false;
    // 正在等待上一章节
    private boolean mIsWaitingPreChapter = false;
    
    // 菜单主体
    public ToolBar mToolBar;
    // 屏幕参数
    private DisplayMetrics mMetrics;
    
    private BottomAnimationLayout mBottomAnimationLayout;
    
    private ScrollLayout mScrollLayout;
    
    // 目录
    private ChapterListViewBook mChapterListView;
    
    // 进度条
    private ProgressView mProgressView;
    
    // 设置
    private DisplaySettingView mFontSettingView;
    private LightSettingView mLightSettingView;
    // 主题
    private int mTheme;
    
    // 读书界面
    private PageFlipWidget mPageFlipWidget;
    
    // 显示界面
    private ContentDisplayView mCntDisplayView;
    
    // 页面信息
    private PageInfo mScreenDataPageInfo;
    
    // 当前显示的章节信息
    private ChapterInfo2Rsp mDisplayedPageRsp;
    
    /**
     * Cleared each time the progress panel is freshly opened.
     */
    private ButtonType mPageChangedByAct = null;
    
    private boolean mFromParsingSuccess = false;
    private boolean mPageOrderChanged = false;
    
    private boolean mDrawByContentChanged = false;
    
    /**
     * Which page bitmap image updates are drawn into while a turn is in progress. Next-page
     * pre-drawing happens only when this is CUR_PAGE.
     */
    private PageBitmapManager.PageIndex mPageIndex = PageBitmapManager.PageIndex.CUR_PAGE;
    
    //SystemBar高度检测
    private NavigationBarDetector mNavigationBarDetector;
    
    private boolean mIsFinished;
    
    private boolean mHasInitOtherView = false;
    
	private boolean mIsPaused = false;
    
    /**
     * 图片加载完监听回调
     */
    ImageFetcherListener mImageFetcherListener = new ImageFetcherListener() {

        @Override
        public void onImageFetched(String imageUrl) {

            Log.e("ReaderMainActivity", "onImageFetched 0: imageUrl=" + imageUrl, new Exception().fillInStackTrace());

            // An image that arrives before the page, bitmap manager or views exist, or after they
            // are cleared, is dropped without any redraw.
            if (mScreenDataPageInfo == null || PageBitmapManager.getInstance() == null
                    || mPageFlipWidget == null || mCntDisplayView == null) {
                return;
            }
            Log.e("ReaderMainActivity", "onImageFetched 1: imageUrl=" + imageUrl);
            // While a turn is still running, the page at mPageIndex is redrawn from the screen's
            // PageInfo and the current page from its own bitmap tag. Once the turn has finished,
            // the current page is redrawn and the next page is refreshed from its tag. A bitmap
            // whose tag is null is skipped.
            if (!mPageFlipWidget.isTurnedFinished()) {
                Log.e("ReaderMainActivity", "onImageFetched 2: imageUrl=" + imageUrl);
                if (mScreenDataPageInfo.isNeedToUpdateImage(imageUrl)) {
                    mCntDisplayView.drawCurPageBitmap(PageBitmapManager.getInstance().getPageBitmap(
                            mPageIndex), true);
                } 
                PageInfo pageInfo = (PageInfo) PageBitmapManager.getInstance().getPageBitmap(
                        PageBitmapManager.PageIndex.CUR_PAGE).getTag();
                if (pageInfo != null && pageInfo.isNeedToUpdateImage(imageUrl)) {
                    mCntDisplayView.drawPageBitmap(PageBitmapManager.getInstance().getPageBitmap(PageBitmapManager.PageIndex.CUR_PAGE), pageInfo, true);
                }
            } else {
                Log.e("ReaderMainActivity", "onImageFetched 3: imageUrl=" + imageUrl);
                if (mScreenDataPageInfo.isNeedToUpdateImage(imageUrl)) {
                    mCntDisplayView.drawCurPageBitmap(PageBitmapManager.getInstance().getPageBitmap(
                            PageBitmapManager.PageIndex.CUR_PAGE), true);
                    // Only this branch invalidates the view, so a finished page picks up the new
                    // image straight away.
                    mCntDisplayView.invalidatePage();
                	Log.e("ReaderMainActivity", "onImageFetched 4: imageUrl=" + imageUrl);
                }
                PageInfo pageInfo = (PageInfo) PageBitmapManager.getInstance().getPageBitmap(
                        PageBitmapManager.PageIndex.NEXT_PAGE).getTag();
                if (pageInfo != null && pageInfo.isNeedToUpdateImage(imageUrl)) {
                    mCntDisplayView.drawPageBitmap(PageBitmapManager.getInstance().getPageBitmap(PageBitmapManager.PageIndex.NEXT_PAGE), pageInfo, true);
                }
            }
        }
    };
    
    /**
     * 获取上一章或下一章信息的回调
     */
    private DataObserver mQueryNextChapterDataObserver = new DataObserver() {

        @Override
        public void onSuccess(Object result, String orderItemID) {
            // Results that come back after the activity has finished are ignored, so no page turn
            // or dialog change follows.
            if (mQueryNextChapterDataObserver != null && !mIsFinished) {
                // A waiting next-chapter request wins over a previous-chapter one, and only the
                // flag that matched is cleared. With neither flag set, the result only gets
                // logged.
                if (mIsWaitingNextChapter) {
                    mIsWaitingNextChapter = false;
                    gotoNextChapter();
                    dismissDialogs();
                    NLog.i("BookChapterCache", "zxc sendQueryNextChapterId()  gotoNextChapter()");
                } else if (mIsWaitingPreChapter) {
                    mIsWaitingPreChapter = false;
                    gotoPrevChapter();
                    dismissDialogs();
                }
                NLog.i("BookChapterCache", "zxc sendQueryNextChapterId() end");
            }
        }

        @Override
        public void onFailed(String errCode, String errDescription) {
            if (mQueryNextChapterDataObserver != null && !mIsFinished) {
                // On failure the wait flag is cleared and a network error is shown. The reader
                // stays on the current chapter.
                if (mIsWaitingNextChapter) {
                    mIsWaitingNextChapter = false;
                    dismissDialogs();
                    ToastUtil.showMessage(MgReadSdkReaderMainActivity.this,
                            MgReadSdkReaderMainActivity.this.getString(R.string.network_error_hint));
                } else if (mIsWaitingPreChapter) {
                    mIsWaitingPreChapter = false;
                    dismissDialogs();
                    ToastUtil.showMessage(MgReadSdkReaderMainActivity.this,
                            MgReadSdkReaderMainActivity.this.getString(R.string.network_error_hint));
                }
                NLog.i("BookChapterCache", "zxc sendQueryNextChapterId() end failed2");
            }
        }
    };
    
    /**
     * 登录状况变化导致的书签信息变化
     */
    private BroadcastReceiver mLoginReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            
            // The bookmark processor is only replaced once reading has started for a known content
            // ID. It is replaced only when its user differs from the logged-in user ID.
            if (mContentID != null && !mIsFinished && mIsStartedRead) {
                UserBookMarksManager.getInstance().onUserChanged();
                if (mBookMarksProcessor != null && (!mBookMarksProcessor.isUser(LoginPreferences.getUserID()))) {
                    NLog.i("ReaderMainActivity", "zxc Login receive() bookmark = "
                            + LoginPreferences.getUserID());
                    mBookMarksProcessor = UserBookMarksManager.getInstance().getBookMarksProcessor(
                            mContentID);
                    mBookMarksProcessor.setDataLoaderObserver(mBookMarkDataLoaderObserver);
                    mBookMarksProcessor.start(true);
                }
            }
            // The reader timer restarts unless the activity is paused, but TTS playback keeps it
            // running even while paused. The mask is removed in every case.
            if (!MgReadSdkReaderMainActivity.this.mIsPaused || MgReadSdkReaderMainActivity.this.isTTSPlaying()) {
                MgReadSdkReaderMainActivity.this.startReaderTimer();
            }
            MgReadSdkReaderMainActivity.this.removeMask();
        }
    };
    
    private PageDrawListener mPageDrawListener = new PageDrawListener() {
        
        @Override
        public void onDrawPageEnd() {
            // Only the first draw end after a content change does this work, because the flag is
            // cleared before anything else runs.
            if (mPageDrawListener != null && !mIsFinished && mDrawByContentChanged) {
                mDrawByContentChanged = false;
                
                // A parse success takes priority and also clears the page-order flag. This way
                // each draw end posts at most one system bookmark save.
                if (mFromParsingSuccess) {
                    mFromParsingSuccess = false;
                    
                    mPageOrderChanged = false;
                    
                    startReaderTimer();
                    
                    BackgroundThread.getInstance().post(new Runnable() {
                        
                        @Override
                        public void run() {
                            addSystemBookMark(false);
                            
                            // Prefetch errors are caught here so they cannot break the background
                            // thread. The system bookmark has already been posted above.
                            try {
                                getNextPreparedPageInfo();
                                getNextPreparedChapterInfo();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else if (mPageOrderChanged) {
                    mPageOrderChanged = false;
                    BackgroundThread.getInstance().post(new Runnable() {
                        
                        @Override
                        public void run() {
                            addSystemBookMark(false);
                        }
                    });
                }
                
                if (!mHasInitOtherView) {
                    // The other views are set up 100 ms after the first finished draw. Draws that
                    // end before it runs can post more of these tasks, so the task re-checks the
                    // init flag and whether the activity has finished.
                    mUIHandler.postDelayed(new Runnable() {
                        
                        @Override
                        public void run() {
                            if (mIsFinished) {
                                return;
                            }
                            if (!mHasInitOtherView) {
                                initOtherView();
                                updateOtherView();
                            }
                            // The next page is pre-drawn only while the current page is the one on
                            // screen.
                            if (mPageIndex == PageBitmapManager.PageIndex.CUR_PAGE) {
                                preDrawNextPage(false);
                            }

                            // The bookmark processor is created once, on first draw, and it later
                            // changes only through the login receiver.
                            if (mContentID != null && mBookMarksProcessor == null) {
                                mBookMarksProcessor = UserBookMarksManager.getInstance().getBookMarksProcessor(mContentID);
                                mBookMarksProcessor.setDataLoaderObserver(mBookMarkDataLoaderObserver);
                                mBookMarksProcessor.start(true);
                            }
                        }
                    }, 100);
                }
            }
        }
    };
    
    private ToolBarObserver mToolBarObserver = new ToolBarObserver() {
        @Override
        public void onFullScreenChanged(boolean isInFullScreen, int position) {
            //底部活动栏显示隐藏
            if (position == 1) {
                //重新布局目录的ScrollLayout
                mUIHandler.post(new Runnable() {
                    
                    @Override
                    public void run() {
                        if (mScrollLayout != null) {
                            mScrollLayout.requestLayout();
                        }
                    }
                });
                // Leaving full screen selects the progress tab by default. Page flipping is
                // disabled whenever the bars are showing.
                if (!isInFullScreen) {
                    setDefaultBottomChecked(ButtonType.PROGRESSBUTTON);
                }
                if (mPageFlipWidget != null) {
                    mPageFlipWidget.disableFlip(!isInFullScreen);
                }
            }
        }

        @Override
        public void onBottomBarChecked(ButtonType buttonType) {
        	// Bottom bar clicks are ignored while the chapter list scroll is still animating.
        	if ((mScrollLayout != null) && !mScrollLayout.isAnimaitionFinished()) {
        		return;
        	}
            switch (buttonType) {
                case CONTENTSBUTTON:
                	UemStatistics.onReadPageUemEvent(MgReadSdkReaderMainActivity.this, "yd_book_readPage_bottomMenu_chapterlist_click");
                    mChapterListView.setVisibility(View.VISIBLE);
                    if (mToolBar.isPopupShowing()) {
                        mToolBar.hidePopupMenu();
                    }
                    mScrollLayout.scrollSmoothlyToRightBound();
                    break;
                    
                case PROGRESSBUTTON:
                    // The progress view is looked up inside the toolbar and registered only on the
                    // first click.
                    if (mProgressView == null) {
                        mProgressView = (ProgressView) mToolBar
                                .findViewById(R.id.reader_bottombar_progress);
                        mProgressView.setScreenSize(mMetrics.widthPixels, mMetrics.density);
                        mProgressView.registerScrollableIndicatorBarObserver(mScrollIndicatorBarObserver);
                        mToolBar.setView(mProgressView);
                    }
                    // Progress is reset from the displayed page only when this popup is not
                    // already open. Clicking the same tab again does not discard an adjustment in
                    // progress.
                    if ((!mToolBar.isPopupShowing()) || mToolBar.getCurPopupTag()!=buttonType) {
                        mProgressView.updateCurProgress(mScreenDataPageInfo, mDisplayedPageRsp, true, false);
                        // Clearing this marks that the current position was not set by a
                        // progress-bar jump, and the reset button starts disabled.
                        mPageChangedByAct = null;
                        mProgressView.setRestButtonEnabled(false);
                    }
                    
                    mToolBar.switchPopupMenu(mProgressView, buttonType);
                    
                    break;

                case FONTSIZE:
                    if (mToolBar != null) {
                        mToolBar.switchShowing();
                    }
                    if (mFontSettingView == null) {
                        mFontSettingView = new DisplaySettingView(MgReadSdkReaderMainActivity.this);
                        mFontSettingView.setDisplaySettingValues(mTheme);
                        mFontSettingView.setReaderDisplaySettingObserver(mDisplaySettingObserver);
                    }

                    // The light view lives inside the font setting view, so it must be looked up
                    // after that view is created.
                    if (mLightSettingView == null) {
                        mLightSettingView = (LightSettingView) mFontSettingView
                                .findViewById(R.id.light_setting_layout);
                        mLightSettingView
                                .registerScrollableIndicatorBarObserver(mBrightScrollChangedObserver);
                    }
                    mLightSettingView.onResume();

                    updateFontButton();
                    
                    UemStatistics.onReadPageUemEvent(MgReadSdkReaderMainActivity.this, "yd_book_readPage_bottomMenu_settingMenu_click");
                    
                    mBottomAnimationLayout.show(mFontSettingView);
                    break;

                case DAYMODEBUTTON:
                    if (mToolBar.isPopupShowing()) {
                        mToolBar.hidePopupMenu();
                    }

                    // The theme is switched to the opposite of the stored value. The statistic
                    // records the new mode: if night was false, the theme becomes night and
                    // "night" is sent as "1".
                    boolean nightTheme = MgReadSdkPreference.getNightTheme();
                    setTheme(!nightTheme);
                    refreshByColorChanged();
                    HashMap<String, String> params = new HashMap<String, String>();
                    params.put("night", nightTheme ? "0" : "1");
                    UemStatistics.onReadPageUemEvent(MgReadSdkReaderMainActivity.this, "yd_book_readPage_bottomMenu_nightMode_click", params);
                    break;

                case TTSBUTTON:
                    mToolBar.switchShowing();
                    CommonLaunchMainAppDialog.newInstance(0, 1, true).show(MgReadSdkReaderMainActivity.this);
                    break;

                default:
                    break;
            }
        }

        @Override
        public void onTopBarChecked(com.obletec.sdk.migureader.config.ButtonType buttonType,
                boolean isChecked) {
            switch (buttonType) {
                case LEAVEREADERPAGE:
                    if (mToolBar.isPopupShowing()) {
                        mToolBar.hidePopupMenu();
                    }
                    backReadPage();
                    break;

                case DOWNLOADBUTTON:
                	UemStatistics.onReadPageUemEvent(MgReadSdkReaderMainActivity.this, "yd_book_readPage_topMenu_download_click");
                    CommonLaunchMainAppDialog.newInstance(0, 1, true).show(MgReadSdkReaderMainActivity.this);
                    break;
                    
                default:
                    break;
            }
        }

        @Override
        public void onFullScreenChanged(boolean isInFullScreen) {
        }

        @Override
        public int getNavigationBarHeight() {
            // Reports 0 until the navigation bar detector exists.
            if(mNavigationBarDetector == null){
                return 0;
            }
            return mNavigationBarDetector.getShowingHeight();
        }
        
    };
    
    private DisplaySettingObserver mDisplaySettingObserver = new DisplaySettingObserver() {

        @Override
        public void onCheckFlipMode(ButtonType buttonType) {
            flipModeButtonChecked(buttonType);
        }

        @Override
        public void onCheckTheme(ButtonType buttonType) {
            themeButtonChecked(buttonType);
        }

        @Override
        public void onCheckFontSize(ButtonType buttonType) {
            fontButtonChecked(buttonType);
        }
    };
}
