/*
 * Runs the full-screen reading screen for one book, taking the book, chapter and character offset
 * from intent extras. MiguBookChapterProvider loads chapter data and reports to mMiguDataCallBack.
 * Accepted results pass through sinkOnlineData and parseContent into MebAndOnlinePageDataProvider,
 * and showScreenPageContent draws the page into PageBitmapManager bitmaps that PageFlipWidget
 * animates. A pending position is described by mToDisplayChapterID, mToDisplayPageIndex,
 * mCharacterOffset and mReadDirection, and mReaderStatus decides which late results may still
 * change it. Setup happens in stages: onCreate, then the first global layout (initLibrary), then
 * the first content draw (initOtherView); clear() in onDestroy sets mIsFinished so pending
 * callbacks stop.
 */
package com.obletec.sdk.migureader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.neusoft.html.LayoutView;
import com.neusoft.html.MebReadPannel;
import com.neusoft.reader.page.HtmlModel;
import com.neusoft.track.base.TrackBase;
import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.callbacks.IMgShelfCallBack;
import com.obletec.mgprotocol.entity.ShelfBookmark;
import com.obletec.mgprotocol.entity.SystemBookmark;
import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.mgreadsdkbase.Prompt.PromptManager;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.config.MgStorageConfig;
import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.dialog.CommonLaunchMainAppDialog;
import com.obletec.mgreadsdkbase.dialog.ProgressAlertDialog;
import com.obletec.mgreadsdkbase.model.BookMark;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.utils.BackgroundThread;
import com.obletec.mgreadsdkbase.utils.BitmapUtil;
import com.obletec.mgreadsdkbase.utils.FileUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.sdk.migureader.bookmark.BookMarksProcessor;
import com.obletec.sdk.migureader.bookmark.UserBookMarksManager;
import com.obletec.sdk.migureader.compose.CoverPageInfo;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.config.ButtonType;
import com.obletec.sdk.migureader.data.BookChapterCache;
import com.obletec.sdk.migureader.data.DataObserver;
import com.obletec.sdk.migureader.data.MiguBookChapterProvider.MiguReaderSupport;
import com.obletec.sdk.migureader.data.MiguBookChapterProvider;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp_PageInfo;
import com.obletec.sdk.migureader.model.ChapterListRsp_ChapterInfo;
import com.obletec.sdk.migureader.page.ImageFetcherListener;
import com.obletec.sdk.migureader.page.MebAndOnlinePageDataProvider;
import com.obletec.sdk.migureader.page.PageContentManager;
import com.obletec.sdk.migureader.page.PageDrawListener;
import com.obletec.sdk.migureader.pageflip.AnimationType;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager.PageIndex;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager;
import com.obletec.sdk.migureader.pageflip.PageFlipWidget.PageFlipObserver;
import com.obletec.sdk.migureader.pageflip.PageFlipWidget;
import com.obletec.sdk.migureader.ui.AddToBookshelfTipDialog;
import com.obletec.sdk.migureader.ui.BookLoadingAnimationLayout;
import com.obletec.sdk.migureader.ui.BottomAnimationLayout;
import com.obletec.sdk.migureader.ui.ClientInteractiveImpl;
import com.obletec.sdk.migureader.ui.ConsumeWarningDialog;
import com.obletec.sdk.migureader.ui.ContentDisplayView;
import com.obletec.sdk.migureader.ui.DisplaySettingObserver;
import com.obletec.sdk.migureader.ui.DisplaySettingView;
import com.obletec.sdk.migureader.ui.LightSettingView;
import com.obletec.sdk.migureader.ui.ProgressObserver;
import com.obletec.sdk.migureader.ui.ProgressView;
import com.obletec.sdk.migureader.ui.PullAddBookMarkView.PullAddBookMarkViewObserver;
import com.obletec.sdk.migureader.ui.PullAddBookMarkView;
import com.obletec.sdk.migureader.ui.ReaderResource;
import com.obletec.sdk.migureader.ui.ScrawlDialog;
import com.obletec.sdk.migureader.ui.ScrollChangedObserver;
import com.obletec.sdk.migureader.ui.ScrollLayout;
import com.obletec.sdk.migureader.ui.ToolBar;
import com.obletec.sdk.migureader.ui.ToolBarObserver;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListViewBook.ContentCallBack;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListViewBook;
import com.obletec.sdk.migureader.utils.NavigationBarDetector;
import com.obletec.sdk.migureader.utils.NavigationBarUtil;
import com.obletec.sdk.migureader.utils.ReaderTimer;
import com.obletec.sdk.migureader.utils.ScreenLightManager;
import com.obletec.sdk.migureader.utils.SourceType;
import com.obletec.sdk.web.config.BUrlUtil;
import java.util.HashMap;
import java.util.List;

/**
 * Reader screen. It receives chapter data through MiguDataCallBack and decides whether each result
 * becomes the displayed chapter, is merged into it, is held as the prepared next chapter, or
 * causes a rollback or finish().
 * Reader screen for one content ID. It ties page flipping, chapter loading, bookmarks and the
 * toolbar menus together, and all callbacks check mIsFinished before acting.
 * 咪咕阅读SDK阅读主界面
 * 阅读器主Activity
 */
public class MgReadSdkReaderMainActivity extends MiguReadBaseActivity implements MiguBookChapterProvider.MiguReaderSupport, ChapterListViewBook.ContentCallBack {
    /**
     * mReaderStatus moves through these states. The callbacks treat a chapter result as the answer
     * to a pending jump only while the state is EWaitingData.
     */
    // EWaitingData gates isWaitingChapter and the dialog dismissal in onProductActivityResult.
    // 当前阅读器状态
    /** 阅读器逻辑状态*/
    // 初始化
    // 等待数据回来
    // 空闲等待，阅读一页
    // 停掉阅读器
    /** 初始化完毕，等待章节数据*/
    /** 初始化完毕，等待用户操作*/
    /** dispose事件*/
    // 初始状态
    // 数据加载状态
    // 数据加载完毕，等待用户操作
    // 停止/后台状态
    // EStop is set when BACK cancels loading before any chapter was displayed; the activity then
    // finishes.
    // 界面状态
    /** 初始状态 */
    /** 等待数据 */
    /** 空闲状态 */
    /** 停止状态 */
    enum ReaderStatus {
        EInit,
        EWaitingData,
        EIdle,
        EStop
    }

