package com.obletec.sdk.migureader;

import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.dialog.ProgressAlertDialog;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.config.ButtonType;
import com.obletec.sdk.migureader.data.MiguBookChapterProvider;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.model.ChapterListRsp_ChapterInfo;
import com.obletec.sdk.migureader.page.MebAndOnlinePageDataProvider;
import com.obletec.sdk.migureader.pageflip.PageFlipWidget;
import com.obletec.sdk.migureader.ui.BookLoadingAnimationLayout;
import com.obletec.sdk.migureader.ui.BottomAnimationLayout;
import com.obletec.sdk.migureader.ui.ContentDisplayView;
import com.obletec.sdk.migureader.ui.DisplaySettingView;
import com.obletec.sdk.migureader.ui.LightSettingView;
import com.obletec.sdk.migureader.ui.ProgressView;
import com.obletec.sdk.migureader.ui.PullAddBookMarkView;
import com.obletec.sdk.migureader.ui.ReaderResource;
import com.obletec.sdk.migureader.ui.ScrollLayout;
import com.obletec.sdk.migureader.ui.ToolBar;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListViewBook;
import com.obletec.sdk.migureader.utils.ScreenLightManager;

import java.util.HashMap;
import java.util.List;

/**
 * 阅读器主Activity
 */
public class MgReadSdkReaderMainActivity extends MiguReadBaseActivity implements MiguBookChapterProvider.MiguReaderSupport, ChapterListViewBook.ContentCallBack {

    private String mContentID = null;
    private String mBookName = null;
    private ContentDisplayView mCntDisplayView;
    // html component data provider
    private MebAndOnlinePageDataProvider mPageDataProvider;
    // 阅读器 Control
    private PageFlipWidget mPageFlipWidget;
    private PullAddBookMarkView mPullAddBookMarkView;
    // 自定义的ScroollerLaytout
    private ScrollLayout mScrollLayout;

    // 屏幕宽度、高度、密度
    private DisplayMetrics mMetrics;

    /**当前页对应网络请求*/
    private ChapterInfo2Rsp mCurrentPageRsp;

    /**已展示完毕，网络请求回应*/
    private ChapterInfo2Rsp mDisplayedPageRsp;

    private List<ChapterListRsp_ChapterInfo> mChapterInfoList;
    private ChapterListViewBook mChapterListView;
    private int mTotalRecordCount;

    public ToolBar mToolBar;
    private ProgressView mProgressView;

    private DisplaySettingView mFontSettingView;
    private LightSettingView mLightSettingView;

    private boolean mIsFinished;

    private ButtonType mPageChangedByAct = null;
    private int mFontSize;

    /**翻页模式*/
    private int mPageFlipMode;

    private int mTheme;
    private BottomAnimationLayout mBottomAnimationLayout;

    private boolean mIsNightTheme;

    /** 要跳转显示的缓存的章节对象*/
    private ChapterInfo2Rsp mPreparedDownloadNextChapterRsp = null;
    /** 暂存上一个展示的章节*/
    private ChapterInfo2Rsp mBakDisplayedRsp;
    /** 缓存的上一章节对象*/
    private ChapterInfo2Rsp mCachedPrevChapterRsp = null;
    /** 缓存的下一章节对象*/
    private ChapterInfo2Rsp mCachedNextChapterRsp = null;
    /**跳转章节的章节信息， 准备显示的*/
    private String mToDisplayChapterID = null;
    /** 划出ToolBar的触发范围*/
    private Rect mShowToolbarRect;

    /**当前屏**/
    private PageInfo mScreenDataPageInfo;

    private boolean mHasInitMainView = false;
    private boolean mGlobalLayouted = false;

    /** 主view所在线程looper*/
    private Handler mUIHandler = new Handler();

    private boolean mHasInitOtherView = false;

    private boolean mHasInitLibrary = false;

    private BookLoadingAnimationLayout mGuideView = null;

    private boolean isGuideViewDismiss = true;

