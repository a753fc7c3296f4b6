package com.obletec.sdk.migureader;
import android.content.Intent;
import android.os.Handler;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.dialog.ProgressAlertDialog;
import com.obletec.mgreadsdkbase.model.BookMark;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.statistics.amber.UemStatistics;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.sdk.migureader.bookmark.BookMarksProcessor;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.config.ButtonType;
import com.obletec.sdk.migureader.data.MiguBookChapterProvider;
import com.obletec.sdk.migureader.data.MiguBookChapterProvider.MiguReaderSupport;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.page.MebAndOnlinePageDataProvider;
import com.obletec.sdk.migureader.pageflip.AnimationType;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager.PageIndex;
import com.obletec.sdk.migureader.pageflip.PageFlipWidget;
import com.obletec.sdk.migureader.pageflip.PageFlipWidget.PageFlipObserver;
import com.obletec.sdk.migureader.ui.ContentDisplayView;
import com.obletec.sdk.migureader.ui.ProgressObserver;
import com.obletec.sdk.migureader.ui.PullAddBookMarkView;
import com.obletec.sdk.migureader.ui.PullAddBookMarkView.PullAddBookMarkViewObserver;
import com.obletec.sdk.migureader.ui.ScrollChangedObserver;
import com.obletec.sdk.migureader.ui.ScrollLayout;
import com.obletec.sdk.migureader.ui.ToolBar;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListViewBook.ContentCallBack;

import java.util.HashMap;
import java.util.List;

public class MgReadSdkReaderMainActivity extends MiguReadBaseActivity implements MiguReaderSupport, ContentCallBack {
	
    /**
     * 界面
     */
    public ToolBar mToolBar;
    private PageFlipWidget mPageFlipWidget;
    private ContentDisplayView mCntDisplayView;
    private ScrollLayout mScrollLayout;
    private PullAddBookMarkView mPullAddBookMarkView;
    
    /** 数据管理**/
    private MebAndOnlinePageDataProvider mPageDataProvider;
    private BookMarksProcessor mBookMarksProcessor;
    
    /**
     * 标识位
     * 
     * mIsStartedRead  标识用户是否在当前章节翻过页
     * mIsFinished  标识用户退出程序等情况而为true
     * mPageIndex 下一次上下翻页应该加载的页号 加载完成后即将更新显示的页号
     * mIsScreenChanged 是否正在让内容页面重新布局
     * bIsStartOrEndOfBook 是否已到达一本书的开始或结束
     */
    private boolean mIsStartedRead = false;
    private boolean mIsFinished; 
    /**
     * CUR_PAGE here means no flip is in progress, and the flip callbacks test it before acting.
     */
    private PageIndex mPageIndex = PageIndex.CUR_PAGE;
    private boolean mIsScreenChanged = false;
    boolean bIsStartOrEndOfBook;
    
    /**
     * 目录信息
     * 
     * mContentID 记录当前书籍的书籍id
     * mToDisplayChapterID 想要加载的章节id
     */
    private String mContentID = null;
    private String mToDisplayChapterID = null;
    
    /**
     * 章节缓存
     */
    private MiguBookChapterProvider mMiguBookChapterProvider = null;
    
    /**
     * 主线程Handler
     */
    private Handler mUIHandler = new Handler();
    
    /**
     * 加载对话框
     */
    private ProgressAlertDialog mLoadingDialog = null;
    
    /**
     * 只用于读取的章节信息
     * 
     * mDisplayedPageRsp 已经加载完成的章节
     * mScreenDataPageInfo 现在阅读界面对应的页的详细信息
     * mTmpPageInfo 上一页/下一页的阅读界面对应的页的详细信息
     */
    private ChapterInfo2Rsp mDisplayedPageRsp;
    private PageInfo mScreenDataPageInfo;
    private PageInfo mTmpPageInfo;
	
    /**
     * 其它信息
     * 
     * mPageFlipMode 翻页状态
     * mPageChangedByAct 本次菜单点击了哪个按钮导致重新加载
     * mToDisplayPageIndex 想要加载的页数
     * mCharacterOffset 上次阅读时的字符位置
     * mReadDirection 阅读方向
     */
    private ButtonType mPageChangedByAct = null;
    private int mToDisplayPageIndex = 0;
    private int mCharacterOffset = 0;
    private int mReadDirection = 1;
    private int mPageFlipMode; 
	
	
    /**
     * 标记当前阅读器状态
     */
    ReaderStatus mReaderStatus = ReaderStatus.EInit;
    /**
     * EWaitingData gates isWaitingChapter and the dialog dismissal in onProductActivityResult.
     */
    enum ReaderStatus {
        EInit,
        EWaitingData,
        EIdle,
        EStop
    }
    