    public static final int CHAPTER_TYPE_CURRENT = 100;
    public static final int CHAPTER_TYPE_NEXT = 102;
    public static final int CHAPTER_TYPE_PREV = 101;
    /**
     * The page-index sentinels that sinkOnlineData, parseContent and gotoChapter test are written
     * there as literals with these same values: -1 for the last page, -2 for a page found from
     * mCharacterOffset, and -3 for placing by offset inside a merged whole chapter.
     */
    private static final int LAST_PAGE = -1;
    private static final int LAST_PAGE_INDEX = -1;
    private static final int OFFSET_PAGE_INDEX = -2;
    /**
     * Refresh modes passed to PageFlipWidget.refreshPage; the DAYMODEBUTTON handler passes 1 to
     * switch to night and 2 to switch to day, and refreshPage turns mode 1 into setTheme(true).
     */
    private static final int REFRESH_PAGE_DAY = 2;
    private static final int REFRESH_PAGE_NIGHT = 1;
    private static final int STANDARD_PRE_PAGE_RECT_WIDTH = 110;
    private static final int STANDARD_TOOL_BAR_RECT_HEIGHT = 480;
    private static final int STANDARD_TOOL_BAR_RECT_WIDTH = 204;
    private static final String TAG = "ReaderMainActivity";
    private static final int WHOLE_PAGE_INDEX = -3;
    /** 是否已到书的开头或结尾 */
    boolean bIsStartOrEndOfBook;
    /**
     * Set to true by checkImage when the big logo path has no file on disk yet.
     */
    private boolean getBigLogo;
    // mBakDisplayedRsp，如果有需要，这是mDisplayedPageRsp的备份
    /** 备份的章节页面信息 */
    /** 暂存上一个展示的章节*/
    // Fallback used by saveCachedChapter when mDisplayedPageRsp is null.
    private ChapterInfo2Rsp mBakDisplayedRsp;
    //书签
    // 书签处理模块
    private BookMarksProcessor mBookMarksProcessor;
    private BottomAnimationLayout mBottomAnimationLayout;
    /**
     * The page shown by the previous showScreenPageContent call; when its page data order differs
     * from the new screen page, mPageOrderChanged is raised so the next draw end saves a system
     * bookmark.
     */
    private PageInfo mCachePageInfo;
    // ChapterInfoList为服务端提供的所有章节的消息列表
    /** 章节目录信息列表 */
    private List<ChapterListRsp_ChapterInfo> mChapterInfoList;
    // 目录
    // ChapterListView是显示目录最重要的数据类
    /** ChapterListView对象 */
    private ChapterListViewBook mChapterListView;
    private ClientInteractiveImpl mClientInterImpl;
    // 显示界面
    /** 自定义View，展示在PageFlipWidget里 */
    // 阅读屏幕显示区域
    /**内容展示视图*/
    private ContentDisplayView mCntDisplayView;
    // 记录服务端返回的数据
    /** 当前页面的的相关信息 */
    // 确保获取内容对应的chapterInfo
    /**当前页对应网络请求*/
    // 指向当前需要显示成功(或下载成功待呈现)的那一章的数据/信息
    private ChapterInfo2Rsp mCurrentPageRsp;
    // 当前显示的章节信息
    // 只用于读取的章节信息
    // mDisplayedPageRsp 已经加载完成的章节
    // mScreenDataPageInfo 现在阅读界面对应的页的详细信息
    // mTmpPageInfo 上一页/下一页的阅读界面对应的页的详细信息
    /** 当前显示的章节页面相关信息 */
    // 上一次显示的chapterinfo, 用于确定position已阅读时是否需要刷新数据
    /**已展示完毕，网络请求回应*/
    // 当前正在阅读的章节数据/信息
    /**当前页数据响应**/
    private ChapterInfo2Rsp mDisplayedPageRsp;
    private DisplaySettingView mFontSettingView;
    // mFontSize，记录了当前字体大小
    private int mFontSize;
    // UI related
    private boolean mIsFinished;
    // mIsFromBookshelf，whether reader open from bookshelf activity
    private boolean mIsFromBookshelf;
    private boolean mIsNightTheme;
    // 精准阅读解析库
    private LayoutView mLayoutView;
    private LightSettingView mLightSettingView;
    /**
     * Screen location of the bookshelf item that opened the reader, read from the
     * bookshelf_item_location extra when a new book is loaded.
     */
    private int[] mLoc;
    // 屏幕参数
    // 屏幕宽度、高度、密度
    private DisplayMetrics mMetrics;
    //SystemBar高度检测
    private NavigationBarDetector mNavigationBarDetector;
    /** 数据管理**/
    /** 页面数据提供者 */
    // 页面信息生成器，得到页面信息用以显示
    // 生成页面对象
    // html component data provider
    //M版、非M版(云)书籍页面数据提供者
    // 分页数据请求类
    /**数据提供者*/
    private MebAndOnlinePageDataProvider mPageDataProvider;
    /**翻页模式*/
    private int mPageFlipMode;
    // 读书界面
    // 阅读器滑动控制器
    // 阅读器 Control
    private PageFlipWidget mPageFlipWidget;
    /**
     * Height and width of the scroll layout in pixels, copied in refreshPageByScreenChanged; they
     * stay 0 until the first accepted layout and feed configTriggerRect, the content view and the
     * bitmap size.
     */
    private int mPageLayoutHeight;
    private int mPageLayoutWidth;
    // 进度条
    private ProgressView mProgressView;
    // 拖拽添加书签view
    private PullAddBookMarkView mPullAddBookMarkView;
    /** 阅读计时器 **/
    private ReaderTimer mReaderTimer;
    private ScrawlDialog mScrawlDialog;
    // 页面信息
    // 缓存的当前屏数据信息
    // 显示页面对应的pageInfo
    /**当前屏**/
    // 当前页面结构信息
    /** 当前屏数据信息 */
    private PageInfo mScreenDataPageInfo;
    // 自定义的ScroollerLaytout
    private ScrollLayout mScrollLayout;
    /** 划出ToolBar的触发范围*/
    // Tap area that toggles the toolbar on ACTION_UP; null turns that off.
    private Rect mShowToolbarRect;
    // 主题
    private int mTheme;
    /**
     * Screen page held from the start of a turn; updateOtherView uses it in browse or auto-flip
     * mode so the bookmark flag shows when either the old or the new page has one.
     */
    private PageInfo mTmpPageInfo;
    // 菜单主体
    // 界面
    // 顶/底部菜单等其他功能控制类
    /**阅读页面，弹出的工具栏View**/
    public ToolBar mToolBar;
    /** 书总章节数 */
    private int mTotalRecordCount;
    /**
     * Required by the volume-key flip conditions; dispatchKeyEvent sets it to false whenever the
     * bottom settings panel is shown.
     */
    private boolean pageFlip;
    /**
     * Set at the start of onCreate; parseContent subtracts it from the current time to decide how
     * much longer to wait for the cover download.
     */
    private long mTime = 0;
    /**
     * Longest wait in milliseconds for the cover before the first page is shown. If parseContent
     * runs 300 ms after onCreate, the first page is posted 500 ms later.
     */
    private int COVER_DOWNLOAD_MAX_DURATION = 800;
    /** 封面是否存在 */
    private Boolean mIsCoverExist = false;
    /** 封面页本地保存路径 */
    private String mBookCoverPath = null;
    // 标识位
    // mIsStartedRead  标识用户是否在当前章节翻过页
    // mIsFinished  标识用户退出程序等情况而为true
    // mPageIndex 下一次上下翻页应该加载的页号 加载完成后即将更新显示的页号
    // mIsScreenChanged 是否正在让内容页面重新布局
    // bIsStartOrEndOfBook 是否已到达一本书的开始或结束
    /** 是否已经开始阅读 */
    // reading modal related
    //是否已开始阅读
    private boolean mIsStartedRead = false;
    /**
     * Set by turnToChapterFromList before onNewIntent so getIntentData reloads even when the
     * requested chapter is the one already shown; getIntentData clears it again.
     */
    private boolean mForceReadChange = false;
    /**
     * Keeps initData to one run even though both onCreate and initBookReaderDelay can call it.
     */
    private boolean mHasInitData = false;
    /** 书籍大logo */
    /**书籍大图标*/
    private String mBigLogo = null;
    /** 书籍小logo */
    private String mSmallLogo = null;
    // 当前阅读的ContentID
    // 目录信息
    // mContentID 记录当前书籍的书籍id
    // mToDisplayChapterID 想要加载的章节id
    /** 书籍ID */
    /**书籍ID**/
    private String mContentID = null;
    /**
     * Chapter ID from the launching intent; unlike mToDisplayChapterID it is not cleared after
     * parsing, so startChapterListActivity can use it while no chapter is displayed.
     */
    private String mChapterID = null;
    /**
     * Fascicle ID from the intent; getIntentData treats the book as unchanged only when the
     * previous fascicle was null or equals the new one.
     */
    private String mFascicleID = null;
    /** 书籍名称 */
    /**书籍名**/
    private String mBookName = null;
    /** 作者 */
    /**作者名**/
    private String mAuthorName = null;
    // 本地图片缓存路径
    private String mLocalImagePath = null;
    // mPreparedDownloadNextChapterRsp，如果有需要，这是预下载的下一章节
    /** 预先下载的下一章信息 */
    // 预取下一章节信息
    /** 要跳转显示的缓存的章节对象*/
    private ChapterInfo2Rsp mPreparedDownloadNextChapterRsp = null;
    // 缓存的上一章节
    /** 缓存的上一章信息，用于翻页时使用 */
    /** 缓存的上一章节对象*/
    // 之前章节(上一章)数据/信息
    private ChapterInfo2Rsp mCachedPrevChapterRsp = null;
    /** 缓存的下一章信息，用于翻页时使用 */
    /** 缓存的下一章节对象*/
    // 之后章节(下一章)数据/信息
    private ChapterInfo2Rsp mCachedNextChapterRsp = null;
    /** 当前页面需要显示的ChapterID */
    // 下一要显示的ChapterID、position、charopffset
    /**跳转章节的章节信息， 准备显示的*/
    // Set to the chapter being focused by a jump or a page move. It is compared against loaded
    // chapter data.
    // 根据上下方向，指向新聚焦的那一章的id
    private String mToDisplayChapterID = null;
    /** 页码 */
    // gotoChapter sets this to -2 until a page inside the new chapter is chosen.
    // 根据上下方向，聚焦新章节后，渲染的那一页
    private int mToDisplayPageIndex = 0;
    /** 字符偏移量 */
    // 已阅读了多少字符，含标签
    private int mCharacterOffset = 0;
    /** 翻页方向：1 向后，2 向前 */
    // 1 anchors mCharacterOffset at the page start and 2 at the page end.
    // 页面翻动方向(是向前还是向后)
    private int mReadDirection = 1;
    /**
     * True unless the intent asks to recover the reader or comes from the chapter list;
     * parseContent passes it to setChapterPageData once and then clears it.
     */
    private boolean mNeedTransformInitOffset = false;
    /**
     * Taken from the isFinished field of current-chapter results: null or any value other than "0"
     * counts as finished. It is passed to the chapter list as isFinished.
     */
    private boolean mIsBookFinished = false;
    /**
     * True when either the isFromChaterList or the isFromBookMarkList extra is set.
     */
    private boolean mIsFromBookInner = false;
    /**加入书架后是否结束阅读**/
    private boolean isFinishRead = false;
    // 章节合并为全文后刷新显示的标志
    private boolean mRefreshByMergeWholeChapter = false;
    private boolean mIsPresetBook = false;
    /**
     * Cleared by getIntentData and set again by parsingStatusNotify after each parse.
     */
    private boolean mNeedAddBookMark = false;
    // 章节缓存
    // 提供章节数据的类
    /** 请求章节内容的网络接口对象 */
    // 阅读数据获取
    private MiguBookChapterProvider mMiguBookChapterProvider = null;
    /** 取下一章内容标识 */
    private boolean mIsNextChapterAction = false;
    //主阅读界面是否已经完成初始化
    private boolean mHasInitMainView = false;
    /**
     * Set by the global layout listener; initBookReaderDelay creates the layout library only once
     * this is true.
     */
    private boolean mGlobalLayouted = false;
    /**
     * Created during construction with no looper argument, so it binds to the thread building the
     * activity. Posted runnables therefore run on that thread's queue.
     */
    // 主线程Handler
    /** 主view所在线程looper*/
    private Handler mUIHandler = new Handler();
    /**
     * Set by initLibrary. Chapter results that arrive before it are only kept in mCurrentPageRsp,
     * and initLibrary feeds that result back through mMiguDataCallBack.
     */
    private boolean mHasInitLibrary = false;
    /** 导读View */
    private BookLoadingAnimationLayout mGuideView = null;
    /** 导读页是否已消失 */
    // False while the guide view covers the page; dispatchTouchEvent drops touches until it is
    // true.
    private boolean isGuideViewDismiss = true;
    // 加载对话框
    /** loading菊花 */
    /** 自定义进度提示框 */
    private ProgressAlertDialog mLoadingDialog = null;
    /**
     * System UI flags built in onCreate; onResume and the toolbar use them to hide the navigation
     * bar again.
     */
    private int mDefaultSystemUIVisibility = 0;
    /** LoadingDialog 的系统UI显示状态 */
    private int mLoadingDialogDefaultSystemUIVisibility = 0;
    // 正在等待下一章节
    /** 等待显示下一章 */
    private boolean mIsWaitingNextChapter = false;
    // 正在等待上一章节
    /** 等待显示前一章 */
    private boolean mIsWaitingPreChapter = false;
    // Cleared each time the progress panel is freshly opened.
    // 其它信息
    // mPageFlipMode 翻页状态
    // mPageChangedByAct 本次菜单点击了哪个按钮导致重新加载
    // mToDisplayPageIndex 想要加载的页数
    // mCharacterOffset 上次阅读时的字符位置
    // mReadDirection 阅读方向
    /** 显示上一页，下一页的Dialog恢复处理 */
    // 区分翻页由哪里触发引起
    private ButtonType mPageChangedByAct = null;
    // 底层静默重试计数
    private int mChapterInfo2RetryCount = 0;
    /** 当前解析的是目录中的第几个章节，为了支持同一章出现多次的情况 */
    private int mCurrentChapterNum = 0;
    /**
     * Set by parsingStatusNotify after a normal parse (not a merge refresh) so the next draw end
     * starts the reader timer, writes the system bookmark and preloads pages and the next chapter.
     */
    private boolean mFromParsingSuccess = false;
    /**
     * Raised by showScreenPageContent when the page data order changed; onDrawPageEnd then writes
     * only the system bookmark in the background.
     */
    private boolean mPageOrderChanged = false;
    /**
     * Raised by showScreenPageContent; onDrawPageEnd does nothing unless it is set, so draws
     * caused by flips or refreshes without new content do not repeat the follow-up work.
     */
    private boolean mDrawByContentChanged = false;
    // Which page bitmap image updates are drawn into while a turn is in progress. Next-page
    // pre-drawing happens only when this is CUR_PAGE.
    // CUR_PAGE here means no flip is in progress, and the flip callbacks test it before acting.
    /** 内存中缓存的数据，需要显示更新的对象标识 */
    private PageBitmapManager.PageIndex mPageIndex = PageBitmapManager.PageIndex.CUR_PAGE;
    /** 横竖屏切换时，更新页面的标识 */
    private boolean mIsScreenChanged = false;
    /**
     * Set by initOtherView; touch dispatch, onResume and showScreenPageContent treat the toolbar
     * and chapter list as present only after this.
     */
    private boolean mHasInitOtherView = false;
    /**
     * Set in onPause and cleared in onResume; refreshPageByScreenChanged ignores layouts while it
     * is set, and the login receiver only restarts the timer when it is clear.
     */
    private boolean mIsPaused = false;
    /**
     * False until refreshPageByScreenChanged accepts its first layout; after that only height
     * changes equal to the navigation bar height are accepted.
     */
    private boolean mHasInitScreen = false;
    /**
     * Set when BACK goes down without a loading dialog to cancel; onKeyUp handles BACK only when
     * this is set, so a release whose press was used to cancel loading is ignored.
     */
    private boolean mIsKeyDown = false;
    // 标记当前阅读器状态
    ReaderStatus mReaderStatus = ReaderStatus.EInit;
    /**
     * After bookmarks load, refreshes the chapter list's bookmark view and the pull-down bookmark
     * state for the current page.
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
    /**
     * Receives chapter results from MiguBookChapterProvider. Each success becomes the displayed
     * chapter, is merged into it, is kept as the prepared next chapter, or causes a rollback or
     * finish. Failures roll back the pending jump or close the reader.
     */
    private MiguBookChapterProvider.MiguDataCallBack mMiguDataCallBack = new MiguBookChapterProvider.MiguDataCallBack() {

        @Override
        public void onLoadingStateRemoveAd(boolean state) {
        }

        @Override
        public void onGetChapterSuccessRemoveAd(ChapterInfo2Rsp chapterInfo) {
        }

        @Override
        public void onGetChapterFaildRemoveAd(String errorCode) {
            // A failure in the remove-ad flow only hides the loading dialog.
            MgReadSdkReaderMainActivity.this.dismissDialogs();
        }

        @Override
        public void onGetChapterSuccess(String chapterID, ChapterInfo2Rsp chapterInfo, boolean isCurChapter, int currentChapterNum) {
            // Results arriving after finish() or after clear() dropped the provider are ignored.
            if (!MgReadSdkReaderMainActivity.this.mIsFinished && MgReadSdkReaderMainActivity.this.mMiguBookChapterProvider != null) {
                // Every result is checked for whole-chapter form and stamped with this book's ID
                // and name before any branch uses it.
                if (chapterInfo != null) {
                    chapterInfo.checkWholeChapter();
                    chapterInfo.setBookId(MgReadSdkReaderMainActivity.this.mContentID);
                    chapterInfo.setBookName(MgReadSdkReaderMainActivity.this.mBookName);
                }
                // Before the main view exists the result is only stored; initMainView is posted to
                // the UI handler and checked again there because onCreate may already have built
                // the view.
                if (!MgReadSdkReaderMainActivity.this.mHasInitMainView) {
                    NLog.i("", "zxc:MiguDataCallBack.onGetChapterSuccess() 2");
                    MgReadSdkReaderMainActivity.this.mCurrentPageRsp = chapterInfo;
                    MgReadSdkReaderMainActivity.this.dismissGuideView();
                    MgReadSdkReaderMainActivity.this.mUIHandler.post(new Runnable() {

                        @Override
                        public void run() {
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
                    // Only results flagged as the current chapter update the book-finished flag.
                    if (chapterInfo != null && isCurChapter) {
                        MgReadSdkReaderMainActivity.this.mIsBookFinished = chapterInfo.isFinished == null || !chapterInfo.isFinished.equalsIgnoreCase("0");
                    }
                    // A null result matters only for the current chapter. The format error toast
                    // appears only while a jump is waiting. The activity finishes only when
                    // nothing is displayed and the failed chapter is the pending target; in every
                    // other case the pending jump is rolled back.
                    if (chapterInfo == null) {
                        if (isCurChapter) {
                            MgReadSdkReaderMainActivity.this.dismissDialogs();
                            if (MgReadSdkReaderMainActivity.this.mReaderStatus == ReaderStatus.EWaitingData) {
                                ToastUtil.showMessage(MgReadSdkReaderMainActivity.this, MgReadSdkReaderMainActivity.this.getString(R.string.bookreader_format_error));
                            }
                            if (MgReadSdkReaderMainActivity.this.mDisplayedPageRsp != null || MgReadSdkReaderMainActivity.this.mToDisplayChapterID == null || !MgReadSdkReaderMainActivity.this.mToDisplayChapterID.equalsIgnoreCase(chapterID)) {
                                MgReadSdkReaderMainActivity.this.resumeToBakChapter();
                                NLog.i("", "zxc:MiguDataCallBack.onGetChapterSuccess() 5");
                            } else {
                                MgReadSdkReaderMainActivity.this.finish();
                                NLog.i("", "zxc:MiguDataCallBack.onGetChapterSuccess() 4");
                                return;
                            }
                        }
                    } else if (MgReadSdkReaderMainActivity.this.mDisplayedPageRsp == null || (chapterInfo.getChapterID() != null && chapterInfo.getChapterID().equalsIgnoreCase(MgReadSdkReaderMainActivity.this.mToDisplayChapterID) && MgReadSdkReaderMainActivity.this.mReaderStatus == ReaderStatus.EWaitingData)) {
                        // The result is accepted as the chapter to show, either because nothing is
                        // displayed yet or because it is the pending target while waiting. When
                        // the target is the chapter already displayed, a current-chapter result
                        // absorbs the displayed pages so loaded pages are kept, and any other
                        // result restarts at page 0.
                        NLog.i("", "zxc:MiguDataCallBack.onGetChapterSuccess() 6");
                        MgReadSdkReaderMainActivity.this.mCurrentPageRsp = chapterInfo;
                        if (MgReadSdkReaderMainActivity.this.mDisplayedPageRsp != null && MgReadSdkReaderMainActivity.this.mDisplayedPageRsp.getChapterID().equals(MgReadSdkReaderMainActivity.this.mToDisplayChapterID)) {
                            if (isCurChapter) {
                                MgReadSdkReaderMainActivity.this.mCurrentPageRsp.mergeChapterInfoRsp(MgReadSdkReaderMainActivity.this.mDisplayedPageRsp);
                            } else {
                                MgReadSdkReaderMainActivity.this.mToDisplayPageIndex = 0;
                            }
                        }
                        MgReadSdkReaderMainActivity.this.sinkOnlineData();
                    } else if (chapterInfo.getChapterID() == null || !chapterInfo.getChapterID().equalsIgnoreCase(MgReadSdkReaderMainActivity.this.mDisplayedPageRsp.getNextChapterID())) {
                        // Not the displayed chapter's next chapter. When the callback's chapterID
                        // is the displayed chapter, a paged chapter absorbs the new pages and is
                        // redrawn in whole-chapter form unless a jump to another chapter is
                        // pending, and next-chapter preloading is checked again.
                        NLog.i("", "zxc:MiguDataCallBack.onGetChapterSuccess() 8");
                        if (!(MgReadSdkReaderMainActivity.this.mDisplayedPageRsp == null || MgReadSdkReaderMainActivity.this.mDisplayedPageRsp.getChapterID() == null || !MgReadSdkReaderMainActivity.this.mDisplayedPageRsp.getChapterID().equals(chapterID))) {
                            if (!MgReadSdkReaderMainActivity.this.mDisplayedPageRsp.isWholeChapter()) {
                                MgReadSdkReaderMainActivity.this.mDisplayedPageRsp.mergeChapterInfoRsp(chapterInfo);
                                if (MgReadSdkReaderMainActivity.this.mToDisplayChapterID == null || MgReadSdkReaderMainActivity.this.mDisplayedPageRsp.getChapterID().equals(MgReadSdkReaderMainActivity.this.mToDisplayChapterID)) {
                                    MgReadSdkReaderMainActivity.this.refreshByMergeWholeChapter();
                                }
                            }
                            MgReadSdkReaderMainActivity.this.getNextPreparedChapterInfo();
                        }
                        // A pending chapter also absorbs the data, so pages loaded in the
                        // background are not lost when it is parsed.
                        if (MgReadSdkReaderMainActivity.this.mCurrentPageRsp != null) {
                            MgReadSdkReaderMainActivity.this.mCurrentPageRsp.mergeChapterInfoRsp(chapterInfo);
                        }
                    } else {
                        // The displayed chapter's next chapter arrived without being the pending
                        // target, so it is kept for gotoNextChapter and next-page pre-layout.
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
                if (!isCurChapter) {
                    return;
                }
                int failCodeValue = StringUtil.parseInt(failCode);
                switch (failCodeValue) {
                    case -3:
                        return;
                    // With nothing displayed the activity finishes, but there is no return after
                    // finish(), so resumeToBakChapter also runs.
                    case -2:
                    case -1:
                        if (MgReadSdkReaderMainActivity.this.mDisplayedPageRsp != null && (MgReadSdkReaderMainActivity.this.mReaderStatus != ReaderStatus.EWaitingData || chapterID == null || !chapterID.equalsIgnoreCase(MgReadSdkReaderMainActivity.this.mToDisplayChapterID))) {
                            return;
                        }
                        MgReadSdkReaderMainActivity.this.dismissDialogs();
                        // The network toast is not shown when the provider reports it needs a
                        // confirmation to read locally.
                        if (MgReadSdkReaderMainActivity.this.mMiguBookChapterProvider != null && !MgReadSdkReaderMainActivity.this.mMiguBookChapterProvider.needConfirmReadLocal()) {
                            ToastUtil.showMessage(MgReadSdkReaderMainActivity.this, MgReadSdkReaderMainActivity.this.getString(R.string.network_error_hint));
                        }
                        if (MgReadSdkReaderMainActivity.this.mDisplayedPageRsp == null) {
                            MgReadSdkReaderMainActivity.this.finish();
                        }
                        MgReadSdkReaderMainActivity.this.resumeToBakChapter();
                        return;
                    // Only shows a toast when the failed chapter is the pending target; the dialog
                    // is not dismissed and no rollback happens here.
                    case 9229:
                        if (MgReadSdkReaderMainActivity.this.isWaitingChapter(chapterID)) {
                            ToastUtil.showMessage(MgReadSdkReaderMainActivity.this, MgReadSdkReaderMainActivity.this.getString(R.string.boutique_reserve_failed));
                            return;
                        }
                        return;
                    // These codes always hide the dialog and roll back, whichever chapter failed.
                    case -4:
                    case 222:
                    case 8001:
                        MgReadSdkReaderMainActivity.this.dismissDialogs();
                        MgReadSdkReaderMainActivity.this.resumeToBakChapter();
                        return;
                    // The rollback runs first because it may move the backup into
                    // mDisplayedPageRsp; if nothing is displayed afterwards, there was no backup
                    // and the reader closes.
                    case 2016:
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
                    // The dialog is always dismissed, but the warning dialog with the prompt text
                    // for 2049 appears only for the pending target or when nothing is displayed.
                    case 2049:
                        MgReadSdkReaderMainActivity.this.dismissDialogs();
                        if (MgReadSdkReaderMainActivity.this.mDisplayedPageRsp != null && (MgReadSdkReaderMainActivity.this.mReaderStatus != ReaderStatus.EWaitingData || chapterID == null || !chapterID.equalsIgnoreCase(MgReadSdkReaderMainActivity.this.mToDisplayChapterID))) {
                            return;
                        }
                        ConsumeWarningDialog.showDialog(MgReadSdkReaderMainActivity.this, MgReadSdkReaderMainActivity.this.getResources().getString(R.string.consume_warning_title), PromptManager.getInstance().findPromptByCode(2049));
                        return;
                    // The reader closes only when there is neither a displayed chapter nor a
                    // backup to roll back to.
                    case 7071:
                        if (MgReadSdkReaderMainActivity.this.mDisplayedPageRsp != null && (MgReadSdkReaderMainActivity.this.mReaderStatus != ReaderStatus.EWaitingData || MgReadSdkReaderMainActivity.this.mToDisplayChapterID == null || !MgReadSdkReaderMainActivity.this.mToDisplayChapterID.equalsIgnoreCase(chapterID))) {
                            return;
                        }
                        MgReadSdkReaderMainActivity.this.dismissDialogs();
                        ToastUtil.showMessage(MgReadSdkReaderMainActivity.this, MgReadSdkReaderMainActivity.this.getString(R.string.network_error_hint));
                        if (MgReadSdkReaderMainActivity.this.mDisplayedPageRsp == null && MgReadSdkReaderMainActivity.this.mBakDisplayedRsp == null) {
                            MgReadSdkReaderMainActivity.this.finish();
                            return;
                        } else {
                            MgReadSdkReaderMainActivity.this.resumeToBakChapter();
                            return;
                        }
                    case 7187:
                        MgReadSdkReaderMainActivity.this.dismissDialogs();
                        return;
                    // Same checks as 7071 without a toast; with no displayed chapter and no
                    // backup, finish() runs and resumeToBakChapter still follows.
                    case 9009:
                        if (MgReadSdkReaderMainActivity.this.mDisplayedPageRsp != null && (MgReadSdkReaderMainActivity.this.mReaderStatus != ReaderStatus.EWaitingData || MgReadSdkReaderMainActivity.this.mToDisplayChapterID == null || !MgReadSdkReaderMainActivity.this.mToDisplayChapterID.equalsIgnoreCase(chapterID))) {
                            return;
                        }
                        if (MgReadSdkReaderMainActivity.this.mDisplayedPageRsp == null && MgReadSdkReaderMainActivity.this.mBakDisplayedRsp == null) {
                            MgReadSdkReaderMainActivity.this.finish();
                        }
                        MgReadSdkReaderMainActivity.this.resumeToBakChapter();
                        return;
                    // Any other code shows the prompt text for that code, except "-222" and
                    // "-111", which parse to numbers that also land here but get no toast.
                    default:
                        MgReadSdkReaderMainActivity.this.dismissDialogs();
                        if (MgReadSdkReaderMainActivity.this.mDisplayedPageRsp != null && (MgReadSdkReaderMainActivity.this.mReaderStatus != ReaderStatus.EWaitingData || MgReadSdkReaderMainActivity.this.mToDisplayChapterID == null || !MgReadSdkReaderMainActivity.this.mToDisplayChapterID.equalsIgnoreCase(chapterID))) {
                            return;
                        }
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

    
    /**
     * 图片加载完监听回调
     */
    ImageFetcherListener mImageFetcherListener = new ImageFetcherListener() {

        // Redraws page bitmaps when an image finishes loading. During a turn the bitmap for
        // mPageIndex and the CUR_PAGE bitmap are refreshed; otherwise the current bitmap is
        // redrawn and invalidated and the pre-drawn NEXT_PAGE bitmap is refreshed. A bitmap's tag
        // holds the PageInfo that was drawn into it.
        @Override
        public void onImageFetched(String imageUrl) {

            Log.e("ReaderMainActivity", "onImageFetched 0: imageUrl=" + imageUrl, new Exception().fillInStackTrace());

            if (mScreenDataPageInfo == null || PageBitmapManager.getInstance() == null
                    || mPageFlipWidget == null || mCntDisplayView == null) {
                return;
            }
            Log.e("ReaderMainActivity", "onImageFetched 1: imageUrl=" + imageUrl);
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

        // Completes a move that waited for the server to confirm a neighbouring chapter: the
        // matching wait flag is cleared before the move is retried, so the retry cannot start
        // another query for the same wait.
        @Override
        public void onSuccess(Object result, String orderItemID) {
            // The field check skips results that arrive after clear() set the observer to null.
            if (mQueryNextChapterDataObserver != null && !mIsFinished) {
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
            
            // After a login change, once reading has started, bookmarks are reloaded for the new
            // user unless the processor already belongs to that user. The reader timer restarts
            // unless the activity is paused, and guest masks are removed.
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
            if (!MgReadSdkReaderMainActivity.this.mIsPaused || MgReadSdkReaderMainActivity.this.isTTSPlaying()) {
                MgReadSdkReaderMainActivity.this.startReaderTimer();
            }
            MgReadSdkReaderMainActivity.this.removeMask();
        }
    };
    
    private PageDrawListener mPageDrawListener = new PageDrawListener() {
        
        @Override
        public void onDrawPageEnd() {
            // Acts only after draws triggered by new content, and clears the flag first so each
            // content change is handled once.
            if (mPageDrawListener != null && !mIsFinished && mDrawByContentChanged) {
                mDrawByContentChanged = false;
                
                // After a normal parse: start the reader timer, then write the system bookmark and
                // preload remaining pages and the next chapter on the background thread;
                // exceptions from the preloads are only printed.
                if (mFromParsingSuccess) {
                    mFromParsingSuccess = false;
                    
                    mPageOrderChanged = false;
                    
                    startReaderTimer();
                    
                    BackgroundThread.getInstance().post(new Runnable() {
                        
                        @Override
                        public void run() {
                            addSystemBookMark(false);
                            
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
                
                // The first content draw builds the toolbar, chapter list and progress view 100 ms
                // later on the UI handler, checking for finish again because the activity may
                // close during the delay.
                if (!mHasInitOtherView) {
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
                            // The next page is pre-drawn only when no turn is in progress, so a
                            // bitmap being animated is not overwritten.
                            if (mPageIndex == PageBitmapManager.PageIndex.CUR_PAGE) {
                                preDrawNextPage(false);
                            }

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
        	// Bottom bar taps are ignored while the chapter list scroll animation is still
        	// running.
        	if ((mScrollLayout != null) && !mScrollLayout.isAnimaitionFinished()) {
        		return;
        	}
            switch (buttonType) {
                case CONTENTSBUTTON:
                	UemStatistics.onReadPageUemEvent(MgReadSdkReaderMainActivity.this, "yd_book_readPage_bottomMenu_chapterlist_click");
                    // The chapter list is made visible before the scroll so it is drawn as it
                    // slides in.
                    mChapterListView.setVisibility(View.VISIBLE);
                    if (mToolBar.isPopupShowing()) {
                        mToolBar.hidePopupMenu();
                    }
                    mScrollLayout.scrollSmoothlyToRightBound();
                    break;
                    
                case PROGRESSBUTTON:
                    // The progress view is looked up only once. When its popup is not already
                    // showing, its position is refreshed and the reset button and last action are
                    // cleared.
                    if (mProgressView == null) {
                        mProgressView = (ProgressView) mToolBar
                                .findViewById(R.id.reader_bottombar_progress);
                        mProgressView.setScreenSize(mMetrics.widthPixels, mMetrics.density);
                        mProgressView.registerScrollableIndicatorBarObserver(mScrollIndicatorBarObserver);
                        mToolBar.setView(mProgressView);
                    }
                    if ((!mToolBar.isPopupShowing()) || mToolBar.getCurPopupTag()!=buttonType) {
                        mProgressView.updateCurProgress(mScreenDataPageInfo, mDisplayedPageRsp, true, false);
                        mPageChangedByAct = null;
                        mProgressView.setRestButtonEnabled(false);
                    }
                    
                    mToolBar.switchPopupMenu(mProgressView, buttonType);
                    
                    break;

                case FONTSIZE:
                    if (mToolBar != null) {
                        mToolBar.switchShowing();
                    }
                    // The settings panel and its brightness bar are created on first use and
                    // registered with their observers; later taps reuse them.
                    if (mFontSettingView == null) {
                        mFontSettingView = new DisplaySettingView(MgReadSdkReaderMainActivity.this);
                        mFontSettingView.setDisplaySettingValues(mTheme);
                        mFontSettingView.setReaderDisplaySettingObserver(mDisplaySettingObserver);
                    }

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

                    // Toggles night mode from the stored preference. The statistics parameter
                    // night is "1" when switching to night and "0" when switching to day.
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

        // Reports 0 until the navigation bar detector exists.
        @Override
        public int getNavigationBarHeight() {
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
    
    /**
     * 翻页控件的回调
     */
    private PageFlipObserver mPageFlipObserver = new PageFlipObserver() {
        /**
         * 翻页结束后更新UI和判断是否需要重新布局
         */
        @Override
        public void flipFinished(PageIndex pageIndex, Boolean pass, AnimationType animationType) {
            // Ignores a finish when no turn is tracked (mPageIndex already CUR_PAGE), so a second
            // or stray finish does nothing. mPageIndex is reset before any other step so later
            // draws go to the current bitmap.
            if((mIsFinished) || ((mPageIndex == PageIndex.CUR_PAGE))){
                return;
            }
            mPageIndex = PageIndex.CUR_PAGE;
            
            if (mPageFlipWidget != null) {
                mPageFlipWidget.setFlipFooterEnable(true);
            }
            
            // A null pass means flipPage refused the turn; only the index reset above applies.
            if (pass == null) {
                return;
            }

            // When pass is true the provider is told the flip was cancelled and the opposite move
            // is made: a cancelled next-page turn calls prePage and a cancelled previous-page turn
            // calls nextPage, undoing the move flipPage made.
            if (pass) {
            	if(mPageDataProvider != null){
                    mPageDataProvider.setFlipCancel(true);
                }
                switch (pageIndex) {
                    case NEXT_PAGE: {
                        prePage();
                        break;
                    }
                    case PRE_PAGE: {
                        nextPage();
                        break;
                    }
                    default:
                        break;
                }
            }
            else {
                // A completed turn shifts the bitmap ring so the page turned to becomes CUR_PAGE;
                // any queued pre-draw is replaced by one fresh post.
                PageBitmapManager.getInstance().shift(pageIndex == PageIndex.NEXT_PAGE);
                mUIHandler.removeCallbacks(mPreDrawRunnable);
                mUIHandler.post(mPreDrawRunnable);
            }
            
            // getViewBitmap hid the bookmark marker for the turn; it is shown again for logged-in
            // users.
            if(MiguModuleServiceManager.isLogin()){
            	mPullAddBookMarkView.setBookMarkVisible(true);
            }
            
            // A screen size change during the turn was deferred until now.
            if (mIsScreenChanged) {
                resetLayoutParamsRefresh();
            }
        }
        
        /**
         * 加载要显示的页并更新
         */
		@Override
		public Boolean flipPage(PageIndex pageIndex,
				AnimationType animationType) {
			{
				// Moves the data to the target page before the animation, so the bitmap for
				// pageIndex can be captured. Returns null at the start or end of the book (no
				// turn), false while loading (no animation), and true after capturing the bitmap.
				// mTmpPageInfo keeps the page being left.
				NLog.e("BookReader", "flipPage  -- pageIndex: " +  pageIndex);
				boolean pass = false;
				NLog.i("", "zxc:flipPage() 1");
				if ((mScreenDataPageInfo != null) && (mIsFinished == false)) {
					bIsStartOrEndOfBook = false;
					mTmpPageInfo = mScreenDataPageInfo;
					try {
						switch (pageIndex) {
						case NEXT_PAGE: {
							NLog.e("BookReader", "flipPage  -- nextPage");
							mPageIndex = PageIndex.NEXT_PAGE;
							nextPage();
							break;
						}
						case PRE_PAGE: {
							NLog.e("BookReader", "flipPage  -- prePage");
							mPageIndex = PageIndex.PRE_PAGE;
							prePage();
							break;
						}
						case CUR_PAGE: {
							NLog.e("BookReader", "flipPage  -- curPage");
							mPageIndex = PageIndex.CUR_PAGE;
							break;
						}
						default:
							break;
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// nextPage or prePage reported the book edge, so the tracking index is reset
					// and null tells the widget there is nothing to turn to.
					if(bIsStartOrEndOfBook &&(mPageIndex!= PageIndex.CUR_PAGE)){
						NLog.e("BookReader", "flipPage  -- bIsStartOrEndOfBook");
						mPageIndex = PageIndex.CUR_PAGE;
						mTmpPageInfo = null;
						return null;
					}
					// off flip efect
					if ((mLoadingDialog != null)
							&& mLoadingDialog.isShowing()) {
						NLog.e("BookReader", "flipPage  -- mLoadingDialog.isShowing()");
						pass = false;
						// 4 为浏览翻页模式
						if ((4 != mPageFlipMode)
								&&(!mPageFlipWidget.isAutoFlipping())) {
							NLog.e("BookReader", "flipPage  -- DisplaySettingValue.FLIP_MODE_BROWSE!=mPageFlipMode && !mPageFlipWidget.isAutoFlipping()");
							mPageIndex = PageIndex.CUR_PAGE;
						}
						return pass;
					}
					NLog.e("BookReader", "flipPage  -- getViewBitmap");
					// Draws the newly selected screen page into the bitmap the widget will
					// animate.
					getViewBitmap(mCntDisplayView, mPageIndex);
					pass = true;
				} else {
					NLog.i("", "zxc:flipPage() 2");
					pass = false;
				}
				return pass;
			}
		}
		
		/**
		 * 在换白天和晚上模式时刷新UI
		 */
        @Override
        public void refreshPage(PageBitmapManager.PageIndex pageIndex, int refreshMode) {
        	// Redraws the page after a day or night switch. Mode 1 switches to night and 2 to day;
        	// all laid-out pages are recoloured, the current screen is redrawn and the bitmap for
        	// pageIndex is captured again.
        	if ((mScreenDataPageInfo == null) || (mIsFinished == true)){
                return;
            }
			// 1 切换到夜间模式，2 切换到日间模式
			if ((refreshMode == 2)
                    || (refreshMode == 1)) {
				switch (pageIndex) {
                    case NEXT_PAGE: {
                        mPageIndex = PageIndex.NEXT_PAGE;
                        break;
                    }
                    case PRE_PAGE: {
                        mPageIndex = PageIndex.PRE_PAGE;
                        break;
                    }
                    case CUR_PAGE: {
                        mPageIndex = PageIndex.CUR_PAGE;
                        break;
                    }
                    default:
                        break;
                }
                
				setTheme(refreshMode == 1);
                
                if (mPageDataProvider != null) {
                	dirtyColor();
                	
                	if (MgReadSdkPreference.getNightTheme()) {
                        mPageDataProvider.reverseColor();
                    } else {
                        mPageDataProvider.resetFontColor();
                    }
                	//重新刷新当前页数据显示
                    reShowScreenPageContent();
                }

                // 重新获取当前ContentDisplayView的Bitmap，ContentDisplayView已在上一步被重新刷新过
                getViewBitmap(mCntDisplayView, mPageIndex);
			}
        }
		
        /**
         * 刷新结束后更新页面状态并预绘下一页
         */
        @Override
        public void refreshPageEnd(PageIndex pageIndex, int refreshMode) {
            // Completes a theme refresh as flipFinished does for a turn: reset the index, shift
            // bitmaps toward the refreshed page, pre-draw the next one, and show the bookmark
            // marker again.
            if((mIsFinished) || ((mPageIndex == PageIndex.CUR_PAGE))) {
                return;
            }
            
            mPageIndex = PageIndex.CUR_PAGE;

            if (mPageFlipWidget != null) {
                mPageFlipWidget.setFlipFooterEnable(true);
            }
			PageBitmapManager.getInstance()
					.shift(pageIndex == PageIndex.NEXT_PAGE);

            preDrawNextPage(true);
            if(MiguModuleServiceManager.isLogin()){
            	mPullAddBookMarkView.setBookMarkVisible(true);
            }
            
            if (mIsScreenChanged) {
                resetLayoutParamsRefresh();
            }
        }
		
        /**
         * 停止自动翻页
         */
        @Override
        public void stopAutoFlip() {
        }
    };
    
    /**
     * 预绘下一页
     */
	// Pre-draws the next page only while the current page is shown; a pre or next index skips it.
	// clear() sets this field to null.
	private Runnable mPreDrawRunnable = new Runnable() {
        // Runs on the UI handler after a completed turn.
        @Override
        public void run() {
            if ((mPageIndex == PageIndex.CUR_PAGE)) {
                preDrawNextPage(false);
            }
        }
    };
    
    /**
     * 亮度条的改变更新亮度方法
     */
    private ScrollChangedObserver mBrightScrollChangedObserver = new ScrollChangedObserver() {
        @Override
        public void notifyScrollChange(int oldValue, int newValue) {
            // Brightness bar values go straight to lightButtonChecked, which clamps them.
            lightButtonChecked(newValue);
        }

        @Override
        public void notifyProgressChanging(int progress) {

        }

        @Override
        public void notifyButtonPressed(ButtonType buttonType) {

        }
    };
    
    /**
     * 点击菜单后执行的各种方法
     */
    private ProgressObserver mScrollIndicatorBarObserver = new ProgressObserver() {
        /**
         * 拖动进度条在不同章节间跳转
         */
        @Override
        public void seekToChapter(String chapterId, int pageIndex, int percent) {
            // Marks the change as coming from the seek bar so updateOtherView can enable the reset
            // button. A target in the displayed chapter seeks by percent; otherwise the chapter is
            // loaded from its start.
            mPageChangedByAct = ButtonType.SEEKBAR;
            if ((mDisplayedPageRsp != null) && chapterId != null && chapterId.equals(mDisplayedPageRsp.getChapterID())) {
                // 跳转位置在同一章节的不同页
                seekToPageByPercentInChapter(percent);
            } else {
                // 跳转位置在不同章节
                gotoChapter(chapterId);
            }
        }
        
        /**
         * 具体菜单点击时响应事件
         */
        @Override
        public void notifyButtonPressed(ButtonType buttonType) {
            mPageChangedByAct = buttonType;
            switch (buttonType) {
                // Forces the chapter start and forward direction so gotoPrevChapter opens the
                // previous chapter at its first page rather than its last.
                case PREBUTTON: {
                    mToDisplayPageIndex = 0;
                    mCharacterOffset = 0;
                    mReadDirection = 1;
					gotoPrevChapter();
					if ((mToolBar != null) && (!mToolBar.isFullScreen())) {
						mToolBar.showChapterPop();
					}
					break;
				}
				case NEXTBUTTON: {
					// On the cover page the next button moves to the first content page instead of
					// skipping a chapter.
					if ((mScreenDataPageInfo != null)
							&& mScreenDataPageInfo.isCoverPage()) {
						nextPage();
					} else {
						gotoNextChapter();
					}
					if ((mToolBar != null) && (!mToolBar.isFullScreen())) {
						mToolBar.showChapterPop();
					}
					break;
				}
				case DAYMODEBUTTON:
					// Ignored while a refresh is running; mode 1 switches to night when currently
					// in day mode, mode 2 switches back.
					if (mPageFlipWidget != null
							&& (!mPageFlipWidget.isRefreshing())) {
						boolean isNightMode = MgReadSdkPreference.getNightTheme();
						new HashMap<String, String>();
						if (!isNightMode) {

							mPageFlipWidget.refreshPage(1);
						} else {
							mPageFlipWidget.refreshPage(2);
						}
					}
					break;
				case INCREASEBUTTON:
				case DECREASEBUTTON:
					fontButtonChecked(buttonType);
					break;
				default:
					break;
				}
			}

        @Override
        public void notifyProgressChanging(int progress) {
            if (mToolBar != null) {
                mToolBar.showChapterPop();
            }
        }

        @Override
        public void notifyScrollChange(int oldValue, int newValue) {
            
        }
    };
    
    /**
     * 写书签和取消书签的方法
     */
    private PullAddBookMarkViewObserver mPullAddBookMarkViewObserver = new PullAddBookMarkViewObserver() {
        @Override
        public boolean deleteBookMark(){
        	// Returns false when nothing is displayed or the screen is an ad or cover page,
        	// otherwise true even when the page had no bookmark to remove; exceptions while
        	// removing are only printed.
        	boolean result = true;
        	if((mScreenDataPageInfo == null) || (mDisplayedPageRsp == null)){
        		return false;
        	}
        	if((mScreenDataPageInfo.isADPage())
        			|| (mScreenDataPageInfo.isCoverPage())){
        		result = false;
        	}else{
        		try {
        			if(mScreenDataPageInfo.isBookMarkAdded()){
        				UemStatistics.onReadPageUemEvent(
        						MgReadSdkReaderMainActivity.this,
        						"yd_book_readPage_bookMark_remove");
        				doPullDeleteBookMark();
        			}
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
        	}
            return result;
        }
        
        @Override
        public boolean addBookMark() {
        	// Mirrors deleteBookMark: false for missing data, ad or cover pages, true otherwise;
        	// the add is skipped when the page already has a bookmark.
        	boolean result = true;
        	if((mScreenDataPageInfo == null) || (mDisplayedPageRsp == null)){
        		return false;
        	}
        	if((mScreenDataPageInfo.isADPage())
        			|| (mScreenDataPageInfo.isCoverPage())){
        		result = false;
        	}else{
        		try {
        			if(!mScreenDataPageInfo.isBookMarkAdded()){
        				UemStatistics.onReadPageUemEvent(
        						MgReadSdkReaderMainActivity.this,
        						"yd_book_readPage_bookMark_add");
        				doPullAddBookMark();
        			}
        		} catch (Exception e) {
        			e.printStackTrace();
        		}
        	}
            return result;
        }
    };
    
    /**
     * 加入书架时的登录回调，登录成功后加入书架
     */
    // 加入书架时未登录，登录成功后再加入书架
    LoginAgent mAddToBookshelfAgent = new LoginAgent() {
        @Override
        public void onNeedLogin() {
            super.onNeedLogin();
        }

        @Override
        public void onLoginSuccess() {
            // Called when the login started from addToBookShelf succeeds; adding the book then
            // also ends reading if isFinishRead was set.
            addToBookShelf(true, true);
        }
    };
	
    /**
     * 返回当前显示的章节信息
     * 
     * @return 当前章节信息
     */
	@Override
	public ChapterInfo2Rsp getDisplayChapterInfo() {
		return mDisplayedPageRsp;
	}

    /**
     * 判断界面是否关闭
     */
	@Override
	public boolean isFinished() {
		return mIsFinished;
	}

    /**
     * 判断这次阅读是否开始
     * @return 是否已开始阅读
     */
	@Override
	public boolean isStartedRead() {
		return mIsStartedRead;
	}
	
    /**
     * 判断是否按一整本书缓存
     * @return 是否按全书缓存
     */
	@Override
	public boolean isWholeBook() {
		// Resource type 2 always counts as a whole book. Otherwise the displayed chapter decides:
		// false when it is not a cache chapter, when its next chapter has already been confirmed,
		// or when isFinished is "1"; true for any other cache chapter. With nothing displayed the
		// result is false.
		boolean bRet = true;
		if (mMiguBookChapterProvider.getBookResourceType() == 2) {
			bRet = true;
		} else if (mDisplayedPageRsp != null) {
			if (!mDisplayedPageRsp.isCacheChapter()||mDisplayedPageRsp.mNextChapterConfirmed){
				bRet = false;
			} else if (null != mDisplayedPageRsp.isFinished
					&& mDisplayedPageRsp.isFinished.equalsIgnoreCase("1")) {
				bRet = false;
			} else  {
				bRet = true;
			}
		} else {
			bRet = false;
		}

		return bRet;
	}
	
    /**
     * 判断现在是否正在等待加载该章节
     */
	@Override
    public boolean isWaitingChapter(String chapterId) {
        // True only while a jump is waiting and chapterId equals its target; for example, after
        // the jump is parsed the target is null and this returns false.
        return ((mReaderStatus == ReaderStatus.EWaitingData) && (mToDisplayChapterID != null)
                && mToDisplayChapterID.equals(chapterId));
    }
  
	/**
	 * Request code 1 rolls back the pending jump; code 3 also closes the reader. The dialog is
	 * hidden only if a jump was waiting, because resumeToBakChapter always hides it too.
	 */
	@Override
	public void onProductActivityResult(int requestCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (mReaderStatus == ReaderStatus.EWaitingData) {
				dismissDialogs();
			}

			resumeToBakChapter();
			break;
		case 3:
			if (mReaderStatus == ReaderStatus.EWaitingData) {
				dismissDialogs();
			}

			resumeToBakChapter();
			finish();
			break;
		default:
			break;
		}
	}

    /**
     * 判断是否是阅读器页面
     * @return the isReaderPage
     */
    @Override
    public boolean isReaderPage() {
        // True when a scroll layout exists and its first child (the chapter list) is not scrolled
        // into view.
        return ((mScrollLayout != null) && (!mScrollLayout.isFistChildOnScroll()));
    }
    
	//用于获取书签列表
	@Override
	public List<BookMark> getBookMarks() {
		List<BookMark> bookMarks = null;
		if (mBookMarksProcessor != null) {
            bookMarks = mBookMarksProcessor.getBookMarks();
		}
		
		return bookMarks;
	}

	@Override
	public void deleteBookMark(BookMark bookMark) {
		// A failed delete leaves the page state unchanged and shows a toast.
		if (mBookMarksProcessor != null && bookMark != null) {
			boolean isSuccessful = mBookMarksProcessor.deleteBookMark(mContentID, bookMark);
			if (isSuccessful) {
                setBookMarkView();
			}
			else {
				ToastUtil.showMessage(getString(R.string.mg_read_sdk_reader_delete_bookmark_fail),Toast.LENGTH_SHORT);
			}
		}
	}


	/**
	 * Looks for the chapter and offset in memory before the disk cache: the displayed chapter
	 * (only for offsets of 0 or more), then the prepared next chapter, then the cached previous
	 * chapter, each needing the page that holds the offset to be loaded. Otherwise the result
	 * comes from BookChapterCache.
	 */
	@Override
	public boolean isContainChapter(String chapterID, int iOffset) {
		if (iOffset >= 0 && mDisplayedPageRsp != null) {
			if (mDisplayedPageRsp.getChapterID().equals(chapterID)) {
				int index = mDisplayedPageRsp.getPageIndexByCharacterOffset(iOffset);
				if (index >= 0 && mDisplayedPageRsp.isContainPageContent(index)) {
					return true;
				}
			}
		}
		if (mPreparedDownloadNextChapterRsp != null) {
			if (mPreparedDownloadNextChapterRsp.getChapterID().equals(chapterID)) {
				int index = mPreparedDownloadNextChapterRsp.getPageIndexByCharacterOffset(iOffset);
				if (index >= 0 && mPreparedDownloadNextChapterRsp.isContainPageContent(index)) {
					return true;
				}
			}
		}
		if (mCachedPrevChapterRsp != null) {
			if (chapterID != null && chapterID.equals(mCachedPrevChapterRsp.getChapterID())) {
				int index = mCachedPrevChapterRsp.getPageIndexByCharacterOffset(iOffset);
				if (index >= 0 && mCachedPrevChapterRsp.isContainPageContent(index)) {
					return true;
				}
			}
		}
		return BookChapterCache.isChapterExist(mContentID, chapterID);
	}

	@Override
	public void setBookChapterList(List<ChapterListRsp_ChapterInfo> chapterInfoList) {
		// A list shorter than the one held is ignored, so a partial list cannot replace a longer
		// one; a list of equal size is accepted. Any exception below is swallowed.
		if (mChapterInfoList != null && mChapterInfoList.size() > chapterInfoList.size()) {
			// no new data add
			return;
		}
		try {
			this.mChapterInfoList = chapterInfoList;
			// get list size

			int size = mChapterInfoList.size();
			// This count is the divisor for the percentage in calculatePercentInBook.
			mTotalRecordCount = size;

			// update view
			if (mProgressView != null) {
				// lock progress view update
				if (canProgressBeChanged()) {
					mProgressView.updateTotalChapterCount(mTotalRecordCount);
				}

				if (mChapterInfoList != null && mChapterInfoList.size() > 0) {
					mProgressView.updateOnlineChapterInfo(mChapterInfoList);
				}
			}
			// Redraws cached bitmaps so percent and catalog name reflect the new list.
			reShowScreenPageContent();
		} catch (Exception e) {
		}
	}

	@Override
	public void scrollSmoothlyToLeftBound() {
		mScrollLayout.scrollSmoothlyToLeftBound();
	}

	@Override
	public void scrollSmoothlyToRightBound() {
		mScrollLayout.scrollSmoothlyToLeftBound();
	}

	/**
	 * Reuses onNewIntent with the force flag, which makes getIntentData reload even the chapter
	 * already shown.
	 */
	@Override
	public void turnToChapterFromList(Intent intent) {
		mForceReadChange = true;
		onNewIntent(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Taken before super.onCreate so the cover wait in parseContent measures from the very
		// start of the activity.
		mTime = System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		// 第一时间赋值
		checkBookCover(getIntent());
		mIsStartedRead = false;
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		View decorView = window.getDecorView();
		// Full-screen layout with status and navigation bars hidden; the flags are kept to hide
		// the bars again later.
		int uiOptions = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
		decorView.setSystemUiVisibility(uiOptions);
		mDefaultSystemUIVisibility = uiOptions;
		// The toolbar re-lays its bottom bar whenever system bar visibility changes.
		window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override
			public void onSystemUiVisibilityChange(int visibility) {
				if (mToolBar != null) {
					mToolBar.reLayoutBottomLayoutSelf();
				}
			}
		});

		// 初始化导航栏检测器
		initNavigationBarDetector();

		// From Android P the content also draws into the short-edge display cutout.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			window.setAttributes(lp);
		}

		// 初始化数据
		if (!mHasInitData) {
			initData();
		}

		// initData can already have called finish() through judgeOnline, in which case no view is
		// built.
		if (!mIsFinished) {
			if (!mHasInitMainView) {
				initMainView();
			}

		}

	}

	/**
	 * 初始化导航栏检测器
	 */
	private void initNavigationBarDetector() {
		// The bottom bar is re-laid whenever the navigation bar's visibility or height changes.
		mNavigationBarDetector = new NavigationBarDetector(this);
		mNavigationBarDetector.setOnStateChangedListener(new NavigationBarDetector.OnStateChangedListener() {
			@Override
			public void onStateChanged(boolean visible, int navigationBarHeight) {
				// 当导航栏状态或高度变化时，重新布局底部栏
				if (mToolBar != null) {
					mToolBar.reLayoutBottomLayoutSelf();
				}
			}
		});
	}

	/**
	 * 在onCreate最开始调用，检查书籍封面是否已存在，已存在则直接记录路径，否则下载封面
	 */
	private void checkBookCover(Intent intent) {
		NLog.i("ReaderMainActivity", "checkBookCover -- time1: " + System.currentTimeMillis());
		// Uses the cover file if it exists; otherwise, when the intent has a cover URL and nothing
		// is at the path, it calls downloadFile. Missing intent or empty content ID leaves
		// mIsCoverExist as it was.
		if (intent == null) {
			return;
		}
		String mContentId = intent.getStringExtra("CONTENT_ID_TAG");
		NLog.i("ReaderMainActivity", "checkBookCover -- time2: " + System.currentTimeMillis() + ", bookId: " + mContentId);
		if (TextUtils.isEmpty(mContentId)) {
			return;
		}
		String fullCoverPath = BitmapUtil.getBookCoverPath(mContentId);
		mIsCoverExist = BitmapUtil.bookCoverExists(fullCoverPath);
		NLog.i("ReaderMainActivity", "checkBookCover -- time3: " + System.currentTimeMillis() + ", mIsCoverExist: " + mIsCoverExist);
		if (mIsCoverExist) {
			mBookCoverPath = fullCoverPath;
			return;
		}
		String coverUrl = intent.getStringExtra("BOOK_COVER_TAG");
		NLog.i("ReaderMainActivity", "checkBookCover -- time4: " + System.currentTimeMillis() + ", coverUrl: " + coverUrl);
		if (TextUtils.isEmpty(coverUrl)) {
			return;
		}
		if (!FileUtils.isFileExists(fullCoverPath)) {
			downloadFile(coverUrl, fullCoverPath);
			NLog.i("ReaderMainActivity", "checkBookCover -- time6: " + System.currentTimeMillis());
		}
	}

	private void initData() {
		// Order matters: preferences before the intent, the intent creates the chapter provider
		// and position, and judgeOnline needs both to start fetching.
		if (mHasInitData) {
			return;
		}
		mHasInitData = true;
		initReaderDurationOperator();
		initBaseData();
		getIntentData();
		initPageDataProvider();
		judgeOnline();

	}

	private void initReaderDurationOperator() {
		mReaderTimer = new ReaderTimer();
	}

	/**
	 * 初始化数据
	 * 
	 */
	private void initBaseData() {
		// Points the chapter cache at the current user before any cached chapter is read.
		BookChapterCache.resetUserId(LoginPreferences.getUserID());
		ReaderResource.getInstance(getApplicationContext());
		mPageFlipMode = MgReadSdkPreference.getFlippingMode();

		mTheme = MgReadSdkPreference.getBookReaderTheme();
		mFontSize = MgReadSdkPreference.getFontSize();
		mIsNightTheme = MgReadSdkPreference.getNightTheme();

	}

	private boolean getIntentData() {
		// Returns false without loading when the intent asks for the same book and the same
		// chapter already shown or pending (and no forced reload). A different book resets all
		// chapter state, rebuilds the chapter list and bookmarks, and creates a new chapter
		// provider; the position fields are reset in both cases.
		if (mToolBar != null && mToolBar.isShown()) {
			mToolBar.switchShowingWithoutAnim();
		}
		// 记录原来的书籍和当前章节
		String tempContentID = mContentID;
		String tempFascicleID = mFascicleID;
		String tempCurrentChapterID = null;
		// The chapter to compare with is the displayed one, or the pending target when nothing is
		// displayed yet.
		if (mDisplayedPageRsp != null) {
			tempCurrentChapterID = mDisplayedPageRsp.getChapterID();
		} else {
			tempCurrentChapterID = mToDisplayChapterID;
		}
		Intent intent = getIntent();
		String tempNewContentDI = intent.getStringExtra("CONTENT_ID_TAG");
		String tempNewFascicleID = intent.getStringExtra("FASCICLE_ID_TAG");
		mContentID = tempNewContentDI;
		mFascicleID = tempNewFascicleID;

		mToDisplayChapterID = intent.getStringExtra("CHAPTER_ID_TAG");
		mChapterID = mToDisplayChapterID;
		// The CHAPTER_NUM_TAG extra is used as the starting character offset, and negative values
		// become 0.
		mCharacterOffset = intent.getIntExtra("CHAPTER_NUM_TAG", 0);
		mAuthorName = intent.getStringExtra("AUTHOR_NAME_TAG");
		mIsFromBookInner = intent.getBooleanExtra("isFromChaterList", false) || intent.getBooleanExtra("isFromBookMarkList", false);
		boolean isFromChaterList = intent.getBooleanExtra("isFromChaterList", false);
		mRefreshByMergeWholeChapter = false;

		mCharacterOffset = mCharacterOffset < 0 ? 0 : mCharacterOffset;
		boolean isReinitProvider = false;
		if (tempContentID != null && tempContentID.equals(mContentID) && (tempFascicleID == null || tempFascicleID.equals(mFascicleID))) {// 同一本书
			// 强制阅读
			if (mForceReadChange) {
				// In browse mode a running flip animation is stopped before the forced jump.
				if (4 == mPageFlipMode) {
					mPageFlipWidget.abortFlipAnim();
				}
				mForceReadChange = false;
			} else {
				// Same chapter, or no chapter in either intent, means nothing to reload.
				if (mToDisplayChapterID != null && mToDisplayChapterID.equals(tempCurrentChapterID)) {
					return false;
				} else if (mToDisplayChapterID == null && tempCurrentChapterID == null) {
					return false;
				}
			}
		} else {
			isReinitProvider = true;
			mBookName = intent.getStringExtra("BOOKNAME_TAG");
			mBigLogo = intent.getStringExtra("BIG_LOGO_TAG");
			mSmallLogo = intent.getStringExtra("SMALL_LOGO_TAG");
			mIsPresetBook = intent.getBooleanExtra("IS_PRESET", false);
			mIsFromBookshelf = intent.getBooleanExtra("from_bookshelf", false);
			mLoc = intent.getIntArrayExtra("bookshelf_item_location");
			mReaderStatus = ReaderStatus.EInit;

			mCurrentPageRsp = null;
			mDisplayedPageRsp = null;
			mBakDisplayedRsp = null;
			mCachedPrevChapterRsp = null;
			/*
			 * 预加载预图片
			 */
			checkImage();
			// 换书时刷新章节列表
			if (tempContentID != null) {
				// A different book gets a fresh chapter list inserted at index 0 of the scroll
				// layout, under the reading page, with background 5 in night mode, and a new
				// bookmark processor for the new content ID.
				if (!tempContentID.equals(mContentID)) {
					if (mChapterListView != null) {
						mScrollLayout.removeView(mChapterListView);
						mChapterListView.destroy();
						
						mChapterListView = new ChapterListViewBook(this,this);
						mToolBar.setChapterListView(mChapterListView);
						mScrollLayout.addView(mChapterListView, 0);
						int tempTheme = MgReadSdkPreference.getBookReaderTheme();
						if (!MgReadSdkPreference.getNightTheme()) {
							mChapterListView.setBackGround(tempTheme);
						} else { // 夜间模式下主题不同，背景显示的也不同
							mChapterListView.setBackGround(5);
						}
						mChapterListView.setMainScreenBackgroundColor(MgReadSdkPreference.getNightTheme());
					}
					if (mChapterInfoList != null) {
						mChapterInfoList = null;
						mTotalRecordCount = 0;
					}
					if (mProgressView != null) {
						mProgressView.updateOnlineChapterInfo(null);
					}
					if (mContentID != null) {						
						mBookMarksProcessor = UserBookMarksManager.getInstance().getBookMarksProcessor(mContentID);	
						mBookMarksProcessor.setDataLoaderObserver(mBookMarkDataLoaderObserver);				
						mBookMarksProcessor.start(true);
					}
				}
			}
			mForceReadChange = false;
			mIsStartedRead = false;
		}
		mNeedAddBookMark = false;

		// Recovering the reader or coming from the chapter list keeps the offset as given (the
		// chapter list also starts at 0); any other entry asks the page provider to transform the
		// initial offset.
		if (intent.getBooleanExtra("recover_reader", false)) {
			// 恢复阅读器定位
			mNeedTransformInitOffset = false;
		} else if (isFromChaterList) {
			// 从目录列表进入
			mNeedTransformInitOffset = false;
			mCharacterOffset = 0;
		} else {
			mNeedTransformInitOffset = true;
		}

		mCharacterOffset = mCharacterOffset >= 0 ? mCharacterOffset : 0;

		// -2 makes sinkOnlineData find the page from mCharacterOffset.
		mToDisplayPageIndex = -2;
		// get the read direction
		mReadDirection = 1;

		// 初始化数据
		if (isReinitProvider) {
			// A new book always gets a new provider wired to this activity's callbacks; the old
			// one is cleared first.
			if (mMiguBookChapterProvider != null) {
				mMiguBookChapterProvider.clear();
			}
			mMiguBookChapterProvider = new MiguBookChapterProvider(mMiguDataCallBack);
			mMiguBookChapterProvider.setMiguReaderSupport(this);
			mMiguBookChapterProvider.setBook(mBookName, mContentID, mToDisplayChapterID, mFascicleID, mCharacterOffset, mBigLogo);
		}

		NLog.i("ReaderMainActivity", "BookReader.getIntentData() entered: mContentID=" + mContentID + ((", mToDisplayChapterID=") + mToDisplayChapterID) + ((", mCharacterOffset=") + mCharacterOffset));
		return true;
	}

	private void checkImage() {
		// Network logo URLs are mapped to a local image path. If the file is missing and the cover
		// flag is null, the method returns without setting mLocalImagePath; with a connection it
		// requests the image and still records the path. Non-URL logos are used as the path
		// directly.
		if (null != mBigLogo && isNetworkUrl(mBigLogo)) {
			String imagePath = MgStorageConfig.getImagePath(mBigLogo);
			if (StringUtil.isNotBlank(imagePath)) {
				if (!FileUtils.isFileExists(imagePath)) {
					if (mIsCoverExist == null) {
						getBigLogo = true;
						return;
					}
					if (NetState.getInstance().isNetWorkConnected()) {
						getBigLogo = true;
						sendRequest(1, mBigLogo);
					}
				}
				mLocalImagePath = imagePath;
			}
		} else {
			mLocalImagePath = mBigLogo;
		}
	}

	private static boolean isNetworkUrl(String url) {
		// A null URL throws inside the try and is reported as false.
		try {
			if (url.startsWith("http://") || url.startsWith("https://")) {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	private void setBookMarkView() {
		if (mIsFinished) {
			return;
		}

		// Recomputes the bookmark state of the current screen page and updates the pull-down
		// marker.
		boolean isExit = isBookmarkAddedToPage(mScreenDataPageInfo);
		setBookMarkView(isExit);
	}

	private boolean isBookmarkAddedToPage(PageInfo pageInfo) {
		// Cover and ad pages never have bookmarks. The page's start and end in the chapter are
		// converted to offsets in paged form and looked up for the displayed chapter; the result
		// is also cached on the page.
		if (pageInfo == null) {
			return false;
		}
		if (mBookMarksProcessor == null) {
			return false;
		}
		if (mDisplayedPageRsp == null) {
			return false;
		}

		if (pageInfo.isCoverPage() || pageInfo.isADPage()) {
			return false;
		}

		int startOffset = mDisplayedPageRsp.getMebOffsetInPages(pageInfo.getMebStartInChapter(), false);
		int endOffset = mDisplayedPageRsp.getMebOffsetInPages(pageInfo.getMebEndInChapter(), true);
		String chapterID = mDisplayedPageRsp.getChapterID();

		boolean bookmarked = mBookMarksProcessor.getBookMark(chapterID, startOffset, endOffset) != null;
		pageInfo.setBookMarkAdded(bookmarked);

		return bookmarked;
	}

	private void setBookMarkView(boolean bookmarked) {
		if (mPullAddBookMarkView != null) {
			mPullAddBookMarkView.setBookMarkAdded(bookmarked);
		}
	}


	private void dismissGuideView() {
		// Runs once per guide showing: hides the guide, shows the page-flip hint if due and loads
		// the chapter list.
		if (mGuideView != null && !isGuideViewDismiss) {
			mGuideView.setCompleted(true);
			mGuideView.setVisibility(View.GONE);
			isGuideViewDismiss = true;
			
			initBookReaderScrawl();
			// 刷新目录列表
			startChapterListActivity();
		}
	}

	/**
	 * 初始化涂鸦
	 */
	private void initBookReaderScrawl() {
		// The hint is shown once, controlled by a stored flag, and never in browse mode (4).
		if (MgReadSdkPreference.getReaderScrawlPageFlipFlag() && 4 != mPageFlipMode) {
			if (mScrawlDialog == null) {
				mScrawlDialog = new ScrawlDialog(this);
			}
			mScrawlDialog.setScrawlDialogTheme(0);
			mScrawlDialog.show();
			MgReadSdkPreference.setReaderScrawlPageFlipFlag(false);
		}
	}

	private void startChapterListActivity() {

		// Does not start an activity; it builds an intent with the book and current position and
		// hands it to the chapter list, skipping lists already set up for the book.
		if (mIsFinished){
			return;
		}
		if (mChapterListView != null) {
			if (mChapterListView.isBookInited()) {
				return;
			}

		} else {
			return;
		}

		Intent intent = new Intent();
		intent.putExtra("CONTENT_ID_TAG", mContentID);
		intent.putExtra("BOOK_NAME_TAG", mBookName);
		intent.putExtra("CONTENT_TYPE_TAG", "1");
		intent.putExtra("BIG_LOGO_TAG", mBigLogo);
		// Uses the displayed chapter when there is one, otherwise the chapter from the launching
		// intent.
		String toChapterID = mDisplayedPageRsp == null ? mChapterID : mDisplayedPageRsp.getChapterID();
		intent.putExtra("CHAPTER_ID_TAG", toChapterID);

		intent.putExtra("AUTHOR_NAME_TAG", mAuthorName);

		intent.putExtra("isonline",mMiguBookChapterProvider.isOnlineBook());
		intent.putExtra("isFinished", mIsBookFinished);
		intent.putExtra("FASCICLE_ID_TAG", mFascicleID);
		if (mDisplayedPageRsp != null) {
			intent.putExtra("ORDER_NUM", mDisplayedPageRsp.orderNum);
			// find offset
			int offset = getPageCurrentOffset();

			String chapterID = mDisplayedPageRsp.getChapterID();
			String chapterName = mDisplayedPageRsp.getChapterName();
			// The temporary chapter and offset extras are added only when a network connection
			// exists.
			if (NetState.getInstance().isNetWorkConnected()) {
				intent.putExtra("tempChapterID", chapterID);
				intent.putExtra("tempChapterName", chapterName);
				intent.putExtra("tempOffset", offset);
			}
			intent.putExtra("CHAPTER_ID_TAG", chapterID);
		}
		mChapterListView.updateList(intent);
	}

	/**
	 * Returns the reading offset of the screen page. Whole-chapter pages store an offset in merged
	 * form, which is converted back to the paged offset that bookmarks and the shelf record use; 0
	 * when there is no page or offset.
	 */
	private int getPageCurrentOffset(){
		int offset = 0;
		if (mScreenDataPageInfo != null && mScreenDataPageInfo.getOffset() != null) {
			if(mScreenDataPageInfo.isFromWholeChapter() && mDisplayedPageRsp != null){
				offset = mDisplayedPageRsp.getMebOffsetInPages(mScreenDataPageInfo.getOffset().getMebOffset(),false);
			}else{
				offset = mScreenDataPageInfo.getOffset().getMebOffset();
			}
		}	
		return offset;
	}
    private void resumeToBakChapter() {
        // Undoes a pending jump. The dialog, the previous-turn page and both wait flags are always
        // cleared; the rest runs only while waiting for data. A backup chapter becomes the
        // displayed one again, and with neither displayed nor backup the reader logs and closes.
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
            // After returning to idle, the page provider, loading list, progress popup and flip
            // animation are brought back in line with the displayed chapter.
            if (mPageDataProvider != null) {
                mPageDataProvider.onResume();
            }
            if (mMiguBookChapterProvider != null) {
                mMiguBookChapterProvider.removeLoadingChapterId(mToDisplayChapterID);
            }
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

    /**
     * Turns the pending page sentinel into a real page and parses it. -3 on a whole chapter parses
     * directly; -3 or -2 on a paged chapter finds the page from the offset; -1 selects the last
     * page read backward. A page not yet loaded is fetched again, at most twice.
     */
    private void sinkOnlineData() {
        if (mCurrentPageRsp == null) {
            return;
        }
        if (mToDisplayPageIndex == -3) {//当传入标记为-3时，需要进行一次阅读进度转换
            if (mCurrentPageRsp.isWholeChapter()) {
                mReadDirection = 1;
                parseContent();
                return;
            } else {
                mReadDirection = 1;
                mCharacterOffset = mCharacterOffset < 0 ? 0 : mCharacterOffset;
                // For example, -2 with offset 1500 becomes the index of the page that contains
                // character 1500.
                mToDisplayPageIndex = mCurrentPageRsp.getPageIndexByOffset(mCharacterOffset);
            }
        } else if (mToDisplayPageIndex == -2) {
            mReadDirection = 1;
            mCharacterOffset = mCharacterOffset < 0 ? 0 : mCharacterOffset;
            mToDisplayPageIndex = mCurrentPageRsp.getPageIndexByOffset(mCharacterOffset);
        }
        if (mToDisplayPageIndex == -1) {
            mReadDirection = 2;
            mCharacterOffset = -1;
            mToDisplayPageIndex = mCurrentPageRsp.getTotalPage() - 1;
        }
        if (mCurrentPageRsp.isContainPageContent(mToDisplayPageIndex)) {
            NLog.i("ReaderMainActivity", "BookReader.sinkOnlineData(), next charge mode=" + mCurrentPageRsp.getNextChargeMode()
                    + ", prev charge mode=" + mCurrentPageRsp.getPrevChargeMode());
            parseContent();
        }
        else {
            if (mDisplayedPageRsp != null) {
                // Each retry passes isRetry and increments the count: the first miss fetches with
                // count 1, the second with count 2, and a third miss gives up and rolls back.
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

    /**
     * Lays out mCurrentPageRsp at the pending position and shows the page. It rotates the
     * neighbouring chapter caches, normalises offset and direction, converts the position for
     * whole chapters, composes the screen page, and on success promotes the chapter to displayed.
     */
    private void parseContent() {
        if (mCurrentPageRsp == null) {
            return;
        }
        // Reading was waiting for an ad to be removed: continue without it and mark the reader as
        // waiting.
        if (mMiguBookChapterProvider != null && mMiguBookChapterProvider.isWaitingForRemoveAd()) {
            mMiguBookChapterProvider.setReadWithoutAd();
            mPageDataProvider.setReadChapterWithSpecial(false);
            mReaderStatus = ReaderStatus.EWaitingData;
        }
        // A merge refresh skips the status check; otherwise nothing is parsed before setup or
        // after stop, or without a page provider.
        if (mRefreshByMergeWholeChapter != true) {
            if (mReaderStatus == ReaderStatus.EStop ||
                    mReaderStatus == ReaderStatus.EInit ||
                    mPageDataProvider == null) {
                return;
            }
        }
        // The chapter number is 1-based for calculatePercentInBook. Online chapters use orderNum
        // as is and others add 1; for example orderNum 4 on a non-online chapter gives 5, which
        // becomes list index 4.
        if (mCurrentPageRsp.isOnlineChapter()) {
            mCurrentChapterNum = mCurrentPageRsp.orderNum;
        }
        else {
            mCurrentChapterNum = mCurrentPageRsp.orderNum + 1;
        }
        // Moving to the next chapter keeps the old one as the cached previous chapter; moving to
        // the previous chapter keeps it as the prepared next one.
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

        // An offset before the target page is moved to the page start. For example, if page 3
        // starts at 6000 and the offset is 5800, reading starts forward at 6000.
        if (mToDisplayPageIndex == -3) {
            mReadDirection = 1;
        } else if (mCharacterOffset == -1) {
            mReadDirection = 2;
        } else if (mCharacterOffset < mCurrentPageRsp.getPageOffset(mToDisplayPageIndex)) {
            mCharacterOffset = mCurrentPageRsp.getPageOffset(mToDisplayPageIndex);
            mReadDirection = 1;
        }

        boolean isWholeChapter = false;
        // Whole chapters are merged into one document, and the page and offset are converted into
        // a merged-form offset. -1 becomes the end of the target page, and an offset at or past
        // the chapter length shows the last page backward; the index is then set to -3.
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
            // Paged chapters keep one page in the content field, so the current page is stored
            // back and the target page is loaded into it.
            if (mToDisplayPageIndex != mCurrentPageRsp.pageOrder) {
                mCurrentPageRsp.setPageContent(mCurrentPageRsp.pageOrder, mCurrentPageRsp.getContent());
                mCurrentPageRsp.pageOrder = mToDisplayPageIndex;
                mCurrentPageRsp.setContent(mCurrentPageRsp.getPageContent(mToDisplayPageIndex));
            }
        }
        if (mPageDataProvider != null) {
            mPageDataProvider.setChapterPageData(mCurrentPageRsp, mCurrentPageRsp.mChapterPath, mToDisplayPageIndex, mCharacterOffset, mNeedTransformInitOffset,
                    isWholeChapter, mImageFetcherListener);
            if (mNeedTransformInitOffset) {
                mNeedTransformInitOffset = false;
            }
            // Forward reading composes from the offset onward; backward reading composes the page
            // that ends at the offset.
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
            if (mScreenDataPageInfo == null) {
                NLog.e("ReaderMainActivity", "BookReader.parseContent() error when composing; content="
                        + mCurrentPageRsp.getContent());
                CMTrackLog.getInstance().eMsgLog(ModuleNum.BOOK_READER + (ModuleNum.EXCEPTION_CODE_BASE_10000 + 30),
                        "parseContent() mScreenDataPageInfo == null bookId=" + mContentID
                        + " bookName=" + mBookName + " chapterId=" + mCurrentPageRsp.getChapterID()
                        + ", mToDisplayPageIndex=" + mToDisplayPageIndex + ", mCharacterOffset=" + mCharacterOffset
                        + ", stack=" + TrackBase.getExceptionStack((new Exception( "parseContent" ) ).fillInStackTrace()));

                // Toasts only once the guide is gone; an online chapter gets the network message,
                // others a format error.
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
            // The pending jump is done; parsingStatusNotify then makes this chapter the displayed
            // one.
            mToDisplayChapterID = null;
            parsingStatusNotify(0);
            NLog.i("ReaderMainActivity", "parseContent -- time1: " + System.currentTimeMillis() + ", mCharacterOffset: " + mCharacterOffset);
            if (!mIsStartedRead) {
            	NLog.i("ReaderMainActivity", "parseContent -- time2: " + System.currentTimeMillis() + ", mCharacterOffset: " 
            			+ mCharacterOffset);
            	NLog.i("ReaderMainActivity", "parseContent -- time3: " + System.currentTimeMillis() + ", mIsCoverExist: " + mIsCoverExist);
                // On the first open, a page starting the chapter with no previous chapter is the
                // book start and may show the cover first. If the cover status is still unknown,
                // the first page waits for the rest of COVER_DOWNLOAD_MAX_DURATION.
                boolean bookNotRead = false;
                if (mScreenDataPageInfo.getStartInChapter() == 0 && mDisplayedPageRsp.getPrevChapterID() == null) {
                    bookNotRead = true;
                }
                NLog.i("ReaderMainActivity", "parseContent -- time4: " + System.currentTimeMillis() 
                                + ", mCharacterOffset: " + mCharacterOffset
                                + ", getPrevChapterID(): " + mDisplayedPageRsp.getPrevChapterID()
                                + ", bookNotRead: " + bookNotRead);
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
     * Only status 0 (success) is passed in this activity. It returns to idle, moves
     * mCurrentPageRsp into mDisplayedPageRsp, drops the backup, resets the sentinels to -2, and
     * asks for the post-parse work unless this was a merge refresh.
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
            mFromParsingSuccess = mRefreshByMergeWholeChapter ? false : true;
        }
        else if (status == -1) {
            NLog.e("ReaderMainActivity", "BookReader.ParsingStatusObserver(), ReadPannel layout content error!!");
        }

        mRefreshByMergeWholeChapter = false;
    }

    /**
     * Treats a null cover flag as no cover.
     */
    boolean bookCoverExists() {
        return mIsCoverExist != null && mIsCoverExist == true;
    }

    private void showScreenPageContent() {
        showScreenPageContent(false);
    }
    /**
     * Draws mScreenDataPageInfo into the bitmap for mPageIndex and updates the bookmark, flip mode
     * and progress UI. With pageTurner true, after saving the system bookmark prePage is called,
     * so stepping back from the book's first page can end on the cover page made by
     * gotoPrevChapter.
     */
    private void showScreenPageContent(boolean pageTurner) {
        try {
            if (mCachePageInfo == null || 
                    (mScreenDataPageInfo != null && (mCachePageInfo.getPageDataOrder() != mScreenDataPageInfo.getPageDataOrder()))) {
                mPageOrderChanged = true;
            }
            NLog.i("", "zxc:showScreenPageContent");
            // 强制绘制
            mDrawByContentChanged = true;
            // An empty content page is only logged; exceptions in this block are swallowed.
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
                if (mPullAddBookMarkView != null) {
                    // Pull-to-bookmark is disabled in browse mode, during auto flip and on cover,
                    // ad or media pages.
                    mPullAddBookMarkView.setPullForbidden(mPageFlipMode == 4
                            || mPageFlipWidget.isAutoFlipping() || mScreenDataPageInfo.isCoverPage()
                            || mScreenDataPageInfo.isADPage() || mScreenDataPageInfo.isMediaPage());
                }
                if (!mIsStartedRead) {
                    mIsStartedRead = true;
                }
                // The percentage and catalog name are set on the page before it is drawn.
                calculatePercentInBook(mScreenDataPageInfo, mCurrentChapterNum, false);
                mCntDisplayView.setReadContent(mScreenDataPageInfo, false);
                PageBitmapManager.PageBitmap pb = PageBitmapManager.getInstance().getPageBitmap(mPageIndex);
                mCntDisplayView.drawPageBitmap( pb, mScreenDataPageInfo, false);
                NLog.e("BookReader", "showScreenPageContent -- draw " + mScreenDataPageInfo + " on " + pb + " of " + mPageIndex);
            }

            if (pageTurner) {
                addSystemBookMark(false);
                prePage();
            } else {
                if (mPageFlipWidget != null) {
                    // In browse mode, a change triggered from a menu button stops the running flip
                    // animation.
                    if (4 == mPageFlipMode && null != mPageChangedByAct) {
                        // 阻止flip动画运行，以能实时刷新当前状态
                        mPageFlipWidget.abortFlipAnim();
                    }
                    // A page with a guest mask forces flip mode 1 if browse mode is active;
                    // otherwise the mode follows the stored preference again.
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

                // Any wait for a neighbouring chapter query ends once a page is shown.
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
        // Until initOtherView has run this update is left to the first draw end.
        if (mHasInitOtherView) {
            updateOtherView();
            if (mPageIndex == PageBitmapManager.PageIndex.CUR_PAGE) {
                preDrawNextPage(false);
            }
        }
        mCachePageInfo = mScreenDataPageInfo;
    }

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
        // Sets the book percentage and display chapter name on the page. The percentage is
        // (chapter index * 100 + percent in chapter) / chapter count. For example index 4 of 20 at
        // 50% gives 22.5, and the end of the last chapter gives (19 * 100 + 100) / 20 = 100.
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

                info.setPercentInBook(((mChapterInfoList.indexOf(chapterInfo) * 100 + percent) / mTotalRecordCount));

                String catalogIndex = chapterInfo.getCatalogIndex();
                String catalogName = chapterInfo.getCatalogName();
                // The catalog index is prefixed to the chapter name unless the name already
                // contains the catalog name.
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
        info.mComplexChapterName = complexChapterName;
    }

    /**
     * 查找章节信息，优先按索引匹配
     */
    private ChapterListRsp_ChapterInfo findChapterInfo(String chapterId, int currentChapterIndex) {
        // Tries the entry at the expected index first, so a chapter ID that occurs more than once
        // resolves to the right one, then falls back to the first entry with a matching ID.
        // Returns null unless the list has more entries than the index.
        if (chapterId != null && mChapterInfoList != null && mChapterInfoList.size() > currentChapterIndex) {
            ChapterListRsp_ChapterInfo chapterInfo = null;
            if (currentChapterIndex >= 0) {
                chapterInfo = mChapterInfoList.get(currentChapterIndex);
            }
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
        // Writes or updates the single system bookmark row for the book with the displayed chapter
        // and current offset. A guest user ID is used when nobody is logged in. Called on the
        // background thread after draws and on the UI thread in onPause.
        ChapterInfo2Rsp bookmarkRsp = mDisplayedPageRsp;
        if (bookmarkRsp == null) {
            return;
        }
        SystemBookmark existingBook = MiguModuleServiceManager.querySystemBookMarkUniqueByContentId(mContentID);
        SystemBookmark book = existingBook;
        if (book == null) {
            book = new SystemBookmark();
        }
        String chapterId = bookmarkRsp.getChapterID();
        String chapterName = bookmarkRsp.getChapterName();
        String readProgress = bookmarkRsp.getChapterName();
        String bookLevel = bookmarkRsp.getBookLevel();
        String userId = MiguModuleServiceManager.isLogin() ? LoginPreferences.getUserID() : "00001";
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
            book.setChapterName(StringUtil.InsertEscChar(chapterName, '\''));
        }
        book.setContentId(mContentID);
        if (mBookName != null) {
            book.setContentName(StringUtil.InsertEscChar(mBookName, '\''));
        }

        book.setContentType("1");
        book.setIsUpdate("0");
        book.setPosition((long) getPageCurrentOffset());
        if (readProgress != null) {
            book.setReadProgress(readProgress);
        }
        if (mSmallLogo != null) {
            book.setSmallLogo(mSmallLogo);
        }
        if (bookLevel != null) {
            book.setBookLevel(bookLevel);
        }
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
        // Re-lays out the current page after a size change, but only once reading has started; the
        // flag is cleared either way.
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
        // Re-lays out the current screen after a font or size change. Cover and ad pages drop the
        // page caches and just redraw their bitmaps; other pages are laid out again from the
        // current position and the next page is pre-drawn.
        if (mPageFlipWidget != null) {
            mPageFlipWidget.abortFlipAnim();
        }
        if (mPageDataProvider != null) {
            dirtyLayoutedPages();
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
            preDrawNextPage(true);
        }
    }

    /**
     * 将页面信息置为过期
     */
    private void dirtyLayoutedPages() {
        // Marks the layout of every chapter held in memory as stale; the false argument means a
        // layout change, while dirtyColor passes true for colour changes.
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
        // Redraws bitmaps from the PageInfo already stored in their tags, without laying out
        // again. With no turn running it redraws the previous bitmap, or the next when there is
        // none; during a turn it redraws the current one. Exceptions are only printed.
        try {
            PageBitmapManager.PageBitmap dataPage = PageBitmapManager.getInstance().getPageBitmap(mPageIndex);
            if (dataPage != null) {
                PageInfo pageInfo = (PageInfo)dataPage.getTag();
                if (pageInfo != null) {
                    calculatePercentInBook(pageInfo, mCurrentChapterNum, true);
                    mCntDisplayView.drawPageBitmap(dataPage, pageInfo, true);
                    mCntDisplayView.setReadContent(pageInfo, true);
                }
            }
            PageBitmapManager.PageBitmap dataNextPage = null;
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
        // Moves to the previous page. The cover is the start of the book, and a masked page goes
        // to the previous chapter's end. Otherwise the provider's cached previous page is used;
        // when it has none, a whole chapter goes to the previous chapter's end and a paged chapter
        // to its previous page.
        if (mPageDataProvider == null) {
            return;
        }
        // TTS朗读过程中，阅读含广告的章节时强制抽走广告页
        mPageDataProvider.setForceRemoveAD(mPageDataProvider.isReadChapterWithAd() && isTTSPlaying());
        if (mScreenDataPageInfo != null) {
            if (mScreenDataPageInfo.isCoverPage()) {
                bIsStartOrEndOfBook = true;
                ToastUtil.showMessage(this, getString(R.string.bookreader_reach_cover));
                return;
            }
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
        // Moves to the previous chapter. Returns true only when the book start is reached and no
        // cover can be shown. A single-chapter book with an unconfirmed previous chapter first
        // asks the server and returns false.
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
            // A cached previous chapter is used when it holds the target page. Its last page is
            // opened only when the chapter is bought or a user is logged in; otherwise it starts
            // at page 0 with purchase confirmation.
            if (mCachedPrevChapterRsp != null && mToDisplayChapterID != null && mToDisplayChapterID.equals(mCachedPrevChapterRsp.getChapterID())) {
                if (mToDisplayPageIndex == -1) {
                    if (mCachedPrevChapterRsp.isBought || MiguModuleServiceManager.isLogin()) {
                        needPurchaseConfirm = false;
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
                if (mCachedPrevChapterRsp.isContainPageContent(mToDisplayPageIndex)) {
                    mCurrentPageRsp = mCachedPrevChapterRsp;
                    mCachedPrevChapterRsp = null;
                    sinkOnlineData();
                } else {
                    getChapterData(needPurchaseConfirm, false, true, false);
                }
            } else {
                // Without a cached copy, the end of the previous chapter is requested only when
                // logged in or when its charge mode is "0"; the -1 index stays so sinkOnlineData
                // later picks the last page.
                if (mToDisplayPageIndex == -1) {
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
        // At the book start, a cover page is built from the saved cover file unless the screen
        // already shows it; if building fails the cover is treated as missing from then on.
        if (mScreenDataPageInfo != null && bookCoverExists() && !mScreenDataPageInfo.isCoverPage() && PageContentManager.getInstance() != null) {
            pageInfo = PageContentManager.getInstance().createCoverPageInfo(mBookCoverPath, mDisplayedPageRsp.getNextChapterID());
            if (pageInfo == null) {
                mIsCoverExist = false;
            }
        }

        if (pageInfo != null) {
            dismissDialogs();
            mScreenDataPageInfo = pageInfo;
            mToDisplayChapterID = null;
            // Showing the cover resets the provider and all page bitmaps and disables the flip
            // footer.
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
            return true;
        }

    }

    /**
     * 显示Loading 菊花对话框
     */
    public void showLoadingDialog() {
        // Only shown once the guide view is hidden. The window is shown non-focusable and the
        // navigation bar is hidden with the saved flags before focus is allowed, so the dialog
        // appears without bringing back the system bars.
        if (mLoadingDialog != null && !mLoadingDialog.isShowing() && isGuideViewDismiss()) {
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
        // Checks the guide view's visibility, unlike the isGuideViewDismiss field, which layout
        // and parse callbacks set.
        return mGuideView == null || mGuideView.getVisibility() != View.VISIBLE;
    }

    /**
     * 发送查询下章ID请求
     *
     * @param senderRsp 发起查询的章节信息
     */
    private void sendQueryNextChapterId(ChapterInfo2Rsp senderRsp) {
        // The result goes to mQueryNextChapterDataObserver, which retries the pending move.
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
        // Moves to the next chapter; returns true when the end is reached. With no known next
        // chapter, an online chapter asks the server only when it is an unconfirmed cache chapter
        // that is not marked finished. Otherwise the end-of-book page opens, an offline whole or
        // confirmed book shows a toast, and any other book queries when online.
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

        // A prepared next chapter with a different ID is discarded and fetched from the network.
        if ((mPreparedDownloadNextChapterRsp != null) && (mToDisplayChapterID != null) && (!mToDisplayChapterID.equalsIgnoreCase(mPreparedDownloadNextChapterRsp.getChapterID()))) {
            // 下一章和所需要展示的不一致，另外请求网络
            mPreparedDownloadNextChapterRsp = null;
        }
        // A prepared next chapter with page 0 loaded is used directly; otherwise it is fetched,
        // and the first argument is true only when no prepared chapter is held.
        if (mPreparedDownloadNextChapterRsp != null && mPreparedDownloadNextChapterRsp.getPageContent(mToDisplayPageIndex) != null) {
            mCurrentPageRsp = mPreparedDownloadNextChapterRsp;
            mPreparedDownloadNextChapterRsp = null;
            sinkOnlineData();
        } else {
            getChapterData(mPreparedDownloadNextChapterRsp == null, true, true, false);
        }
        return false;
    }

    /**
     * 阅读结束后跳转到更多精彩页面
     */
    private void jumpBookMoreWonderFulActivity() {
        // Opens the end-of-book recommendation page for this content ID and closes the reader, but
        // only while a chapter is displayed.
        if (mDisplayedPageRsp != null) {
            // 取消全屏
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            MiguModuleServiceManager.launchExternalWebPage(this, BUrlUtil.BOOK_READER_END_RECOMMEND_URL_REGULAR + mContentID, null);
            finish();
        }
    }

    // 恢复到前一章
    private boolean previousDataPage() {
        // Moves back one page in a paged chapter. Page 0 goes to the previous chapter's last page;
        // otherwise it targets pageOrder - 1 with offset -1, so the page is composed backward from
        // its end.
        if (mDisplayedPageRsp != null && mDisplayedPageRsp.pageOrder >= 0) {
            if (mDisplayedPageRsp.pageOrder == 0) {
                mToDisplayPageIndex = -1;
                mCharacterOffset = -1;
                return gotoPrevChapter();
            }
            mToDisplayChapterID = mDisplayedPageRsp.getChapterID();
            mToDisplayPageIndex = mDisplayedPageRsp.pageOrder - 1;
            mCharacterOffset = -1;
            mCurrentPageRsp = mDisplayedPageRsp;
            mNeedTransformInitOffset = false;
            if (mCurrentPageRsp.isContainPageContent(mToDisplayPageIndex)) {
                sinkOnlineData();
            } else {
                getChapterData(false, false, true, false); 
            }
        } else {
            NLog.e("ReaderMainActivity", "BookReader.previousPage() error called");
        }
        return false;
    }

    /**
     * Moves to the next page, mirroring prePage. The cover page's data is cleared and its footer
     * disabled, and a masked page jumps to the next chapter. Otherwise the provider's cached next
     * page is used, then the next chapter for whole chapters, then the next paged page.
     */
    public void nextPage() {
        if (mPageDataProvider == null) {
            return;
        }
        
        mPageDataProvider.setForceRemoveAD(mPageDataProvider.isReadChapterWithAd()  && isTTSPlaying());
        
        if (mScreenDataPageInfo != null) {
            if (mScreenDataPageInfo.isCoverPage()) {
                mScreenDataPageInfo.clear();
                if(mPageFlipWidget != null){
                    mPageFlipWidget.setFlipFooterEnable(false);
                }
            }
            
            if (mScreenDataPageInfo.hasGuestMask()) {
                gotoNextChapter();
                return;
            }
        }
        mReadDirection = 1;
        PageInfo pageInfo = mPageDataProvider.nextPage();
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
        // At or past the last page of a paged chapter this goes to the next chapter; otherwise it
        // targets the next page at that page's start offset. A null displayed chapter only logs
        // and returns false.
        if (mDisplayedPageRsp == null) {
            NLog.e("ReaderMainActivity", "BookReader.nextPage() error called");
        } else if (mDisplayedPageRsp.pageOrder >= mDisplayedPageRsp.getTotalPage() - 1) { // 需要获取下一章
        	return gotoNextChapter();
        } else {
            // 获取下一页内容
            mToDisplayChapterID = mDisplayedPageRsp.getChapterID();
            mToDisplayPageIndex = mDisplayedPageRsp.pageOrder + 1;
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

    /**
     * Leaving browse mode (4) first completes any tracked turn with pass false, which shifts the
     * bitmaps; backgrounds are then re-applied and the current and next bitmaps redrawn for the
     * new mode.
     */
    private void changeFlipMode(int mode) {
        if (mPageFlipMode != mode) {
            if (mPageFlipMode == 4) {
                mPageFlipObserver.flipFinished(mPageIndex, false, null);
                setBookMarkView();
            }

            setPageFlipMode(mode);
            mCntDisplayView.setBackGround(mCntDisplayView.mTheme);
            mChapterListView.setBackGround(mCntDisplayView.mTheme);
            mCntDisplayView.drawCurPageBitmap(PageBitmapManager.getInstance()
                    .getPageBitmap(PageBitmapManager.PageIndex.CUR_PAGE), true);
            preDrawNextPage(true);
        }
    }

    /**
     * Also recomputes whether pull-to-bookmark is allowed, since browse mode and missing, cover,
     * ad or media pages disable it.
     */
    private void setPageFlipMode(int mode) {
        mPageFlipMode = mode;
        mCntDisplayView.setPageFlipMode(mPageFlipMode);

        if (mPullAddBookMarkView != null) {
            mPullAddBookMarkView.setPullForbidden(mPageFlipMode == 4
                    || mPageFlipWidget.isAutoFlipping() || mScreenDataPageInfo == null
                    || mScreenDataPageInfo.isCoverPage() || mScreenDataPageInfo.isADPage() 
                    || mScreenDataPageInfo.isMediaPage());
        }
    }

    /**
     * Keeps the toolbar, chapter list and bookmarks in line with the newly shown page.
     */
    private void updateOtherView() {
        // 章节列表尚未初始化时，需要去请求章节列表
        if (mChapterListView != null && !mChapterListView.isBookInited()) {
            startChapterListActivity();
        }        
      
        if (mContentID != null && mBookMarksProcessor == null) {
            mBookMarksProcessor = UserBookMarksManager.getInstance().getBookMarksProcessor(mContentID);
            mBookMarksProcessor.setDataLoaderObserver(mBookMarkDataLoaderObserver);
            mBookMarksProcessor.start(true);
        }

        // When the flip mode is not browse and auto flip is off, or no turn is tracked, the
        // bookmark state comes from the screen page; otherwise it is shown when either the page
        // left or the screen page has a bookmark.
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
            // A seek-bar jump enables the reset button so the reader can go back; previous, next
            // and reset buttons disable it.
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

    /**
     * Lays out the page after the screen page into the NEXT_PAGE bitmap so a turn can start at
     * once. Cover and ad pages are skipped. A masked page goes directly to the next data page or
     * chapter; otherwise the provider's next page is tried first.
     */
    private void preDrawNextPage(boolean redraw) {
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
  

    /**
     * Lays out the next page from chapter data. A paged chapter uses its next loaded page; a page
     * that exists but is not loaded yet prevents laying out the next chapter. Otherwise a cached
     * next chapter with the matching ID is laid out at its first page, and images are loaded for
     * it.
     */
    private PageInfo layoutNextDataPageOrChapter() {
        if (mPageDataProvider == null || mDisplayedPageRsp == null) {
            return null;
        }

        PageInfo pageInfo = null;
        boolean needLayoutNextChapter = true;
        if (mScreenDataPageInfo == null || !mScreenDataPageInfo.isFromWholeChapter()) {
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
        // The already-downloaded next chapter is preferred over the prepared one.
        if (needLayoutNextChapter && (mCachedNextChapterRsp != null || mPreparedDownloadNextChapterRsp != null)) {
            // 只计算下一章有缓存的情况，否则，进入下一章判断中会再去获取内容
            ChapterInfo2Rsp nextChapterRsp = mCachedNextChapterRsp != null ? mCachedNextChapterRsp
                    : mPreparedDownloadNextChapterRsp;
            String mNextChapterID = mDisplayedPageRsp.getNextChapterID();
            if (mNextChapterID != null && mNextChapterID.equalsIgnoreCase(nextChapterRsp.getChapterID())) {
                if (nextChapterRsp.isWholeChapter()) {
                    nextChapterRsp.mergeWholeChapter(mLayoutView);
                    HtmlModel htmlModel = nextChapterRsp.getWholeChapterHtmlModel();
                    if (htmlModel != null) {
                        ChapterInfo2Rsp_PageInfo rspPageInfo = nextChapterRsp.getSpecialPageInfo(0);
                        // A whole chapter without special page 0 is logged, and its images are
                        // loaded with an empty chapter path.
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
    	// Asks the provider to load the remaining pages of the displayed chapter.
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
        	// Preloads the next chapter only for bought chapters, when the next chapter is not the
        	// pending target and is not already prepared.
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
        // Starts an asynchronous chapter request for the pending position and marks the reader as
        // waiting. A retry adds to the retry count; any other request sets it back to 0, which
        // limits retries in sinkOnlineData.
        Log.e("ReaderMainActivity", "getChapterData 0: mMiguBookChapterProvider=" + mMiguBookChapterProvider);
        if (mMiguBookChapterProvider == null) {
        	Log.e("ReaderMainActivity", "getChapterData 1");
        	return;
        }
        //显示进度条
        if (showLoading) {
            showLoadingDialog();
        }
        
        if (isRetry) {
        	mChapterInfo2RetryCount++;
        } else {
        	mChapterInfo2RetryCount = 0;
        }
        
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
        // After a paged chapter becomes whole, the same page is shown again in whole-chapter form.
        // The layout offset keeps the reading position, and the flag skips the status check and
        // the post-parse work for this refresh only.
        if (mDisplayedPageRsp == null) {
            return;
        }
        if (mDisplayedPageRsp.isWholeChapter() && mScreenDataPageInfo != null
                && !mScreenDataPageInfo.isFromWholeChapter()) {
            // 重新定位到当前页
            mReadDirection = 1;
            mToDisplayPageIndex = mDisplayedPageRsp.pageOrder;
            mCharacterOffset = getPageCurrentLayoutOffset();
            mNeedTransformInitOffset = false;
            mCurrentPageRsp = mDisplayedPageRsp;
            mReaderStatus = ReaderStatus.EWaitingData;
            mRefreshByMergeWholeChapter = true;
            sinkOnlineData();
            mRefreshByMergeWholeChapter = false;
        }
    }
    
    /**
     * Returns the layout offset of the screen page, or 0 when there is no page or offset.
     */
    private int getPageCurrentLayoutOffset() {
        if (mScreenDataPageInfo != null && mScreenDataPageInfo.getOffset() != null) {
           return mScreenDataPageInfo.getOffset().getLayoutOffset(); 
        } else {
            return 0;
        }
    }

    /**
     * A previous provider is cleared before a new one is made, and its colours follow the night
     * preference.
     */
    private void initPageDataProvider() {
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
            // Before any reading, with no network, an online (or unknown) book whose chapter is
            // not cached cannot open, so the reader closes.
            ToastUtil.showMessage(this, R.string.network_error_hint, Toast.LENGTH_SHORT);
            finish();
            return;
        }
        // A cover already on disk is recorded before fetching, so parseContent knows the cover
        // status.
        String bookCoverPath = BitmapUtil.getBookCoverPath(mContentID);
        NLog.i("ReaderMainActivity", "judgeOnline 1 -- coverPath: " + bookCoverPath);
        if (BitmapUtil.bookCoverExists(bookCoverPath)) {
            mIsCoverExist = true;
            mBookCoverPath = bookCoverPath;
            NLog.i("ReaderMainActivity", "judgeOnline 2 -- coverPath: " + bookCoverPath);
        }
        startDataFetching();
    }
    
    /**
     * Looks for the pending chapter and offset in memory: the displayed chapter, then the prepared
     * next chapter, then the cached previous chapter. If none holds the page, it requests the
     * chapter, with the loading dialog only when a page is already on screen.
     */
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

        // An online book with no chapter and no fascicle cannot be opened before any reading has
        // started.
        if (mMiguBookChapterProvider.isOnlineBook() && mToDisplayChapterID == null && mFascicleID == null
                && mIsStartedRead == false) {
            ToastUtil.showMessage(this, getResources().getString(R.string.mg_read_sdk_reader_book_can_not_be_opened));
            finish();
            return;
        }

        // 标记位不处理
        mToDisplayPageIndex = -2;

        mCharacterOffset = mCharacterOffset < 0 ? 0 : mCharacterOffset;
        Log.e("ReaderMainActivity", "startDataFetching 4");
        getChapterData(true, true, mLoadingDialog != null && mScreenDataPageInfo != null, false);
    }

    /**
     * Builds the view tree: a ScrollLayout holding a PullAddBookMarkView that wraps the
     * ContentDisplayView, with the guide view on top. The chapter list (index 0) and the toolbar
     * are added later by initOtherView. The first global layout starts the guide and the layout
     * library.
     */
    private void initMainView() {
        if (mHasInitMainView) {
            return;
        }

        NLog.i("", "zxc_opt: " + getClass().getSimpleName() + " initMainView() start");

        mHasInitMainView = true;

        // Listens on the local broadcast manager for the login action; clear() unregisters it.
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


        // The flip mode must be set before the first page is shown.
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

                // Scroll state 1 hides the toolbar popup; state 4 hides the toolbar without
                // animation and refreshes the chapter list.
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

        try {
            // Both a loading timeout and the user cancelling roll back the pending jump; a timeout
            // while waiting also logs the book and chapter.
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

        // Runs on every global layout: screen size changes are always checked, and the first
        // layout also starts the guide animation and creates the layout library.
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

    /**
     * Runs once after the first content draw. It adds the chapter list under the page, puts the
     * toolbar over the content, sets the tap areas from the current page size, and re-applies flip
     * mode and skin.
     */
    private void initOtherView() {
        NLog.i("", "zxc_opt: " + getClass().getSimpleName() + " initOtherView() ");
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

        setSkinTheme(mIsNightTheme);

        mBottomAnimationLayout = new BottomAnimationLayout(this, mPullAddBookMarkView);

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

        // The toolbar's top bar becomes the activity's action bar.
        setSupportActionBar(mToolBar.mTopBar);
    }

    /**
     * Opens the bottom progress popup without animation. The progress view is created here if
     * needed and filled with the chapter count and list; its reset state is cleared unless the
     * same popup was already showing.
     */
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
            if(canProgressBeChanged()){
                mProgressView.updateTotalChapterCount(mTotalRecordCount);
            }
            if ( mChapterInfoList != null && mChapterInfoList.size() > 0){
                mProgressView.updateOnlineChapterInfo(mChapterInfoList);
            }
        }

        if(!mToolBar.isPopupShowing() || mToolBar.getCurPopupTag() != type){
            mPageChangedByAct = null;
            mProgressView.setRestButtonEnabled(false);
        }
        mProgressView.updateCurProgress(mScreenDataPageInfo, mDisplayedPageRsp, true, false);
        mToolBar.switchPopupMenu(mProgressView, type, false);
    }

    /**
     * Chapter counts are passed to the progress view only once a list with entries is known.
     */
    private boolean canProgressBeChanged(){
        return mTotalRecordCount > 0;
    }

    /**
     * 翻页模式点击事件
     * @param type
     */
    private void flipModeButtonChecked(ButtonType type){
        // Maps the button to a flip mode: browse 4, translate 3 (the default), simulate 1, smooth
        // 2, none 0. The mode is applied before it is stored as the preference.
        int flipMode = 3;

        HashMap<String, String> map = new HashMap<String, String>();
        switch (type) {
            case FLIP_BROWSE:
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

        changeFlipMode(flipMode);
        MgReadSdkPreference.setFlippingMode(flipMode);
    }

    /**
     * 主题点击事件
     * @param type
     */
    private void themeButtonChecked(ButtonType type){
        // Maps the button to a day theme 0 to 4. The screen is re-themed when the theme differs
        // from the stored one or night mode is on; setTheme(mTheme == 5) then switches to day,
        // because these themes are never 5. For example pink in night mode gives day mode with
        // theme 3.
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
        // Steps the font size by 2 within 12 to 35: 34 grows to 35 and 13 shrinks to 12. Only a
        // real change triggers a new layout.
        int fontSize = 0;

        HashMap<String, String> map = new HashMap<String, String>();

        switch (type) {
            case INCREASEBUTTON:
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
        // Clamps to 30 to 255 and sets window brightness as a fraction: 128 gives about 0.50, and
        // 10 is raised to 30, about 0.12.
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

    /**
     * Clamps the stored size to 12 to 35 and disables the increase or decrease button at each
     * bound.
     */
    private void updateFontButton() {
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
        // Order matters: content and skin first, then setBrightness stores the night flag before
        // updateUIResource reads it back, and finally the theme preference is saved.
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
        // The night flag is stored here so the brightness mode and UI resources read the new
        // value.
        MgReadSdkPreference.setNightTheme(isNightTheme);

        switchBrightMode();
        updateUIResource();
    }

    /**
     * 切换明暗模式
     */
    private void switchBrightMode() {
        // Applies the stored auto-brightness setting and refreshes the brightness bar.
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
        mIsNightTheme = MgReadSdkPreference.getNightTheme();
    }

    /**
     * 内容view设置主题
     *
     * @param isNightMode
     */
    private void setContentTheme(boolean isNightMode) {
        // Night mode uses background 5 for the content and media resources; day mode uses the
        // chosen theme.
        if (isNightMode) {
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
        // Marks colours stale on every chapter held, recolours the provider for the current mode,
        // drops extra page regions and redraws the bitmaps.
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
     * Marks every held chapter's laid-out pages with the colour flag so they are recoloured when
     * drawn again.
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
        int wStep = 156 * mPageLayoutWidth / 720;
        // Tap areas scale from a 720 by 640 design. For 720 by 1280: wStep 156, hStep 960, toolbar
        // area (156,0,564,960), bwStep 220, lower-left page area (0,960,220,1280). Multiplying
        // before dividing keeps the integer steps accurate.
        int hStep = 480 * mPageLayoutHeight / 640;
        mShowToolbarRect = new Rect(wStep, 0, mPageLayoutWidth - wStep, hStep);

        int bwStep = 110 * mPageLayoutWidth / 360;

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

    /**
     * The chapter list uses background 5 in night mode and the day theme otherwise.
     */
    private void setSkinTheme(boolean isNightMode) {
        // 设置上拉书签view的夜间显示模式
        if (mPullAddBookMarkView != null) {
            mPullAddBookMarkView.setNightTheme(isNightMode);
        }

        if (mChapterListView != null) {
            mChapterListView.setBackGround(isNightMode ? 5 : mTheme);
            mChapterListView.setMainScreenBackgroundColor(isNightMode);
        }
    }

    /**
     * 跳到指定百分比处
     */
    private void seekToPageByPercentInChapter(int percent) {
        // Turns a percentage into a character offset in the displayed chapter: 37% of 10000
        // characters is 3700. 100% also forces a data change so the last page is laid out again.
        if (mDisplayedPageRsp == null)
            return;
        if(mPageDataProvider!=null){
            mPageDataProvider.setGoPagteBySeek(true);
        }
        seekToPageByOffset((int) (mDisplayedPageRsp.getTotalCount() * percent / 100f), percent == 100);
    }

    /**
     * Picks the page and anchor for a character offset. Offsets at or before 0 go forward from the
     * start, and offsets at or past the end go to the last page. An unknown page (-2) becomes the
     * last page read backward from its end; inside a page the offset is clamped to the page's
     * start or end.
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
        // On the current page the provider seeks inside its laid-out data; any other page goes
        // through seekToPage.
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
        // Moves to a page of the displayed chapter, clamped to 0 or more. Indexes past the end or
        // equal to the current page do nothing. Online chapters use loaded page content or fetch
        // it.
        if (mPageDataProvider != null) {
            boolean isForceRemoveAD = mPageDataProvider.isReadChapterWithAd() && isTTSPlaying();
            mPageDataProvider.setForceRemoveAD(isForceRemoveAD);
        }
        mToDisplayPageIndex = pageIndex;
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
     * Opening another chapter always starts at its beginning: -2 with offset 0.
     */
    private void gotoChapter(String chapterID) {
        if (mDisplayedPageRsp.getChapterID().equals(chapterID)) {
            return;
        }

        mToDisplayPageIndex = -2;
        mCharacterOffset = 0;

        mToDisplayChapterID = chapterID;
        getChapterData(true, true, true, false);
    }

    /**
     * The list starts invisible at index 0 of the scroll layout, under the reading page.
     */
    private void initChapterListView() {
        mChapterListView = new ChapterListViewBook(this, this);
        mChapterListView.setVisibility(View.INVISIBLE);
        mScrollLayout.addView(mChapterListView, 0);
    }

    /**
     * Makes sure the bitmap for pageIndex shows the current screen page and returns it; null when
     * the manager is missing or the bitmap is recycled. The bookmark marker is hidden for the turn
     * and shown again when the turn ends.
     */
    private Bitmap getViewBitmap(final View v, final PageBitmapManager.PageIndex pageIndex) {
        if (PageBitmapManager.getInstance() == null) {
            return null;
        }

        PageBitmapManager.PageBitmap pageBitmap = PageBitmapManager.getInstance().getPageBitmap(pageIndex);
        Bitmap bitmap = pageBitmap.getBitmap();
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }

        if (pageBitmap.getTag() != mScreenDataPageInfo && mCntDisplayView != null) {
            mCntDisplayView.drawPageBitmap(pageBitmap, mScreenDataPageInfo, true);
        }

        if (MiguModuleServiceManager.isLogin()) {
            mPullAddBookMarkView.setBookMarkVisible(false);
        }
        return bitmap;
    }

    //下拉删除书签
    private void doPullDeleteBookMark() {
        // The bookmark is identified by the page's start offset and its end offset in paged form.
        // When the delete fails, the page is marked bookmarked again and a toast appears.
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
            mScreenDataPageInfo.setBookMarkAdded(true);
            if (mPullAddBookMarkView != null) {
                mPullAddBookMarkView.setBookMarkAdded(true);
            }
            ToastUtil.showMessage(this.getString(R.string.mg_read_sdk_reader_delete_bookmark_fail), Toast.LENGTH_SHORT);
        }
    }

    private void doPullAddBookMark() {
        // A page whose start equals its end has no text to bookmark.
        if (mScreenDataPageInfo.getMebStartInChapter() == mScreenDataPageInfo.getMebEndInChapter()) {
            return;
        }
        int pageOffset = getPageCurrentOffset();
        String chapterId = getChapterId();
        String chapterName = getChapterName();

        if (mBookMarksProcessor == null || mContentID == null || chapterId == null) {
            return;
        }

        // The page's original text is stored with the bookmark; a failed add clears the marker and
        // shows a toast.
        if (mBookMarksProcessor.addBookMark(mContentID, chapterId, chapterName, pageOffset, mScreenDataPageInfo.getPageEntry().getOrgText())) {
            mScreenDataPageInfo.setBookMarkAdded(true);
            if (mPullAddBookMarkView != null) {
                mPullAddBookMarkView.setBookMarkAdded(true);
            }
        } else {
            mScreenDataPageInfo.setBookMarkAdded(false);
            if (mPullAddBookMarkView != null) {
                mPullAddBookMarkView.setBookMarkAdded(false);
            }
            ToastUtil.showMessage(this.getString(R.string.mg_read_sdk_reader_add_bookmark_fail), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Returns null when nothing is displayed, an empty string when the chapter has no ID, and the
     * trimmed ID otherwise.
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

    /**
     * Ignores layouts while paused. After the first layout it responds only when the height
     * changed by exactly the navigation bar height; for example 2000 to 1856 with a 144 pixel bar
     * triggers a resize, and any other change is ignored.
     */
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
                mPageFlipWidget.abortFlipAnim();
            }
            // Once reading has started the page must be laid out again, which is done now or when
            // the current turn ends.
            if (mIsStartedRead) {
                mIsScreenChanged = true;
            }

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
            if (mIsStartedRead && mPageFlipWidget != null && mPageFlipWidget.isTurnedFinished()) {
                resetLayoutParamsRefresh();
            }

            mHasInitScreen=true;

            if(null!=mProgressView && null!=mToolBar){
                mToolBar.updateChapterPop();
            }
        }
    }

    /**
     * Creates the layout engine once, connects it and the client interaction object to the page
     * provider and content view, and feeds back any chapter that arrived early through
     * onGetChapterSuccess.
     */
    private void initLibrary() {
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

        if (mCurrentPageRsp != null && mMiguDataCallBack != null) {
            mMiguDataCallBack.onGetChapterSuccess(mCurrentPageRsp.getChapterID(), mCurrentPageRsp, mCurrentPageRsp.isOnlineChapter(), 100);

        }
    }

    /**
     * Finishes setup steps not yet done: data, and the layout library once the first layout has
     * happened.
     */
    private void initBookReaderDelay() {
        if(mIsFinished){
            return;
        }
        if (!mHasInitData) {
            initData();
        }

        if (mGlobalLayouted && !mHasInitLibrary)
        {
            initLibrary();
        }
        NLog.i("ReaderMainActivity", "initBookReaderDelay");
    }

    /**
     * Components built by initOtherView are resumed only after it has run; before that only the
     * navigation bar is hidden again.
     */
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
                // The progress is not refreshed while a chapter is loading, so it does not show a
                // position the rollback might undo.
                if (mScreenDataPageInfo != null && mReaderStatus != ReaderStatus.EWaitingData) {
                    mProgressView.updateCurProgress(mScreenDataPageInfo, mDisplayedPageRsp, true, false);
                }
            }
            resumeReaderTimer();
        }
    }

    /**
     * Saves reading state when leaving the screen: system bookmark, shelf progress and the chapter
     * cache. The flip widget is reset and auto flip paused.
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
        // Only a book already on the shelf is updated, and only for an online chapter with a page
        // on screen.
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

            // A record stored under that user value is given the logged-in user's ID.
            if ("77777".equals(curBook.getUser()) && MiguModuleServiceManager.isLogin()) {
                curBook.setUser(LoginPreferences.getUserID());
            }

            curBook.setChapterId(chapterId);
            if (!TextUtils.isEmpty(chapterName)) {
                curBook.setChapterName(chapterName);
                curBook.setReadProgress(chapterName);
            }

            curBook.setPosition((long) pageOffset);

            curBook.setUpdateOrder(System.currentTimeMillis());
            if (bookLevel != null && !bookLevel.equals("")) {    //如果取到的等级字符串不为空,更新数据库内存储的等级字段
                curBook.setBookLevel(bookLevel);
            }
            MiguModuleServiceManager.updateBookToShelf(curBook);
        }
    }

    /**
     * Saves the displayed chapter and its neighbours to the disk cache. A backup fills in when
     * nothing is displayed, and the downloaded next chapter is preferred over the prepared one.
     * When no user is logged in, unbought chapters are deleted from the cache and not saved.
     */
    private void saveCachedChapter() {
        long timeStart = System.currentTimeMillis();

        BookChapterCache.resetUserId(LoginPreferences.getUserID());

        if (mBakDisplayedRsp != null) {
            if (mDisplayedPageRsp == null) {
                mDisplayedPageRsp = mBakDisplayedRsp;
            }
        }

        ChapterInfo2Rsp currChapter = mDisplayedPageRsp;
        ChapterInfo2Rsp prevChapter = mCachedPrevChapterRsp;
        ChapterInfo2Rsp nextChapter;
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
        super.onDestroy();
        clear();
    }

    /**
     * Sets mIsFinished first, so every callback that checks it stops, and nulls observers and
     * runnables so late calls find them gone. Each view, chapter copy and provider is cleared and
     * dropped, the login receiver is unregistered, and the bookmark manager instance is destroyed.
     */
    public void clear() {
        mPageDrawListener = null;
        mIsFinished = true;
        mPreDrawRunnable = null;
        mQueryNextChapterDataObserver = null;
        mMiguDataCallBack = null;
        mBrightScrollChangedObserver = null;
        if (mLoginReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mLoginReceiver);
        }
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
        // mReaderStatus becomes null here, so status comparisons after clear() never match any
        // state.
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
        // Returns false, delivering nothing, before reading starts or before the toolbar exists,
        // and swallows touches while no chapter is displayed. Touches are also dropped while the
        // guide view is shown.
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
            // Only on ACTION_DOWN does this decide who owns the gesture. The scroll
            // layout takes it and the chapter list shows unless the toolbar is full screen or the
            // touch hits its popup while the list is not scrolled in. In that case the list is
            // hidden so the page underneath gets the gesture.
            if (ev.getAction() == MotionEvent.ACTION_DOWN) {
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
        Log.e("ReaderMainActivity", "onTouchEvent 0" + " : e=" + e);
        // Reached only when no child handled the touch; a release inside the toolbar area toggles
        // the toolbar. Every event is reported as consumed.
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
        // Volume keys turn pages only outside browse mode, with the toolbar hidden, the chapter
        // list closed, no pull in progress and no auto flip. Both press and release are consumed
        // and the turn starts on release. MENU toggles the toolbar on release, and BACK first
        // closes the bottom settings panel.
        if (this.mBottomAnimationLayout != null && this.mBottomAnimationLayout.isShown()) {
            this.pageFlip = false;
        }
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
                if (null != this.mBottomAnimationLayout && this.mBottomAnimationLayout.isShown()) {
                    return super.dispatchKeyEvent(event);
                }
                // Volume up turns to the previous page and volume down to the next.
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
        // BACK while loading abandons the pending jump; with nothing displayed the reader closes.
        // Otherwise BACK is only recorded here and handled on release.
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
                if (this.mLoadingDialog != null && this.mLoadingDialog.isShowing()) {
                    dismissDialogs();

                    mToDisplayChapterID = null;
                    if (null == mDisplayedPageRsp) {
                        mReaderStatus = ReaderStatus.EStop;
                        finish();
                    }
                    return true;
                }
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
        // BACK on release, when its press was recorded, first zooms an enlarged picture back in. A
        // shown toolbar is hidden and reading ends, an open chapter list scrolls away, and
        // otherwise reading ends.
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
                if (mIsKeyDown) {
                    mIsKeyDown = false;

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

    /**
     * If the book is not on the shelf and the guide is not animating, the stored setting decides
     * whether to ask about adding it. Adding when logged in finishes at once; adding when not
     * logged in sets isFinishRead so the finish happens after login.
     */
    private void backReadPage() {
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

    /**
     * Broadcasts a refresh action locally, then the chapter order number, before closing.
     */
    private void finishRead() {
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("CHANGE_CITY_REFRESH_ACTIONcom.ophone.reader.ui"));
        launchExitHintBar();
    }

    /**
     * 退出时的提示
     */
    private void launchExitHintBar() {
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
        // An intent flagged FromNotice only rolls back a pending load and keeps the current book.
        // Otherwise the intent replaces the current one, and the force flag is read before
        // getIntentData clears it, so a chapter-list jump skips the guide view and cover check.
        super.onNewIntent(intent);

        boolean isPushToReader = intent.getBooleanExtra("FromNotice", false);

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
        boolean forceReadChange = mForceReadChange;
        if (getIntentData()) {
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
        // Sets the flag after super.finish(), so callbacks arriving afterwards see the activity as
        // finished.
        super.finish();
        mIsFinished = true;
    }

	private void removeMask(){
		// After a login, removes guest masks from all pages. If any were removed, the stored flip
		// mode returns and the current bitmaps are redrawn, including the bitmap being turned to
		// when a turn is running.
		if( !mIsStartedRead || mPageFlipWidget == null || mCntDisplayView == null || mPageDataProvider == null){
			return;
		}

		if( mPageDataProvider.removeAllPageMask() ){
			changeFlipMode(MgReadSdkPreference.getFlippingMode());
			if( !mPageFlipWidget.isTurnedFinished() ){
				mCntDisplayView.drawCurPageBitmap(PageBitmapManager.getInstance().getPageBitmap(mPageIndex),
						true);
				PageInfo info = (PageInfo)PageBitmapManager.getInstance()
						.getPageBitmap(PageBitmapManager.PageIndex.CUR_PAGE).getTag() ;
				mCntDisplayView.drawPageBitmap(PageBitmapManager.getInstance().getPageBitmap(
						PageBitmapManager.PageIndex.CUR_PAGE),
						info,
						true);
			}else{
				mCntDisplayView.drawCurPageBitmap(PageBitmapManager.getInstance().getPageBitmap(
						PageBitmapManager.PageIndex.CUR_PAGE), true);
				preDrawNextPage(true);
			}
			mCntDisplayView.invalidatePage();
		}
	}

	private void downloadFile(String url, String fileName)
	{
	}


	/**
	 * Adds the book when online and logged in, otherwise starts a login whose success adds it;
	 * offline shows a toast. The toolbar is toggled and its popup closed in all cases.
	 */
	public  void addToBookShelf() {
		if (NetState.getInstance(). isNetWorkConnected())
		{
			if (MiguModuleServiceManager.isLogin())
			{
				addToBookShelf(true, true);
			}
			else
			{
				MiguModuleServiceManager.startLoginActivityWithAgent(this, mAddToBookshelfAgent);
			}
		}
		else
		{
			ToastUtil.showMessage(this, getString(R.string.network_error_hint),
					1);
		}
		if(mToolBar!=null){

			if( mToolBar.isPopupShowing() ){
				mToolBar.hidePopupMenu();
			}
			mToolBar.switchShowing();
		}
	}



	/**
	 * 加入书架
	 */
	private void addToBookShelf(boolean showTip, boolean isUpdate)
	{
		// Needs an online chapter with a chapter ID and a page on screen. A new shelf record is
		// created for the book, or an existing one gets the current chapter, name, offset and
		// level.
		if (mDisplayedPageRsp == null
				|| !mDisplayedPageRsp.isOnlineChapter() || mScreenDataPageInfo ==null) {

			return;
		}
		/**获取当前章节ID**/
		String curChapterID = mDisplayedPageRsp.getChapterID();
		if (curChapterID == null) {

			return;
		}

		//当前阅读位置
		int index =  getPageCurrentOffset() ;

		/**获取章节名称**/
		String chapterName = mDisplayedPageRsp.getChapterName();

		String bookLevel = mDisplayedPageRsp.getBookLevel();

		ShelfBookmark bookmark = MiguModuleServiceManager.queryUniqueByContentId(mContentID);
		if (bookmark == null)
		{
			bookmark = new ShelfBookmark();
			bookmark.setUser(MiguModuleServiceManager.isLogin() ? LoginPreferences.getUserID() : "00001"); // 用户ID：未登录默认为“00001”
			if(!TextUtils.isEmpty(mContentID)){
				bookmark.setContentId(mContentID);
			}
			if(!TextUtils.isEmpty(mBookName)){
				bookmark.setContentName(mBookName);
			}
			bookmark.setContentType("1");
			// ***插入书签 设置章节ID***//
			bookmark.setChapterId(curChapterID);
			if (!TextUtils.isEmpty(chapterName)) {
				bookmark.setChapterName(chapterName);
				bookmark.setReadProgress(chapterName);
			}
			if (!TextUtils.isEmpty(mBigLogo))
			{
				bookmark.setBigLogo(mBigLogo);
			}
			if (!TextUtils.isEmpty(bookLevel))
			{
				bookmark.setBookLevel(bookLevel);
			}

			if (!TextUtils.isEmpty(mAuthorName)) {
				bookmark.setAuthorName(mAuthorName);
			}
			bookmark.setPosition((long) index);
			bookmark.setUpdateOrder(System.currentTimeMillis());
			MiguModuleServiceManager.addBookToShelf(bookmark, new IMgShelfCallBack()
			{
				@Override
				public void isAddBookToShelfSuccess(boolean isSuccessTiaoYue)
				{
				}
			});
		}
		else
		{
			//未登录时保存的书签，登录后设置为用户登录ID
			if ("77777".equals(bookmark.getUser()) && MiguModuleServiceManager.isLogin())
			{
				bookmark.setUser(LoginPreferences.getUserID());
			}

			/**更新当前章节所有信息，包括章节名，和进度**/
			bookmark.setChapterId(curChapterID);
			if (!TextUtils.isEmpty(chapterName)) {
				bookmark.setChapterName(chapterName);
				bookmark.setReadProgress(chapterName);
			}
			/**插入书签**/
			bookmark.setPosition((long) index);
			/**更新更新时间**/
			bookmark.setUpdateOrder(System.currentTimeMillis());
			if (bookLevel != null && !bookLevel.equals(""))
			{
				bookmark.setBookLevel(bookLevel);
			}
			MiguModuleServiceManager.updateBookToShelf(bookmark);
		}
		/**需要结束阅读时，加入书架后结束阅读**/
		if (isFinishRead) {
			isFinishRead = false;
			finishRead();
		}

	}



	/**
	 * 启动阅读统计
	 */
	private void startReaderTimer() {
		// Starts reading statistics for the displayed chapter; nothing happens before a chapter is
		// displayed.
		if (mDisplayedPageRsp == null) {
			return;
		}

		if (mReaderTimer != null) {
			mReaderTimer.start( mContentID,
					mBookName, mAuthorName, mDisplayedPageRsp
							.getChapterID(), mDisplayedPageRsp
							.getTotalCount() + "", mDisplayedPageRsp
							.getBookClassName(), this);
		}
	}

	/**
	 * 暂停阅读统计
	 */
	private void pauseReaderTimer() {
	
		// isTTSPlaying always returns false, so the timer pauses whenever it exists.
		if( isTTSPlaying() == false && mReaderTimer != null){
			mReaderTimer.pause(this);
		}
	}

	@Override
	public boolean isTTSPlaying(){
		// Always false, so the speech conditions elsewhere reduce to their other terms.
		return false;
	}

	/**
	 * 恢复阅读统计
	 */
	private void resumeReaderTimer() {
	
		// Resumes the timer stopped in onPause.
		if( isTTSPlaying() == false && mReaderTimer != null){
			mReaderTimer.resume();
		}
	}

	@Override
	public Context getContext() {

		return this;
	}

	private void sendRequest(int requestType, Object ...objs)
	{
	}

	public void updateChapterInfoFromCatalog()
	{
	}
}