    /** 自定义进度提示框 */
    private ProgressAlertDialog mLoadingDialog = null;

    ReaderStatus mReaderStatus = ReaderStatus.EInit;

    private int mDefaultSystemUIVisibility = View.SYSTEM_UI_FLAG_VISIBLE;
    private int mLoadingDialogDefaultSystemUIVisibility = View.SYSTEM_UI_FLAG_VISIBLE;


    enum ReaderStatus {
        EInit,

        /** 初始化完毕，等待章节数据*/
        EWaitingData,

        /** 初始化完毕，等待用户操作*/
        EIdle,

        /** dispose事件*/
        EStop
    }

    private int mPageLayoutWidth;
    private int mPageLayoutHeight;

    private void initMainView() {
        // Repeated calls return here, so the receiver and views are created only once.
        if (mHasInitMainView) {
            return;
        }

        NLog.i("", "zxc_opt: " + getClass().getSimpleName() + " initMainView() start");

        mHasInitMainView = true;

        // The login receiver is registered only if it exists, and only with the local broadcast
        // manager.
        if (mLoginReceiver != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction("AUTHENTICATE_SUCCESScom.ophone.reader.ui");
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(mLoginReceiver, filter);
        }

        // 阅读器 view size
        mMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(mMetrics);

        mCntDisplayView = new ContentDisplayView(this, mMetrics);
        mCntDisplayView.setBackgroundColor(Color.TRANSPARENT);

        mPageFlipWidget = mCntDisplayView.mPageContentView;
        mCntDisplayView.setPageDrawListener(mPageDrawListener);
        mPageFlipWidget.setPageFlipObserver(mPageFlipObserver);


        setPageFlipMode(MgReadSdkPreference.getFlippingMode());

        mScrollLayout = new ScrollLayout(this, mMetrics.widthPixels, false);
        mScrollLayout.setCurrentPageForBookReaderTrack();


        // 添加一个能够上拉时添加书签的view作为ScroollerLaytout的内容布局
        mPullAddBookMarkView = new PullAddBookMarkView(this);
        mPullAddBookMarkView.registerPullAddBookMarkViewObserver(mPullAddBookMarkViewObserver);
        mPullAddBookMarkView.addBody(mCntDisplayView);
        mScrollLayout.addView(mPullAddBookMarkView);

        mScrollLayout.registScrollLayoutObserver(new ScrollLayout.ScrollLayoutObserver() {


            @Override
            public void scrollState(int state) {

                // State 1 only hides an open popup. State 4 toggles the toolbar without animation,
                // unless it is in full screen, and refreshes the chapter list. Other states do
                // nothing.
                if (state != 1) {

                    switch (state) {
                        case 4:
                            if (mToolBar != null && !mToolBar.isFullScreen()) {
                                mToolBar.switchShowingWithoutAnim();
                            }
                            if (mChapterListView != null) {
                                mChapterListView.refreshView();
                            }

                            break;

                        default:
                            break;
                    }

                } else {
                    if (mToolBar != null && mToolBar.isPopupShowing()) {
                        mToolBar.hidePopupMenu();
                    }
                }

            }

            @Override
            public void turnToFullScreen() {
            }

        });

        // Dialog setup catches Error as well as Exception. If it fails part way, mLoadingDialog
        // may be null or only partly configured.
        try {
            mLoadingDialog = new ProgressAlertDialog(MgReadSdkReaderMainActivity.this, false, false, false);
            mLoadingDialogDefaultSystemUIVisibility = mLoadingDialog.getWindow().getDecorView().getSystemUiVisibility();
            mLoadingDialog.setMessage(getString(R.string.loading_inprocess));
            mLoadingDialog.setCancelable(true);
            if (mLoadingDialog.getDialog() != null) {
                mLoadingDialog.getDialog().setCanceledOnTouchOutside(false);
            }
            mLoadingDialog.setProgressAlertDialogObserver(new ProgressAlertDialog.ProgressAlertDialogObserver() {
                @Override
                public void timeOut() {
                    NLog.i("", "zxc loading timeOut()");
                    if (mDisplayedPageRsp == null || mReaderStatus == ReaderStatus.EWaitingData) {
                        CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_WAIT_CHAPTER_TIMEOUT,
                                "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + mToDisplayChapterID);
                    }

                    resumeToBakChapter();
                }
            });
            mLoadingDialog.setCancelAction(new ProgressAlertDialog.CancelAction() {
                @Override
                public void cancel() {
                    resumeToBakChapter();
                }
            });
        } catch (Error | Exception e) {
            e.printStackTrace();
        }


        mGuideView = new BookLoadingAnimationLayout(this, true);
        mCntDisplayView.addView(mGuideView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mGuideView.init();

        // The listener is never removed, so refreshPageByScreenChanged runs on every layout pass.
        // Until mHasInitLibrary is set, each pass also calls mGuideView.start() again. initLibrary
        // runs only once the page data provider exists.
        mScrollLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                refreshPageByScreenChanged();
                mGlobalLayouted = true;
                if (!mHasInitLibrary) {
                    if (mGuideView != null) {
                        mGuideView.start();
                    }
                    isGuideViewDismiss = false;

                    if (mPageDataProvider != null) {
                        initLibrary();
                    }
                }
            }
        });
        setContentView(mScrollLayout);
    }

    private void initOtherView() {
        NLog.i("", "zxc_opt: " + getClass().getSimpleName() + " initOtherView() ");
        // This depends on initMainView having built mCntDisplayView, and it stops if the activity
        // is finishing.
        if (mCntDisplayView == null || mIsFinished) {
            return;
        }

        mHasInitOtherView = true;
        initChapterListView();

        mToolBar = new ToolBar(this, mCntDisplayView);
        mToolBar.setDefaultSystemUIVisibility(mDefaultSystemUIVisibility);
        mToolBar.setToolBarObserver(mToolBarObserver);
        mToolBar.setVisibility(View.INVISIBLE);
        mToolBar.setContentViewSize(mPageLayoutWidth, mPageLayoutHeight);

        mPullAddBookMarkView.addView(mToolBar);

        // 根据屏幕宽高配置ToolBar和PageFlip组件的Rect参数: showRect(划出ToolBar时Rect)、leftUp(PreviousPageRect), rightBottom(NextPageRect)
        configTriggerRect();

        setPageFlipMode(mPageFlipMode);

        // The chapter list was created above, so it picks up the current skin here.
        setSkinTheme(mIsNightTheme);

        mBottomAnimationLayout = new BottomAnimationLayout(this, mPullAddBookMarkView);

        // If this lookup fails, mProgressView stays null, and setDefaultBottomChecked repeats the
        // same lookup when a bottom button is pressed.
        if (mProgressView == null) {
            try {
                mProgressView = (ProgressView) mToolBar.findViewById(R.id.reader_bottombar_progress);
                mProgressView.setScreenSize(mMetrics.widthPixels, mMetrics.density);
                mProgressView.registerScrollableIndicatorBarObserver(mScrollIndicatorBarObserver);
                mToolBar.setView(mProgressView);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        setSupportActionBar(mToolBar.mTopBar);
    }

    private void setDefaultBottomChecked(ButtonType type){
        if(mIsFinished)
            return;

        if (null == mUIHandler) {
            return;
        }

        if (mProgressView == null) {
            mProgressView = (ProgressView) mToolBar.findViewById(R.id.reader_bottombar_progress);
            mProgressView.setScreenSize(mMetrics.widthPixels, mMetrics.density);
            mProgressView.registerScrollableIndicatorBarObserver(mScrollIndicatorBarObserver);
            mToolBar.setView(mProgressView);
            // A total of zero or less is never pushed to the progress view.
            if(canProgressBeChanged()){
                mProgressView.updateTotalChapterCount(mTotalRecordCount);
            }
            if ( mChapterInfoList != null && mChapterInfoList.size() > 0){
                mProgressView.updateOnlineChapterInfo(mChapterInfoList);
            }
        }

        // Unless the same popup is already open, the page-change source is cleared and the reset
        // button is disabled before the popup is switched.
        if(!mToolBar.isPopupShowing() || mToolBar.getCurPopupTag() != type){
            mPageChangedByAct = null;
            mProgressView.setRestButtonEnabled(false);
        }
        mProgressView.updateCurProgress(mScreenDataPageInfo, mDisplayedPageRsp, true, false);
        mToolBar.switchPopupMenu(mProgressView, type, false);
    }

    private boolean canProgressBeChanged(){
        return mTotalRecordCount > 0;
    }

    /**
     * 翻页模式点击事件
     * @param type
     */
    private void flipModeButtonChecked(ButtonType type){
        // 3 is used for FLIPTRANSLATE and for any type not listed.
        int flipMode = 3;

        HashMap<String, String> map = new HashMap<String, String>();
        switch (type) {
            case FLIP_BROWSE:
                // The map key is spelled "filpType"; renaming it changes the reported statistics
                // data.
                map.put("filpType", "browse");
                flipMode = 4;
                break;
            case FLIPTRANSLATE:
                map.put("filpType", "translate");
                break;
            case FLIPSIMULATE:
                map.put("filpType", "simulate");
                flipMode = 1;
                break;
            case FLIPSMOOTH:
                map.put("filpType", "smooth");
                flipMode = 2;
                break;
            case FLIP_NONE:
                map.put("filpType", "none");
                flipMode = 0;
                break;
            default:
                break;
        }
        UemStatistics.onReadPageUemEvent(this, "yd_book_readPage_settingMenu_flipType_change", map);

        // The mode is applied first and then persisted, so the next initMainView reads it back
        // through getFlippingMode.
        changeFlipMode(flipMode);
        MgReadSdkPreference.setFlippingMode(flipMode);
    }

    /**
     * 主题点击事件
     * @param type
     */
    private void themeButtonChecked(ButtonType type){
        HashMap<String, String> map = new HashMap<String, String>();
        switch (type) {
            case THEMEWHITE:
                map.put("backValue", "white");
                mTheme = 0;
                break;
            case THEMEGREEN:
                map.put("backValue", "grey");
                mTheme = 1;
                break;
            case THEMESHEEPSKIN:
                map.put("backValue", "brown");
                mTheme = 2;
                break;
            case THEMEPINK:
                map.put("backValue", "pink");
                mTheme = 3;
                break;
            case THEMEGRASSY:
                map.put("backValue", "green");
                mTheme = 4;
                break;
            default:
                break;
        }
        UemStatistics.onReadPageUemEvent(this, "yd_book_readPage_settingMenu_back_change", map);

        boolean isSwitch2Nightmode = MgReadSdkPreference.getNightTheme();
        // 日间<->夜间,或者不同颜色切换都要重新设置主题
        if (mTheme != MgReadSdkPreference.getBookReaderTheme() || isSwitch2Nightmode) {
            setTheme(mTheme == 5);

            // 局部更新
            refreshByColorChanged();

            if (mProgressView != null) {
                mProgressView.updateUIResource();
            }
        }
    }

    /**
     * 字体点击事件
     * @param type
     */
    private void fontButtonChecked(ButtonType type){
        int fontSize = 0;

        HashMap<String, String> map = new HashMap<String, String>();

        switch (type) {
            case INCREASEBUTTON:
                // The size moves in steps of 2 within 12..35. For example 34 becomes 35 and 13
                // becomes 12. At a limit the size is unchanged, so no re-layout happens and only
                // the event is logged.
                fontSize = Math.min(mFontSize + 2, 35);
                map.put("add", "1");
                break;
            case DECREASEBUTTON:
                fontSize = Math.max(mFontSize - 2, 12);
                map.put("add", "0");
                break;
            default:
                break;
        }
        map.put("fontValue", fontSize+"");
        UemStatistics.onReadPageUemEvent(this, "yd_book_readPage_settingMenu_fontValue_change", map);

        if (fontSize != mFontSize) {
            mCntDisplayView.setFontSize(fontSize);
            if (mPageDataProvider != null)
                mPageDataProvider.resetFontSize();

            mFontSize = fontSize;
            refreshCurrentScreen();
        }
        updateFontButton();
    }

    /**
     * 亮度调节事件
     */
    private void lightButtonChecked(int brightness){
        // Brightness is clamped to 30..255 and stored clamped. For example 0 becomes 30, or about
        // 0.118 of full window brightness, and 128 gives about 0.502.
        if (brightness <= 30) {
            brightness = 30;
        }
        if (brightness > 255) {
            brightness = 255;
        }

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.screenBrightness = brightness / 255.0f;
        getWindow().setAttributes(lp);

        MgReadSdkPreference.setBrightnessValue(brightness);
        MgReadSdkPreference.save();
    }

    private void updateFontButton() {
        // This also pulls mFontSize back into 12..35 while setting button states.
        if (mFontSize >= 35) {
            mFontSize = 35;
            mFontSettingView.setButtonEnabled(ButtonType.INCREASEBUTTON, false);
        } else {
            mFontSettingView.setButtonEnabled(ButtonType.INCREASEBUTTON, true);
        }

        if (mFontSize <= 12) {
            mFontSize = 12;
            mFontSettingView.setButtonEnabled(ButtonType.DECREASEBUTTON, false);
        } else {
            mFontSettingView.setButtonEnabled(ButtonType.DECREASEBUTTON, true);
        }
    }

    /**
     * 设置皮肤数据
     * @param isNightTheme
     */
    private void setTheme(boolean isNightTheme) {
        mIsNightTheme = isNightTheme;
        // 内容显示view主题
        setContentTheme(isNightTheme);

        // 书签view、目录view等主题
        setSkinTheme(isNightTheme);

        // 亮度
        setBrightness(isNightTheme);

        // 存储mTheme到首选项
        MgReadSdkPreference.setBookReaderTheme(mTheme);
        MgReadSdkPreference.save();

    }

    /**
     * 设置亮度
     * @param isNightTheme
     */
    private void setBrightness(boolean isNightTheme) {
        // The night flag is saved before switchBrightMode and updateUIResource, because
        // updateUIResource reads it back.
        MgReadSdkPreference.setNightTheme(isNightTheme);

        switchBrightMode();
        updateUIResource();
    }

    /**
     * 切换明暗模式
     */
    private void switchBrightMode() {
        ScreenLightManager.setReaderBright(this, MgReadSdkPreference.isAutoBright());
        if (mLightSettingView != null) {
            mLightSettingView.onResume();
        }
    }

    /**
     * @brief 更新UI 资源
     * @return void
     */
    public void updateUIResource() {
        if (mToolBar != null) {
            mToolBar.updateUIResource();
        }
        if (mFontSettingView != null) {
            mFontSettingView.updateUIResource();
        }
        // The flag is re-read from preferences, so mIsNightTheme follows what setNightTheme saved.
        mIsNightTheme = MgReadSdkPreference.getNightTheme();
    }

    /**
     * 内容view设置主题
     *
     * @param isNightMode
     */
    private void setContentTheme(boolean isNightMode) {
        if (isNightMode) {
            // Night mode always uses background index 5, whatever color mTheme holds, so the day
            // color is kept for when night is switched off.
            mCntDisplayView.setBackGround(5);
            // 更改其它资源的夜间模式
            ReaderResource.getInstance(getApplicationContext()).setMediaNight(5);
        } else {
            mCntDisplayView.setBackGround(mTheme);
            // 更改其它资源的夜间模式
            ReaderResource.getInstance(getApplicationContext()).setMediaNight(mTheme);
        }
    }

    /**
     * @brief 颜色变化后刷新页数据
     * @return void
     */
    private void refreshByColorChanged() {
        // Without a page data provider, nothing is recolored or redrawn.
        if (mPageDataProvider != null) {
            dirtyColor();
            if (MgReadSdkPreference.getNightTheme()) {
                mPageDataProvider.reverseColor();
            } else {
                mPageDataProvider.resetFontColor();
            }
            mPageDataProvider.discardAllPageExtraRegions();
            reShowScreenPageContent();
        }
    }

    /**
     * Every chapter response the activity holds is marked dirty, so whichever one is shown next is
     * re-rendered with the new colors. A new field holding a ChapterInfo2Rsp must be added here
     * too, or it keeps the old colors.
     */
    private void dirtyColor() {
        if (this.mCurrentPageRsp != null) {
            this.mCurrentPageRsp.dirtyHtmlModelPages(true);
        }
        if (this.mDisplayedPageRsp != null) {
            this.mDisplayedPageRsp.dirtyHtmlModelPages(true);
        }
        if (this.mBakDisplayedRsp != null) {
            this.mBakDisplayedRsp.dirtyHtmlModelPages(true);
        }
        if (this.mPreparedDownloadNextChapterRsp != null) {
            this.mPreparedDownloadNextChapterRsp.dirtyHtmlModelPages(true);
        }

        if (this.mCachedPrevChapterRsp != null) {
            this.mCachedPrevChapterRsp.dirtyHtmlModelPages(true);
        }
        if (this.mCachedNextChapterRsp != null) {
            this.mCachedNextChapterRsp.dirtyHtmlModelPages(true);
        }
    }

    /**
     * 配置划出ToolBar、上一页和下一页矩形（屏幕比例待确认）
     */
    private void configTriggerRect() {

        // 按内容区宽高比例计算ToolBar触发区与左右翻页触发区
        int wStep = (int) (156 * mPageLayoutWidth / 720);
        int hStep = (int) (480 * mPageLayoutHeight / 640);
        mShowToolbarRect = new Rect(wStep, 0, mPageLayoutWidth - wStep, hStep);

        int bwStep = (int) (110 * mPageLayoutWidth / 360);

        // The lower-left zone uses bwStep, so it is wider than the upper-left one. Both right
        // zones use wStep.
        Rect leftTriggerUp = new Rect(0, 0, wStep, hStep);
        Rect leftTriggerBottom = new Rect(0, hStep, bwStep, mPageLayoutHeight);
        Rect rightTriggerUp = new Rect(mPageLayoutWidth - wStep, 0, mPageLayoutWidth, hStep);
        Rect rightTriggerBottom = new Rect(mPageLayoutWidth - wStep, hStep, mPageLayoutWidth, mPageLayoutHeight);


        if (mPageFlipWidget != null) {
            mPageFlipWidget.setScreen(mPageLayoutWidth, mPageLayoutHeight);
            mPageFlipWidget.setTriggerRect(leftTriggerUp, leftTriggerBottom, rightTriggerUp, rightTriggerBottom);
        }
        if (mToolBar != null) {
            mToolBar.setContentViewSize(mPageLayoutWidth, mPageLayoutHeight);
        }
    }

    private void setSkinTheme(boolean isNightMode) {
        // 设置上拉书签view的夜间显示模式
        if (mPullAddBookMarkView != null) {
            mPullAddBookMarkView.setNightTheme(isNightMode);
        }

        if (mChapterListView != null) {
            // The night rule is the same as in setContentTheme: index 5 at night, otherwise
            // mTheme.
            mChapterListView.setBackGround(isNightMode ? 5 : mTheme);
            mChapterListView.setMainScreenBackgroundColor(isNightMode);
        }
    }

    /**
     * 跳到指定百分比处
     */
    private void seekToPageByPercentInChapter(int percent) {
        if (mDisplayedPageRsp == null)
            return;
        if(mPageDataProvider!=null){
            mPageDataProvider.setGoPagteBySeek(true);
        }
        // The page index is truncated. For example, a total of 10 at 33 percent gives 3. Only
        // exactly 100 percent passes true as the second argument.
        seekToPageByOffset((int) (mDisplayedPageRsp.getTotalCount() * percent / 100f), percent == 100);
    }

}
