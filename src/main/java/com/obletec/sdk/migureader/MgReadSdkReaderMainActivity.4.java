package com.obletec.sdk.migureader;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.config.MgStorageConfig;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.utils.BitmapUtil;
import com.obletec.mgreadsdkbase.utils.FileUtils;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.sdk.migureader.bookmark.BookMarksProcessor;
import com.obletec.sdk.migureader.bookmark.UserBookMarksManager;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.data.BookChapterCache;
import com.obletec.sdk.migureader.data.MiguBookChapterProvider;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.model.ChapterListRsp_ChapterInfo;
import com.obletec.sdk.migureader.pageflip.PageFlipWidget;
import com.obletec.sdk.migureader.ui.BookLoadingAnimationLayout;
import com.obletec.sdk.migureader.ui.ProgressView;
import com.obletec.sdk.migureader.ui.PullAddBookMarkView;
import com.obletec.sdk.migureader.ui.ReaderResource;
import com.obletec.sdk.migureader.ui.ScrawlDialog;
import com.obletec.sdk.migureader.ui.ScrollLayout;
import com.obletec.sdk.migureader.ui.ToolBar;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListViewBook;
import com.obletec.sdk.migureader.utils.NavigationBarDetector;
import com.obletec.sdk.migureader.utils.ReaderTimer;
import java.util.List;

