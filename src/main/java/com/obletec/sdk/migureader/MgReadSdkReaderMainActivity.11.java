package com.obletec.sdk.migureader;
import android.content.Context;
import android.text.TextUtils;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.callbacks.IMgShelfCallBack;
import com.obletec.mgprotocol.entity.ShelfBookmark;
import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.sdk.migureader.compose.PageInfo;
import com.obletec.sdk.migureader.data.MiguBookChapterProvider;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.page.MebAndOnlinePageDataProvider;
import com.obletec.sdk.migureader.pageflip.PageBitmapManager;
import com.obletec.sdk.migureader.pageflip.PageFlipWidget;
import com.obletec.sdk.migureader.ui.ContentDisplayView;
import com.obletec.sdk.migureader.ui.ToolBar;
import com.obletec.sdk.migureader.ui.chapterlist.ChapterListViewBook;
import com.obletec.sdk.migureader.utils.ReaderTimer;

public class MgReadSdkReaderMainActivity extends MiguReadBaseActivity implements MiguBookChapterProvider.MiguReaderSupport,
		ChapterListViewBook.ContentCallBack{

	//是否已开始阅读
	private boolean mIsStartedRead = false;

	
	/**内容展示视图*/
	private ContentDisplayView mCntDisplayView;
	
	/**数据提供者*/
	private MebAndOnlinePageDataProvider mPageDataProvider;
	
	/**书籍大图标*/
	private String mBigLogo = null;
	
	/**书籍ID**/
	private String mContentID = null;

	/**书籍名**/
	private String mBookName = null;	


	/**作者名**/
	private String mAuthorName = null;

	/**阅读页面，弹出的工具栏View**/
	public ToolBar mToolBar;

	/** 阅读计时器 **/
	private ReaderTimer mReaderTimer;

	/**加入书架后是否结束阅读**/
	private boolean isFinishRead = false;

	private PageFlipWidget mPageFlipWidget;

	/** 当前屏数据信息 */
	private PageInfo mScreenDataPageInfo;
	
	/**当前页数据响应**/
	private ChapterInfo2Rsp mDisplayedPageRsp;
	
	private PageBitmapManager.PageIndex mPageIndex = PageBitmapManager.PageIndex.CUR_PAGE;

	private void removeMask(){
		// Does nothing until reading has started and all of the flip widget, display view and data
		// provider exist.
		if( !mIsStartedRead || mPageFlipWidget == null || mCntDisplayView == null || mPageDataProvider == null){
			return;
		}

		// Redraws only when at least one mask was actually removed; a false result leaves the
		// screen and flip mode untouched.
		if( mPageDataProvider.removeAllPageMask() ){
			changeFlipMode(MgReadSdkPreference.getFlippingMode());
			// Mid-flip, the page at mPageIndex is redrawn as the current page and the CUR_PAGE
			// bitmap is redrawn with its own PageInfo; once the flip has finished, only the
			// current page is redrawn and the next one is prepared.
			if( !mPageFlipWidget.isTurnedFinished() ){
				mCntDisplayView.drawCurPageBitmap(PageBitmapManager.getInstance().getPageBitmap(mPageIndex),
						true);
				// Relies on the CUR_PAGE bitmap carrying a PageInfo tag; any other tag type throws
				// ClassCastException here.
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

	/**
	 * 界面状态
	 */
	enum ReaderStatus
	{
		/** 初始状态 */
		EInit,
		/** 等待数据 */
		EWaitingData,
		/** 空闲状态 */
		EIdle,
		/** 停止状态 */
		EStop
	}

	private void downloadFile(String url, String fileName)
	{
	}


	/**
	 * 加入书架时未登录，登录成功后再加入书架
	 */
	LoginAgent mAddToBookshelfAgent = new LoginAgent() {
		@Override
		public void onNeedLogin() {

			super.onNeedLogin();
		}

		@Override
		public void onLoginSuccess() {

			addToBookShelf(true, true);
		}
	};


	public  void addToBookShelf() {
		if (NetState.getInstance(). isNetWorkConnected())
		{
			if (MiguModuleServiceManager.isLogin())
			{
				addToBookShelf(true, true);
			}
			else
			{
				// After login succeeds, the agent retries the shelf add.
				MiguModuleServiceManager.startLoginActivityWithAgent(this, mAddToBookshelfAgent);
			}
		}
		else
		{
			ToastUtil.showMessage(this, getString(R.string.network_error_hint),
					1);
		}
		// The toolbar is toggled whatever the network or login outcome.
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
		// Only online chapters with a known screen position can be shelved; any other state
		// returns silently without shelving.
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

		// One shelf entry per content ID: an existing entry is updated in place, otherwise a new
		// one is inserted.
		ShelfBookmark bookmark = MiguModuleServiceManager.queryUniqueByContentId(mContentID);
		if (bookmark == null)
		{
			bookmark = new ShelfBookmark();
			// A new bookmark made while logged out is stored under user "00001".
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
			bookmark.setPosition(index);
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
			bookmark.setPosition(index);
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
			// The flag is cleared before finishing so the finish runs only once per request.
			isFinishRead = false;
			finishRead();
		}

	}



	/**
	 * 启动阅读统计
	 */
	private void startReaderTimer() {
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
	
		// Timing keeps running while TTS plays; because isTTSPlaying always returns false here,
		// pause runs whenever a timer exists.
		if( isTTSPlaying() == false && mReaderTimer != null){
			mReaderTimer.pause(this);
		}
	}

	@Override
	public boolean isTTSPlaying(){
		return false;
	}

	/**
	 * 恢复阅读统计
	 */
	private void resumeReaderTimer() {
	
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