    /**
     * 翻页控件的回调
     */
    private PageFlipObserver mPageFlipObserver = new PageFlipObserver() {
        /**
         * 翻页结束后更新UI和判断是否需要重新布局
         */
        @Override
        public void flipFinished(PageIndex pageIndex, Boolean pass, AnimationType animationType) {
            // mPageIndex stays at CUR_PAGE unless a flip is pending. Repeated or stray callbacks
            // are ignored, and the index is reset before anything else runs.
            if((mIsFinished) || ((mPageIndex == PageIndex.CUR_PAGE))){
                return;
            }
            mPageIndex = PageIndex.CUR_PAGE;
            
            if (mPageFlipWidget != null) {
                mPageFlipWidget.setFlipFooterEnable(true);
            }
            
            // With a null pass, only the reset and the footer enable take effect. Bookmark
            // visibility and relayout are skipped.
            if (pass == null) {
                return;
            }

            // A true pass rolls the flip back: the provider is told the flip was cancelled, and
            // the page position that flipPage moved forward is moved back the opposite way, so
            // NEXT_PAGE calls prePage.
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
                // A completed flip moves the cached bitmaps in the flip direction. Any queued
                // pre-draw is removed before a new one is posted, so only one is ever pending.
                PageBitmapManager.getInstance().shift(pageIndex == PageIndex.NEXT_PAGE);
                mUIHandler.removeCallbacks(mPreDrawRunnable);
                mUIHandler.post(mPreDrawRunnable);
            }
            
            if(MiguModuleServiceManager.isLogin()){
            	mPullAddBookMarkView.setBookMarkVisible(true);
            }
            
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
				NLog.e("BookReader", "flipPage  -- pageIndex: " +  pageIndex);
				// The tri-state result works like this: null means the flip is refused at the
				// start or end of the book, false means no flip, and true means the target page
				// was drawn into its bitmap.
				boolean pass = false;
				NLog.i("", "zxc:flipPage() 1");
				if ((mScreenDataPageInfo != null) && (mIsFinished == false)) {
					// The flag is cleared before moving, so only a value set during this call can
					// refuse the flip.
					bIsStartOrEndOfBook = false;
					// The page shown before the move is kept in mTmpPageInfo. It is cleared again
					// when the flip is refused.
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
					// The content view is captured into the bitmap slot for mPageIndex, so it must
					// already hold the target page here.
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
            if((mIsFinished) || ((mPageIndex == PageIndex.CUR_PAGE))) {
                return;
            }
            
            mPageIndex = PageIndex.CUR_PAGE;

            if (mPageFlipWidget != null) {
                mPageFlipWidget.setFlipFooterEnable(true);
            }
			PageBitmapManager.getInstance()
					.shift(pageIndex == PageIndex.NEXT_PAGE);

            // Unlike flipFinished, this pre-draws at once instead of posting a runnable.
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
	private Runnable mPreDrawRunnable = new Runnable() {
        @Override
        public void run() {
            // The check runs when the runnable executes, so a flip that started after posting
            // suppresses the pre-draw.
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
            // The triggering button is recorded before the jump so that the reload can tell what
            // caused it. A null chapterId always goes to gotoChapter.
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
                case PREBUTTON: {
                    // Index, offset and direction are reset before gotoPrevChapter, so the
                    // previous chapter opens at its beginning.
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
					// On the cover page, "next" moves one page instead of a whole chapter.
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
					// Presses are ignored while a refresh is still running. Night mode currently
					// on requests mode 2, and off requests mode 1.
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
        	// It returns false when nothing is displayed or the page is an ad or cover page.
        	// Otherwise it returns true even when no bookmark existed or deleting threw.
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
        	// It returns false when nothing is displayed or the page is an ad or cover page.
        	// Otherwise it returns true, and it adds only when the page has no bookmark yet.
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
    LoginAgent mAddToBookshelfAgent = new LoginAgent() {
        @Override
        public void onNeedLogin() {
            super.onNeedLogin();
        }

        @Override
        public void onLoginSuccess() {
            // After a successful login, adding to the bookshelf is retried.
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
		// mMiguBookChapterProvider must be set before this is called. Resource type 2 is always
		// treated as whole-book, before the displayed chapter is checked.
		boolean bRet = true;
		if (mMiguBookChapterProvider.getBookResourceType() == 2) {
			bRet = true;
		} else if (mDisplayedPageRsp != null) {
			// A chapter that is not cached, or whose next chapter is confirmed, is not whole-book.
			// The same goes when isFinished is "1" (case-insensitive).
			if (!mDisplayedPageRsp.isCacheChapter()||mDisplayedPageRsp.mNextChapterConfirmed){
				bRet = false;
			} else if (null != mDisplayedPageRsp.isFinished
					&& mDisplayedPageRsp.isFinished.equalsIgnoreCase("1")) {
				bRet = false;
			} else  {
				bRet = true;
			}
		} else {
			// With no chapter displayed yet, it returns false.
			bRet = false;
		}

		return bRet;
	}
	
    /**
     * 判断现在是否正在等待加载该章节
     */
	@Override
    public boolean isWaitingChapter(String chapterId) {
        // This is true only while waiting for data and only for the exact requested id, and a null
        // id never matches.
        return ((mReaderStatus == ReaderStatus.EWaitingData) && (mToDisplayChapterID != null)
                && mToDisplayChapterID.equals(chapterId));
    }
  
	@Override
	public void onProductActivityResult(int requestCode, Intent data) {
		// Both codes close dialogs when data is pending and return to the backup chapter. Code 3
		// also finishes the activity, and other codes are ignored.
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
        // It returns false until the scroll layout exists.
        return ((mScrollLayout != null) && (!mScrollLayout.isFistChildOnScroll()));
    }
    
	//用于获取书签列表
	@Override
	public List<BookMark> getBookMarks() {
		// It returns null when no bookmark processor exists.
		List<BookMark> bookMarks = null;
		if (mBookMarksProcessor != null) {
            bookMarks = mBookMarksProcessor.getBookMarks();
		}
		
		return bookMarks;
	}

	@Override
	public void deleteBookMark(BookMark bookMark) {
		// A null bookmark or missing processor does nothing. The view is refreshed only on
		// success, and a toast is shown on failure.
		if (mBookMarksProcessor != null && bookMark != null) {
			boolean isSuccessful = mBookMarksProcessor.deleteBookMark(mContentID, bookMark);
			if (isSuccessful) {
                setBookMarkView();
			}
			else {
				ToastUtil.showMessage(getString(R.string.mg_read_sdk_reader_delete_bookmark_fail),0);
			}
		}
	}
}