public class MgReadSdkReaderMainActivity extends MiguReadBaseActivity
		implements MiguBookChapterProvider.MiguReaderSupport, ChapterListViewBook.ContentCallBack {
	/**
	 * 记录服务端返回的数据
	 * 
	 */
	private ChapterInfo2Rsp mCurrentPageRsp;
	private ChapterInfo2Rsp mDisplayedPageRsp;
	/**
	 * mBakDisplayedRsp，如果有需要，这是mDisplayedPageRsp的备份
	 */
	private ChapterInfo2Rsp mBakDisplayedRsp;
	/**
	 * mPreparedDownloadNextChapterRsp，如果有需要，这是预下载的下一章节
	 */
	private ChapterInfo2Rsp mPreparedDownloadNextChapterRsp = null;
	/**
	 * 缓存的上一章节
	 */
	private ChapterInfo2Rsp mCachedPrevChapterRsp = null;

	/**
	 * mFontSize，记录了当前字体大小
	 * 
	 */
	private int mFontSize;

	private boolean mIsPresetBook = false;

	private boolean mNeedAddBookMark = false;

	/**
	 * mIsFromBookshelf，whether reader open from bookshelf activity
	 * 
	 */
	private boolean mIsFromBookshelf;
	private int[] mLoc;
	private boolean getBigLogo;

	public ToolBar mToolBar;
	private ProgressView mProgressView;
	private PullAddBookMarkView mPullAddBookMarkView;
	private ScrollLayout mScrollLayout;
	private PageFlipWidget mPageFlipWidget;
	private NavigationBarDetector mNavigationBarDetector;
	private ReaderTimer mReaderTimer;

	private int mTheme;
	private boolean mIsNightTheme;
	private int mPageFlipMode;

	private ScrawlDialog mScrawlDialog;

	private PageInfo mScreenDataPageInfo;

	/**
	 * 提供章节数据的类
	 */
	private MiguBookChapterProvider mMiguBookChapterProvider = null;

	/**
	 * ChapterInfoList为服务端提供的所有章节的消息列表
	 */
	private List<ChapterListRsp_ChapterInfo> mChapterInfoList;
	private int mTotalRecordCount;

	/**
	 * ChapterListView是显示目录最重要的数据类
	 */
	private ChapterListViewBook mChapterListView;
	private boolean mHasInitMainView = false;

	private BookLoadingAnimationLayout mGuideView = null;
	private boolean isGuideViewDismiss = true;

	private int mDefaultSystemUIVisibility = 0;

	/**
	 * 本地图片缓存路径
	 */
	private String mLocalImagePath = null;

	private Boolean mIsCoverExist = false;
	private String mBookCoverPath = null;

	private String mBigLogo = null;
	private String mSmallLogo = null;
	private String mContentID = null;
	private String mChapterID = null;
	private String mFascicleID = null;
	private String mBookName = null;
	private String mAuthorName = null;

	/**
	 * 当前阅读器状态
	 */
	enum ReaderStatus {
		EInit, EWaitingData, EIdle, EStop
	}

	ReaderStatus mReaderStatus = ReaderStatus.EInit;

	private String mToDisplayChapterID = null;
	private int mToDisplayPageIndex = 0;

	private int mCharacterOffset = 0;
	private int mReadDirection = 1;
	private boolean mNeedTransformInitOffset = false;
	private boolean mIsBookFinished = false;
	private boolean mIsFromBookInner = false;
	private boolean mRefreshByMergeWholeChapter = false;

	private long mTime = 0;
	private boolean mIsFinished;
	private boolean mIsStartedRead = false;
	private boolean mForceReadChange = false;
	private boolean mHasInitData = false;	
	
	private BookMarksProcessor mBookMarksProcessor;


	/**
	 * Checks the in-memory responses first (displayed, prefetched next, cached previous), then
	 * falls back to the on-disk chapter cache for this book. A match needs both the chapter ID and
	 * a page index at iOffset that holds content.
	 */
	@Override
	public boolean isContainChapter(String chapterID, int iOffset) {
		// A negative offset skips only the displayed-chapter check; the other two rely on
		// getPageIndexByCharacterOffset returning a negative index.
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
		// A list shorter than the one already held is ignored. A list of equal or greater size
		// replaces it and resets mTotalRecordCount.
		if (mChapterInfoList != null && mChapterInfoList.size() > chapterInfoList.size()) {
			// no new data add
			return;
		}
		try {
			this.mChapterInfoList = chapterInfoList;
			// get list size

			int size = mChapterInfoList.size();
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

	@Override
	public void turnToChapterFromList(Intent intent) {
		// The flag is read and cleared in getIntentData, where it stops the same-book,
		// same-chapter case from returning early, so a jump from the list always re-opens.
		mForceReadChange = true;
		onNewIntent(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mTime = System.currentTimeMillis();
		super.onCreate(savedInstanceState);
		// 第一时间赋值
		checkBookCover(getIntent());
		mIsStartedRead = false;
		Window window = getWindow();
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		View decorView = window.getDecorView();
		// OR-ing with the current flags keeps any already set. The combined value is kept in
		// mDefaultSystemUIVisibility.
		int uiOptions = decorView.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN;
		decorView.setSystemUiVisibility(uiOptions);
		mDefaultSystemUIVisibility = uiOptions;
		// The toolbar may not exist yet when the bars first change, hence the null check.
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

		// layoutInDisplayCutoutMode exists only from API 28. Short-edge mode lets the page draw
		// into a cutout area.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
			WindowManager.LayoutParams lp = window.getAttributes();
			lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
			window.setAttributes(lp);
		}

		// 初始化数据
		if (!mHasInitData) {
			initData();
		}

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

	/**
	 * Guarded so repeated calls do nothing. Preferences and the user ID are loaded before
	 * getIntentData builds the chapter provider.
	 */
	private void initData() {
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
		BookChapterCache.resetUserId(LoginPreferences.getUserID());
		ReaderResource.getInstance(getApplicationContext());
		mPageFlipMode = MgReadSdkPreference.getFlippingMode();

		mTheme = MgReadSdkPreference.getBookReaderTheme();
		mFontSize = MgReadSdkPreference.getFontSize();
		mIsNightTheme = MgReadSdkPreference.getNightTheme();

	}

	/**
	 * Returns false, with nothing reset, when the book is the same and the target chapter equals
	 * the current one, or both are null, unless mForceReadChange is set. Otherwise returns true
	 * after updating state.
	 */
	private boolean getIntentData() {
		if (mToolBar != null && mToolBar.isShown()) {
			mToolBar.switchShowingWithoutAnim();
		}
		// 记录原来的书籍和当前章节
		String tempContentID = mContentID;
		String tempFascicleID = mFascicleID;
		// Uses the displayed chapter when there is one, else the chapter still pending display.
		String tempCurrentChapterID = null;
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
		mCharacterOffset = intent.getIntExtra("CHAPTER_NUM_TAG", 0);
		mAuthorName = intent.getStringExtra("AUTHOR_NAME_TAG");
		mIsFromBookInner = intent.getBooleanExtra("isFromChaterList", false) || intent.getBooleanExtra("isFromBookMarkList", false);
		boolean isFromChaterList = intent.getBooleanExtra("isFromChaterList", false);
		mRefreshByMergeWholeChapter = false;

		// Negative offsets from the intent are treated as 0.
		mCharacterOffset = mCharacterOffset < 0 ? 0 : mCharacterOffset;
		boolean isReinitProvider = false;
		// Same book means equal content IDs, and either no previous fascicle or an equal one. A
		// null old fascicle matches any new one.
		if (tempContentID != null && tempContentID.equals(mContentID) && (tempFascicleID == null || tempFascicleID.equals(mFascicleID))) {// 同一本书
			// 强制阅读
			if (mForceReadChange) {
				// In flip mode 4 a running flip animation is stopped before the jump.
				if (4 == mPageFlipMode) {
					mPageFlipWidget.abortFlipAnim();
				}
				mForceReadChange = false;
			} else {
				if (mToDisplayChapterID != null && mToDisplayChapterID.equals(tempCurrentChapterID)) {
					return false;
				} else if (mToDisplayChapterID == null && tempCurrentChapterID == null) {
					return false;
				}
			}
		} else {
			// New book or first open: book fields are re-read and all cached responses dropped, so
			// no page from the old book can be shown.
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
				// On first open tempContentID is null, so the chapter list rebuild and the
				// bookmark processor start happen only when switching between books.
				if (!tempContentID.equals(mContentID)) {
					if (mChapterListView != null) {
						mScrollLayout.removeView(mChapterListView);
						mChapterListView.destroy();
						
						// The new list goes in at index 0 so it stays the first child of the
						// scroll layout.
						mChapterListView = new ChapterListViewBook(this,this);
						mToolBar.setChapterListView(mChapterListView);
						mScrollLayout.addView(mChapterListView, 0);
						int tempTheme = MgReadSdkPreference.getBookReaderTheme();
						if (!MgReadSdkPreference.getNightTheme()) {
							mChapterListView.setBackGround(tempTheme);
						} else { // 夜间模式下主题不同，背景显示的也不同
							// Night mode uses background 5 whatever the day theme is.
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

		// A recovered reader and a jump from the chapter list use the offset as-is. The chapter
		// list also starts at offset 0. Every other entry marks the offset for transformation.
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

		mToDisplayPageIndex = -2;
		// get the read direction
		mReadDirection = 1;

		// 初始化数据
		if (isReinitProvider) {
			// The old provider is cleared before being replaced; the new one gets the book and the
			// target chapter and offset.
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
		if (null != mBigLogo && isNetworkUrl(mBigLogo)) {
			String imagePath = MgStorageConfig.getImagePath(mBigLogo);
			if (StringUtil.isNotBlank(imagePath)) {
				if (!FileUtils.isFileExists(imagePath)) {
					if (mIsCoverExist == null) {
						getBigLogo = true;
						return;
					}
					// The download is requested only when connected. mLocalImagePath is still set
					// to the expected local path even if the file is not there yet.
					if (NetState.getInstance().isNetWorkConnected()) {
						getBigLogo = true;
						sendRequest(1, mBigLogo);
					}
				}
				mLocalImagePath = imagePath;
			}
		} else {
			// A logo that is not an http or https URL, null included, is used directly as the
			// local path.
			mLocalImagePath = mBigLogo;
		}
	}

	/**
	 * A null url throws inside the try and yields false.
	 */
	private static boolean isNetworkUrl(String url) {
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

		boolean isExit = isBookmarkAddedToPage(mScreenDataPageInfo);
		setBookMarkView(isExit);
	}

	/**
	 * Returns false for a null page, no bookmark processor, no displayed chapter, or a cover or ad
	 * page. Otherwise it also stores the result on pageInfo.
	 */
	private boolean isBookmarkAddedToPage(PageInfo pageInfo) {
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

		// Both ends of the page are mapped to chapter offsets, and any bookmark in that range
		// counts for the page.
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
		// isGuideViewDismiss makes this run once per time the guide is shown.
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
		// The scrawl guide is shown at most once: the preference flag is cleared right after. It
		// never shows in flip mode 4.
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

		// The list is filled only once per book; a list that is already initialised, or missing,
		// is left alone.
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
		// Before any chapter is displayed, the chapter from the intent is used.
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
			// The temp* extras are added only while the network is connected.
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
	 * Returns 0 when there is no page info or no offset.
	 */
	private int getPageCurrentOffset(){
		int offset = 0;
		if (mScreenDataPageInfo != null && mScreenDataPageInfo.getOffset() != null) {
			// Offsets of pages taken from a whole chapter are mapped through getMebOffsetInPages;
			// other pages use the raw offset.
			if(mScreenDataPageInfo.isFromWholeChapter() && mDisplayedPageRsp != null){
				offset = mDisplayedPageRsp.getMebOffsetInPages(mScreenDataPageInfo.getOffset().getMebOffset(),false);
			}else{
				offset = mScreenDataPageInfo.getOffset().getMebOffset();
			}
		}	
		return offset;
	}

}
