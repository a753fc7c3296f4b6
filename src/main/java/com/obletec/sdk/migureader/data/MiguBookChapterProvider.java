/*
 * Loads chapter content for a book reader from a local chapter cache or the network, and passes
 * each result to a MiguDataCallBack on a UI handler. Each result is tagged with a chapter type:
 * the current chapter, the remaining pages of the current chapter, or the next chapter. Chapter
 * IDs with a request in flight are kept in a linked list, so a second request for the same chapter
 * is dropped until a result handler removes the ID. Network responses pass through
 * processGetChapterInfo2Result and processGetReloadChapterInfoResult. Depending on the status,
 * these finish the request, start a login or subscription flow, or issue a reload request.
 * Subscription outcomes come back through mSubscribeListener. Call setMiguReaderSupport before any
 * request; until then isFinished returns true and every network result is discarded.
 */
package com.obletec.sdk.migureader.data;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.sdk.migureader.model.ChapterInfo2Rsp;
import com.obletec.sdk.migureader.model.ChapterListRsp;
import com.obletec.sdk.migureader.model.ChapterListRsp_ChapterInfo;
import com.obletec.sdk.migureader.model.ContentProductInfo;
import com.obletec.sdk.migureader.model.GetReloadChapterInfoRsp;
import com.obletec.sdk.migureader.presenter.GetChapterInfo2Presenter;
import com.obletec.sdk.migureader.presenter.GetReloadChapterInfoPresenter;
import com.obletec.sdk.migureader.presenter.QueryNextChapterInfoPresenter;
import com.obletec.sdk.migureader.presenter.RequestCallBack;
import com.obletec.sdk.migureader.productcharge.MiguReaderClient;
import com.obletec.sdk.migureader.productcharge.SubscribeListener;
import com.obletec.sdk.migureader.xmlParser.ReloadChapterInfoRsp_XMLDataParser;
import com.neusoft.reader.page.UIHandler;

import java.util.HashMap;
import java.util.LinkedList;

public class MiguBookChapterProvider {
	private static final String[] STORAGE_PERMISSIONS = { Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE };

	/**
	 * One of the BOOK_* constants. initData resets it to BOOK_ONLINE on every setBook, and
	 * getCurChapter and startPreloadNextChapter only issue requests when it equals BOOK_ONLINE.
	 */
	private int mBookResourceType = BOOK_ONLINE;
	private String mContentID;
	private String mFascicleID = null;
	private String mBookName = null;
	
	private String mLocalImagePath = null;
	
	/**
	 * Together with the willCache argument, this gates the cache lookups in getChapterInfo2. It is
	 * private and is only assigned here, so only willCache decides whether the cache is consulted.
	 */
	private boolean mReadFromCache = true;
	private int mCharacterOffset;
	/**
	 * Derived from each successful network response. Any isFinished value other than "0",
	 * including null, counts as finished.
	 */
	private boolean mIsBookFinished = false;
	
	/**
	 * Read through needConfirmReadLocal and reset to false after a current-chapter failure has
	 * been delivered on the UI handler.
	 */
	private boolean mNeedConfirmReadLocal = false;
	private boolean mHasConfirmReadLocal = false;
	
	private static final String TAG = "MiguBookChapterProvider";
	
	/**
	 * Chapter whose subscription flow is under way. It is set just before auto or manual
	 * subscription starts, and cleared by removeLoadingChapterId and by the subscription
	 * callbacks. While it matches, a status-2016 response for that chapter is ignored, so a second
	 * subscription is not started.
	 */
	private String mSubscribeChapterId;
	
	private MiguReaderSupport mMiguReaderSupport;
	
	/**
	 * mPageId and mBlockId are sent with every chapter-info request and passed to the reader
	 * client in setBook.
	 */
	private String mPageId = "-99";
	private String mBlockId = "-1";
	private String mCatalogID = null;
	
	private String mInitChapterId = null;
	/**
	 * Next chapter currently being fetched in full by preloadNextChapterOnline. It stops the
	 * manual-subscribe branch from requesting the same chapter again, and is cleared when that
	 * chapter's request fails with status -1 or -2.
	 */
	private String mReloadChapterId = null;
	private String mBigLogo = null;
	private String mBookLevel = null;
	private String mContentChargeMode = null;
	
	private String mIsSerial = null;
	/**
	 * The first non-null value seen since setBook is kept. It fills reload responses whose own
	 * isPrePackFinished is missing or empty.
	 */
	private String mIsPrePackFinished = null;
	
	private MiguDataCallBack mMiguDataCallBack = null;
	
	private ChapterListRsp mSerialChapterListRsp;
	private String mSerialFirstChapterId = null;
	private HashMap<String, ChapterListRsp_ChapterInfo> mOnlineChapterList;
	private HashMap<String, ChapterListRsp_ChapterInfo> mSerialChapterList;
	
	/**
	 * The CHAPTER_TYPE_* values are passed as data_type to MiguDataCallBack, so the host can tell
	 * which request a result answers.
	 */
	public static final int CHAPTER_TYPE_CURRENT = 100;
	public static final int CHAPTER_TYPE_PREV = 101;
	
	public static final int BOOK_ONLINE = 1;
	public static final int BOOK_OFFLINE_WHOLE = 2;
	public static final int BOOK_OFFLINE_FASCICLE = 3;
	public static final int BOOK_OFFLINE_SERIAL = 4;
	
	public static final int STATUS_COMPLETED = 3;
	
	/**
	 * Sent as chargeOrAd in every chapter-info request built by sendGetChapterInfo2Request.
	 */
	public static final String CHAPTER_NOT_AD = "1";
	public static final String CHAPTER_AD = "2";

    /**
     * The first non-null downloadAttribute from a successful response after setBook. It is copied
     * into reload responses that lack their own.
     */
    private String mDownloadAttribute = null;

	private String mFirstDownloadChapterId;
	
	private boolean mAdEnabled = false;
	private String mNextProductionId;
	
	private int mRemoveAdOffset;
	private int mRemoveAdPageIndex;
	
	/**
	 * Every result for MiguDataCallBack is posted through this handler. After clear() sets it to
	 * null, the on...Success and on...Fail helpers stop posting.
	 */
	private UIHandler mResultHandler = new UIHandler() {
		@Override
		public void handleMessage(Message msg) {

			if (!isFinished()) {
				UIHandler handler = mResultHandler;
			}
		}
	};
	
	/**
	 * 按请求时间顺序的章节ID
	 */
	final private LinkedList<String> mDataRequestChapterIDLinkedList = new LinkedList<String>();
	
	/**
	 * Points at the most recently constructed provider. clear() resets it only when it still
	 * refers to the provider being cleared, so clearing an older provider leaves a newer one
	 * registered.
	 */
	private static MiguBookChapterProvider INSTANCE = null;
	
	/**
	 * The new provider registers itself as the shared instance, replacing any earlier one.
	 */
	public MiguBookChapterProvider(MiguDataCallBack miguDataCallBack) {
		mMiguDataCallBack = miguDataCallBack;
		mHasConfirmReadLocal = false;
		INSTANCE  = this;
	}
	
	public static MiguBookChapterProvider getInstance() {
		return INSTANCE;
	}
	
	/**
	 * Returns the serial chapter list only when contentId matches the book last passed to setBook;
	 * for any other ID, or before setBook, it returns null.
	 */
	public ChapterListRsp getSerialChapterListRsp(String contentId) {
		if (mContentID != null && mContentID.equals(contentId)) {
			return mSerialChapterListRsp;
		} else {
			return null;
		}
	}
	
	/**
	 * Sets up the provider for a new book. The per-book values learned from responses (download
	 * attribute, prepack flag, online chapter list) are reset so that the first response for the
	 * new book sets them again. initData also resets the resource type and book level.
	 */
	public void setBook(String productName, String contentID, String chapterID, String fascicleId, int offset, String bigLogo) {

		mBookName = productName;
		mInitChapterId = chapterID;
		mFascicleID = fascicleId;
		mContentID = contentID;
		mCharacterOffset = offset;
		mBigLogo = bigLogo;
		
		mDownloadAttribute  = null;
		mIsPrePackFinished = null;
		mOnlineChapterList = null;
		
		// Passes mSubscribeListener to the reader client together with the book's identity.
		MiguReaderClient.getInstance(mSubscribeListener).onReadNewBook(mContentID, mBookName, mBlockId, mPageId, mBigLogo);
		
		initData();
	}

	/**
	 * Runs on every setBook. Clearing mBookLevel lets the first cached or network response for the
	 * new book set it again.
	 */
	private void initData() {
		mBookResourceType = BOOK_ONLINE;
		mBookLevel = null;
	}
	
	/**
	 * Dispatches on the numeric status of a chapter-info response. Status 0 stores book-level
	 * attributes and delivers the chapter. 2016 may start auto or manual subscription. 7071 and
	 * 9009 lead to login or a reload request. -1, -2 and any other status report failure. In most
	 * branches the chapter ID is removed from the in-flight list before the observer is called.
	 */
	private void processGetChapterInfo2Result(final ObleTecXmlPresenter presenter, final String requestChapterId, final int pageOrder, final int offset, final String status, Object rsp, DataObserver dataObserver, long startTime) {
		NLog.i("iving", "processGetChapterInfo2Result---------> status = " + status + ", contentId = " + mContentID + ", requestChapterId = " + requestChapterId);
		// When the reader is gone, or no support is attached, the result is dropped. The chapter
		// ID then stays in the in-flight list.
		if (isFinished()) {
			return;
		}
		final Context context = getContext();
		int resultCode = StringUtil.parseInt(status);
		switch (resultCode) {
			case 2016:
				NLog.d("iving","processGetChapterInfo2Result------ResponseErrorCodeConst.SUBSCRIBE_ERROR_INT");
				// Returns without removing the chapter ID, so the chapter stays marked as
				// requesting until a subscription callback clears it.
				if(isSubscribingChapter(requestChapterId)){
					NLog.d(TAG,"----gjl----限制触发订购 chapterId = "+requestChapterId);
					return;
				}
				// Subscription only starts for the chapter the reader is waiting on. A background
				// preload that hits this status is simply reported as failed.
				if (isWaitingChapter(requestChapterId)) {
					final ContentProductInfo chapterInfo2Doc = (ContentProductInfo) rsp;
					if (chapterInfo2Doc == null) {
						if (isWaitingChapter(requestChapterId)) {
							CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + requestChapterId + ", offset = " + offset + " , resultCode = " + status + ", exral = processGetChapterInfo2Result（...）chapterInfo2Doc = null");
						}
						removeLoadingChapterId(requestChapterId);
						if (dataObserver != null) {
							dataObserver.onFailed(requestChapterId, status);
						}						
					} else if (context != null && MiguReaderClient.getInstance() != null) {
						// Recorded before subscription starts, so a repeated 2016 response for
						// this chapter returns early at the isSubscribingChapter check.
						mSubscribeChapterId = requestChapterId;
						// The reader client decides between subscribing automatically and opening
						// the product page for a manual purchase.
						if (MiguReaderClient.getInstance().needAutoSubscribe(chapterInfo2Doc)) {
							MiguReaderClient.getInstance().doAutoSubscribeChapter(chapterInfo2Doc, requestChapterId, mFascicleID, 0, offset);
						} else {
							MiguReaderClient.getInstance().gotoChapterProductInfo(chapterInfo2Doc, requestChapterId, pageOrder, offset);
						}
					}	
				} else {
					removeLoadingChapterId(requestChapterId);
					if (dataObserver != null) {
						dataObserver.onFailed(requestChapterId, status);
					}
				}
				break;
			// After logging, execution falls through into the 9009 case, because this case has no
			// break.
			case 7071:
				CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_7071, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + requestChapterId + ", offset = " + offset + " , resultCode = " + status + ", exral = processGetChapterInfo2Result（...）");
			case 9009:
				if (isWaitingChapter(requestChapterId)) {
					// With a positive pageOrder, the user is sent to log in and the original
					// request is re-sent. With pageOrder 0 or less, a reload request is issued
					// instead, carrying this presenter so a login can still follow.
					if (pageOrder > 0) {
						if (context != null) {
							MiguModuleServiceManager.startLoginActivityWithAgent(context, new LoginAgent() {
								public void onLoginSuccess() {
									// The chapter ID was never removed on this path, so the
									// re-sent request still counts as in flight.
									if (presenter != null) {
										presenter.reSendRequest();
									} else {
										removeLoadingChapterId(requestChapterId);
										if (isWaitingChapter(requestChapterId)) {
											CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + requestChapterId + ", offset = " + offset + " , resultCode = " + status + ", exral = processGetChapterInfo2Result（...）" + "login presenter = null");
										}
									}
								}

								public void onLoginFail(String message) {
									super.onLoginFail(message);
									if (isWaitingChapter(requestChapterId)) {
										CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + requestChapterId + ", offset = " + offset + " , resultCode = " + message + ", exral = processGetChapterInfo2Result（...）" + "loginFail");
									}
									removeLoadingChapterId(requestChapterId);
									if (dataObserver != null) {
										dataObserver.onFailed(requestChapterId, message);
									}
								}

								public void onCancel() {
									if (isWaitingChapter(requestChapterId)) {
										CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + requestChapterId + ", offset = " + offset + " , resultCode = " + status + ", exral = processGetChapterInfo2Result（...）" + "loginCancel");
									}
									removeLoadingChapterId(requestChapterId);
									if (dataObserver != null) {
										dataObserver.onFailed(requestChapterId, status);
									}
								}
							});
						}
					} else {
						// processGetReloadChapterInfoResult later checks whether the reloaded
						// chapter already contains the needed page. It starts a login only if the
						// page is missing.
						getReloadChapterInfo(requestChapterId, dataObserver, presenter, pageOrder, offset);
					}
				} else {
					removeLoadingChapterId(requestChapterId);
					if (dataObserver != null) {
						dataObserver.onFailed(requestChapterId, status);
					}
				}

				break;
			// The ID is removed first, so a new request for this chapter can start as soon as the
			// observer runs.
			case 0:
				removeLoadingChapterId(requestChapterId);
				ChapterInfo2Rsp requestedChapterRsp = (ChapterInfo2Rsp) rsp;
				// The observer's onSuccess is reached in both branches, so observers must accept a
				// null response.
				if (requestedChapterRsp == null) {						
					NLog.e(TAG, "BookReader.processGetChapterInfo2Result(), error parsing chapter info, requestedChapterRsp is null");
					if (isWaitingChapter(requestChapterId)) {
						CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + requestChapterId + ", offset = " + offset + " , resultCode = " + status + ", exral = processGetChapterInfo2Result（...） requestedChapterRsp = null");
					}
				} else {
					// Time between sending and handling is recorded only when startTime is
					// positive and the response carries a uuid. For example, a request sent at
					// 1000 ms and handled at 1350 ms stores "350".
					if (startTime > 0) {
						String uuid = requestedChapterRsp.getUuid();
						if (!TextUtils.isEmpty(uuid)) {
							long timeInterval = System.currentTimeMillis() - startTime;
							NLog.i(TAG, "processGetChapterInfo2Result, uuid: " + uuid + ", timeInterval: " + timeInterval);
							requestedChapterRsp.setTimeInterval("" + timeInterval);
						}
					}
					
					requestedChapterRsp.setIsWholeChapter(true);
					// Only the first value per book is kept, because setBook resets this field to
					// null.
					if (mDownloadAttribute == null) {
						mDownloadAttribute = requestedChapterRsp.downloadAttribute;
					}		
					
					if(mBookLevel == null){
						mBookLevel = requestedChapterRsp.getBookLevel();
					}
					
					// Unlike the first-value fields above, the charge mode is overwritten by every
					// successful response.
					mContentChargeMode = requestedChapterRsp.contentChargeMode;

					// For example, isFinished "0" gives false, while "1", "x" or null give true.
					mIsBookFinished = requestedChapterRsp.isFinished != null && requestedChapterRsp.isFinished.equalsIgnoreCase("0") ? false : true;
					
					mIsSerial = requestedChapterRsp.isSerial;
					
					if (mIsPrePackFinished == null) {
						mIsPrePackFinished = requestedChapterRsp.isPrePackFinished;
					}
				}
				if (dataObserver != null) {
					dataObserver.onSuccess(requestedChapterRsp, requestChapterId);
				}
				break;
			// A failure here also releases mReloadChapterId when it names this chapter, so
			// preloadNextChapterOnline can request the same next chapter again.
			case -2:
			case -1:
				removeLoadingChapterId(requestChapterId);
				if (isWaitingChapter(requestChapterId)) {
					CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + requestChapterId + ", offset = " + offset + " , resultCode = " + status + ", exral = processGetChapterInfo2Result（...）");
				}
				if (mReloadChapterId != null && mReloadChapterId.equals(requestChapterId)) {
					mReloadChapterId = null;
				}
				if (dataObserver != null) {
					dataObserver.onFailed(requestChapterId, status);
				}
				break;
			// Any other status, including one that StringUtil.parseInt maps to a value not listed
			// above, is reported as a failure with the raw status string.
			default:
				if (isWaitingChapter(requestChapterId)) {
					CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + requestChapterId + ", offset = " + offset + " , resultCode = " + status + ", exral = processGetChapterInfo2Result（...)");
				}
				removeLoadingChapterId(requestChapterId);
				if (dataObserver != null) {
					dataObserver.onFailed(requestChapterId, status);
				}
				break;
		}
	}

	/**
	 * Handles the response to a reload request. On status 0 the raw document is parsed into a
	 * chapter, and missing book-level fields are filled in. The chapter is delivered directly when
	 * no original chapter-info presenter exists. Otherwise the code checks whether the needed page
	 * is present and starts a login when it is not.
	 */
	private void processGetReloadChapterInfoResult(final ObleTecXmlPresenter presenter, final String requestChapterId, String status, Object xmlDoc, DataObserver dataObserver, final ObleTecXmlPresenter getChapterInfo2Presenter, final int pageIndex, final int offset) {
		NLog.d("iving","processGetReloadChapterInfoResult-----requestChapterId="+requestChapterId+",status="+status);
		if (isFinished()) {
			return;
		}
		int resultCode = StringUtil.parseInt(status);
		switch (resultCode) {
			case 0:
				removeLoadingChapterId(requestChapterId);
				// The reload response is parsed here from the raw document, not taken as a ready
				// model, and the parse may return null.
				ChapterInfo2Rsp chapterInfo2Doc = new ReloadChapterInfoRsp_XMLDataParser().getChapterInfo2Rsp(xmlDoc);
				if (chapterInfo2Doc != null) {
					chapterInfo2Doc.setIsGetReloadChapterInfo(true);
					// Reloaded chapters are always marked as not bought, whatever the server sent.
					chapterInfo2Doc.isBought = false;
					// Missing bookLevel, downloadAttribute and isPrePackFinished are taken from
					// values stored earlier from full responses for the same book.
					if (chapterInfo2Doc.getBookLevel() == null && mBookLevel != null) {
						chapterInfo2Doc.setBookLevel(mBookLevel);
					}				
					if (chapterInfo2Doc.downloadAttribute == null
							|| chapterInfo2Doc.downloadAttribute.length() == 0) {
						chapterInfo2Doc.downloadAttribute = mDownloadAttribute;
					}
					if (chapterInfo2Doc.isPrePackFinished == null
							|| chapterInfo2Doc.isPrePackFinished.length() == 0) {
						chapterInfo2Doc.isPrePackFinished = mIsPrePackFinished;
					}
				}
				if(chapterInfo2Doc == null){
					if (isWaitingChapter(requestChapterId)) {
						CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + requestChapterId + ", offset = 0 , resultCode = " + status + ", exral = processGetReloadChapterInfoResult（...）");
					}
					if (dataObserver != null) {
						dataObserver.onFailed(requestChapterId, "-1");
					}					
				} else {
					// A null original presenter means the request came from a plain preload
					// through the two-argument getReloadChapterInfo, so the result goes straight
					// to the observer.
					if (getChapterInfo2Presenter == null) {
						if (dataObserver != null) {
							dataObserver.onSuccess(chapterInfo2Doc, requestChapterId);
						}						
					} else {
						if (isWaitingChapter(requestChapterId)) {
							int tempPageIndex = pageIndex;
							// A page index of 0 or less is replaced by the page that holds the
							// character offset. For example, pageIndex 0 with offset 1200 uses the
							// page getPageIndexByOffset returns for 1200.
							if (tempPageIndex <= 0) {
								tempPageIndex = chapterInfo2Doc.getPageIndexByOffset(offset);
							}
							// If the reloaded chapter already has that page, no login is needed.
							if (chapterInfo2Doc.isContainPageContent(tempPageIndex)) {
								if (dataObserver != null) {
									dataObserver.onSuccess(chapterInfo2Doc, requestChapterId);
								}
							} else {
								final Context context = getContext();
								// Without a context no login can start. The method returns without
								// calling the observer, and the chapter ID has already been
								// removed above.
								if (context == null) {
									return;
								}
								MiguModuleServiceManager.startLoginActivityWithAgent(context, new LoginAgent() {
									public void onLoginSuccess() {
										// The ID was removed at the top of case 0. It must be
										// re-added before the resend, so duplicate requests are
										// blocked again until the new response arrives.
										addRequestChapterId(requestChapterId);
										getChapterInfo2Presenter.reSendRequest();
									}

									public void onLoginFail(String message) {
										super.onLoginFail(message);
										if (isWaitingChapter(requestChapterId)) {
											CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + requestChapterId + ", offset = 0 , resultCode = " + message + ", extra = processGetReloadChapterInfoResult（...）");
										}
										
										if (dataObserver != null) {
											dataObserver.onFailed(requestChapterId, message);
										}	
									}

									public void onCancel() {
										if (isWaitingChapter(requestChapterId)) {
											CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + requestChapterId + ", offset = 0 , resultCode = " + status + ", extra = processGetReloadChapterInfoResult（...）");
										}
										if (dataObserver != null) {
											// A cancelled login is reported with the fixed code
											// "9009", not the reload status.
											dataObserver.onFailed(requestChapterId, "9009");
										}
									}
								});
							}
						} else {
							// For a chapter the reader is not waiting on, the reloaded data is
							// delivered without any page check.
							if (dataObserver != null) {
								dataObserver.onSuccess(chapterInfo2Doc, requestChapterId);
							}
						}
					}
				}
				break;
			default:
				removeLoadingChapterId(requestChapterId);
				if (isWaitingChapter(requestChapterId)) {
					CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + requestChapterId + ", offset = 0 , resultCode = " + status + ", exral = processGetReloadChapterInfoResult（...）");
				}
				if (dataObserver != null) {
					dataObserver.onFailed(requestChapterId, status);
				}
				break;
		}
	}
	
	/**
	 * Returns true while no support is attached, so every result handler discards its response
	 * until setMiguReaderSupport is called.
	 */
	public boolean isFinished() {
		if (mMiguReaderSupport != null) {
			return mMiguReaderSupport.isFinished();
		}
		return true;
	}

	/**
	 * A null ID never counts as requesting. Otherwise the check matches any ID added by
	 * addRequestChapterId and not yet removed.
	 */
	private boolean isRequestingChapter(String chapterId) {
		if (chapterId != null && mDataRequestChapterIDLinkedList.contains(chapterId)) {
			return true;
		}
		return false;
	}
	
	/**
	 * Moves delivery to the UI handler and tags the result CHAPTER_TYPE_CURRENT. Nothing is posted
	 * once clear() has set the handler to null.
	 */
	private void onGetCurCHSuccess(final String chapterId, final ChapterInfo2Rsp chapterinfo2Rsp,
			final boolean isOnline) {
		if (mResultHandler != null) {
			mResultHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mMiguDataCallBack != null) {
						mMiguDataCallBack.onGetChapterSuccess(chapterId, chapterinfo2Rsp, isOnline, CHAPTER_TYPE_CURRENT);
					}
				}
			});
		}
	}

	/**
	 * After the failure is delivered, the local-read confirmation flag is reset on the same
	 * UI-thread run.
	 */
	private void onGetCurCHFail(final String chapterId, final boolean isOnline, final String errorcode) {

		if (mResultHandler != null) {
			mResultHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mMiguDataCallBack != null) {
						mMiguDataCallBack.onGetChapterFail(chapterId,isOnline, CHAPTER_TYPE_CURRENT, errorcode);
					}
					
					if (mNeedConfirmReadLocal) {
						mNeedConfirmReadLocal = false;
					}
				}
			});
		}
	}
	
	public static final int CHAPTER_TYPE_CURRENT_REMAIN = 103;
	/**
	 * Delivers remaining-page results for the current chapter with type
	 * CHAPTER_TYPE_CURRENT_REMAIN.
	 */
	private void onPreloadCurCHRSuccess(final String chapterId, final ChapterInfo2Rsp chapterinfo2Rsp,
			final boolean isOnline) {
		NLog.d("iving","-------onPreloadCurCHRSuccess-----------");

		if (mResultHandler != null) {
			mResultHandler.post(new Runnable() {
				@Override
				public void run() {
						if  (mMiguDataCallBack != null) {
							mMiguDataCallBack.onGetChapterSuccess(chapterId, chapterinfo2Rsp, isOnline, CHAPTER_TYPE_CURRENT_REMAIN);
						}
				}
			});
		}
	}

	/**
	 * Failure counterpart of onPreloadCurCHRSuccess, using the same CHAPTER_TYPE_CURRENT_REMAIN
	 * tag.
	 */
	private void onPreloadCurCHRFail(final String chapterId, final boolean isOnline, final String errorcode) {

		if (mResultHandler != null) {
			mResultHandler.post(new Runnable() {
				@Override
				public void run() {
				
					if (mMiguDataCallBack != null) {
						mMiguDataCallBack.onGetChapterFail(chapterId, isOnline, CHAPTER_TYPE_CURRENT_REMAIN, errorcode);
					}
				}
			});
		}
	}
	
	public static final int CHAPTER_TYPE_NEXT = 102;
	/**
	 * Delivers a preloaded next chapter tagged CHAPTER_TYPE_NEXT.
	 */
	private void onPreloadNextCHSuccess(final String chapterId, final ChapterInfo2Rsp chapterinfo2Rsp,
			final boolean isOnline) {
		if (mResultHandler != null) {
			mResultHandler.post(new Runnable() {
				@Override
				public void run() {
					if (mMiguDataCallBack != null) {
						mMiguDataCallBack.onGetChapterSuccess(chapterId, chapterinfo2Rsp, isOnline, CHAPTER_TYPE_NEXT);
					}
				}
			});
		}
	}
	
	/**
	 * Failure counterpart for next-chapter preloads, also tagged CHAPTER_TYPE_NEXT.
	 */
	private void onPreloadNextCHFail(final String chapterId, final boolean isOnline, final String errorcode) {

		if (mResultHandler != null) {
			mResultHandler.post(new Runnable() {

				@Override
				public void run() {
					if (mMiguDataCallBack != null) {
						mMiguDataCallBack.onGetChapterFail(chapterId, isOnline, CHAPTER_TYPE_NEXT, errorcode);
					}
				}
			});
		}
	}

	/**
	 * The support object answers isFinished, isWaitingChapter, getContext and isWholeBook. Until
	 * it is set, the fallback values in those methods apply.
	 */
	public void setMiguReaderSupport(MiguReaderSupport miguReaderSupport) {
		mMiguReaderSupport = miguReaderSupport;
	}
	
	// 获取当前显示的章节
	public ChapterInfo2Rsp getDisplayChapterInfo() {
		// Returns null while no support is attached.
		if (mMiguReaderSupport != null) {
			return mMiguReaderSupport.getDisplayChapterInfo();
		}
		return null;
	}
	
	// 阅读器是否已经开始渲染当前章节第一页
	private boolean isStartedRead() {
		// Returns false while no support is attached.
		if (mMiguReaderSupport != null) {
			return mMiguReaderSupport.isStartedRead();
		}
		return false;
	}
	
	// 判断是否为正在显示的章节
	public boolean isWaitingChapter(String chapterId) {
		// Returns true while no support is attached, so every chapter is then treated as the one
		// on screen. That enables error logging and subscription handling for preloads as well.
		if (mMiguReaderSupport != null) {
			return mMiguReaderSupport.isWaitingChapter(chapterId);
		}
		return true;
	}

	// 获取界面上下文
	public Context getContext() {
		// Returns null while no support is attached, and the login flows above are then skipped.
		if (mMiguReaderSupport != null) {
			return mMiguReaderSupport.getContext();
		}
		return null;
	}
	
	// 获取当前章节的内容
	public void getCurChapter(final String chapterId, final int pageIndex, final int offset, boolean fetchRemain, boolean willCache) {
		NLog.d("iving","getCurChapter----chapterId="+chapterId+",fetRemain="+fetchRemain+",willCache="+willCache);
		
		// A chapter already in flight is not requested again. The pending request's result is
		// delivered instead, and this call only logs the wait.
		if (isRequestingChapter(chapterId)) {
			CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_WAIT_CHAPTER_RESPONSE, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + chapterId);
			return;
		}

		// Only online books are fetched here; for any other resource type the call does nothing.
		if (mBookResourceType == BOOK_ONLINE) {
			getChapterInfo2(chapterId, pageIndex, offset, fetchRemain,willCache, new DataObserver() {
				@Override
				public void onSuccess(Object data, String requestChapterId) {
					onGetCurCHSuccess(requestChapterId, (ChapterInfo2Rsp) data, true);
				}

				@Override
				public void onFailed(String requestChapterId, String errorCode) {
					onGetCurCHFail(requestChapterId, true, errorCode);
				}
			});
		}
		
	}
	
	/**
	 * True only between a point that sets mNeedConfirmReadLocal and the next current-chapter
	 * failure, which resets it.
	 */
	public boolean needConfirmReadLocal() {
		return mNeedConfirmReadLocal;
	}
	
	// 下载当前章节剩余的页
	public void preloadCurChapterRemainPage(ChapterInfo2Rsp curPageRsp) {
		NLog.d("iving","----------preloadCurChapterRemainPage--------------");
		
		// Returns silently for a null chapter or for a chapter whose ID is already in flight.
		if (curPageRsp == null) {
			return;
		}

		if (curPageRsp.getChapterID() != null && isRequestingChapter(curPageRsp.getChapterID())) {
			return;
		}

		NLog.d("iving","preloadCurChapterRemainPage-------------->curChapterID=" + curPageRsp.getChapterID() + ",curChapterName=" + curPageRsp.getChapterName() + ",curTotalPage="
				+ curPageRsp.getTotalPage()+",curpageOrder="+curPageRsp.pageOrder);
		// Only online chapters have remaining pages fetched.
		if (curPageRsp.isOnlineChapter()) {
			// For example, pageOrder 3 with totalPage 10 gives page 4. That page is fetched only
			// because 4 < 10 and only if page 4's content is not yet present.
			int nextPageIndex = curPageRsp.pageOrder + 1;
			final String requestChapterId = curPageRsp.getChapterID();
			if (nextPageIndex < curPageRsp.getTotalPage() && !curPageRsp.isContainPageContent(nextPageIndex)) {
				// Without a network connection, failure "-1" is reported right away on the
				// remaining-page channel.
				if (NetState.getInstance().isNetWorkConnected()) {
					preloadCurChapterRemainPageOnline(curPageRsp, new DataObserver() {
						@Override
						public void onSuccess(Object data, String requestChapterId) {
							onPreloadCurCHRSuccess(requestChapterId, (ChapterInfo2Rsp) data, true);
						}

						@Override
						public void onFailed(String requestChapterId, String errorCode) {
							onPreloadCurCHRFail(requestChapterId, true, errorCode);
						}
					});
				} else {
					onPreloadCurCHRFail(requestChapterId, true, "-1");
				}
			}
		}
	}
	
	// 预加载下一章节
	public void preloadNextChapter(final ChapterInfo2Rsp curPageRsp) {
		// Fetches the chapter after curPageRsp. If the next ID is unknown, it is queried first,
		// except for whole books or when offline.
		if (curPageRsp == null) {
			return;
		}
		
		NLog.d("iving","----preloadNextChapter---NextChapterID="+curPageRsp.getNextChapterID()+",NextChapterName="+curPageRsp.getNextChapterName());
		
		// Skips the preload when the next chapter already has a request in flight.
		if (curPageRsp.getNextChapterID() != null && isRequestingChapter(curPageRsp.getNextChapterID())) {
			return;
		}
		
		if (curPageRsp.getNextChapterID() == null) {
			if (NetState.getInstance().isNetWorkConnected() && !isWholeBook()) {
				queryNextChapterId(curPageRsp, new DataObserver() {
					@Override
					public void onSuccess(Object data, String requestChapterId) {
						// The query presenter receives curPageRsp as fillRsp, and the next ID is
						// read from curPageRsp again here. Preloading only proceeds if that ID is
						// now set; a failed query is ignored.
						if (curPageRsp.getNextChapterID() != null) {
							startPreloadNextChapter(curPageRsp);
						}
					}

					@Override
					public void onFailed(String requestChapterId, String errorCode) {

					}
				});
			}
		} else {
			startPreloadNextChapter(curPageRsp);
		}
	}
	
	/**
	 * Records the next product ID, then preloads the next chapter when the book is online.
	 */
	private void startPreloadNextChapter(ChapterInfo2Rsp curPageRsp) {
		NLog.d("iving","startPreloadNextChapter-------NextChapterID="+curPageRsp.getNextChapterID()+",NextChapterName="+curPageRsp.getNextChapterName());
		NLog.d("iving", "mBookResourceType-------" + mBookResourceType);
		// Kept for preloadCurChapterRemainPageOnline, which passes it to the remaining-page
		// subscription.
		mNextProductionId = curPageRsp.getNextProductID();
		NLog.d("iving", "mNextProductionId=" + mNextProductionId);
		if (mBookResourceType == BOOK_ONLINE) {
			preloadNextChapterOnline(curPageRsp, new DataObserver() {
				@Override
				public void onSuccess(Object data, String requestChapterId) {
					onPreloadNextCHSuccess(requestChapterId, (ChapterInfo2Rsp) data, true);
				}

				@Override
				public void onFailed(String requestChapterId, String errorCode) {
					onPreloadNextCHFail(requestChapterId, true, errorCode);
				}
			});		
		}
	}
	
	/**
	 * With no support attached, only the BOOK_OFFLINE_WHOLE resource type counts as a whole book.
	 */
	public boolean isWholeBook() {
		if (mMiguReaderSupport != null) {
			return mMiguReaderSupport.isWholeBook();
		}
		return mBookResourceType == BOOK_OFFLINE_WHOLE;
	}
	
	/**
	 * Asks the server for the chapter after curPageRsp. Only one query presenter exists at a time,
	 * and a call made while one is pending sends nothing.
	 */
	public void queryNextChapterId(final ChapterInfo2Rsp curPageRsp, DataObserver dataObserver) {
		// The observer is stored before any check, and the pending callback reads this field. A
		// later call therefore replaces the observer, which then receives the earlier query's
		// result.
		this.mQueryNextChapterDataObserver = dataObserver;
		
		if (curPageRsp == null) {
			return;
		}
		
		if (mQueryNextChapterInfoPresenter == null) {
			// When offline, the query fails with "-1" and no presenter is created, so the next
			// call can try again.
			if (!NetState.getInstance().isNetWorkConnected()) {
				if (mQueryNextChapterDataObserver != null) {
					mQueryNextChapterDataObserver.onFailed(curPageRsp.getNextChapterID(), "-1");
				}
				return;
			}
			mQueryNextChapterInfoPresenter = new QueryNextChapterInfoPresenter(13, null, GetReloadChapterInfoRsp.class);
			Bundle bundle = new Bundle();
			bundle.putString("contentId", mContentID);
			bundle.putString("chapterId", curPageRsp.getChapterID());
			mQueryNextChapterInfoPresenter.fillRsp = curPageRsp;
			mQueryNextChapterInfoPresenter.setRequestCallBack(new RequestCallBack() {
				@Override
				public void handleResult(String result, int msgType, Object rsp, Bundle bundle) {
					// The callback passes the field, not a captured observer, so the latest
					// registered observer receives the result.
					processQueryNextChapterId(mQueryNextChapterInfoPresenter, curPageRsp, result, mQueryNextChapterDataObserver);
				}
			});
			mQueryNextChapterInfoPresenter.sendRequest(bundle);
		}
	}
	
	/**
	 * Turns the query status into a success or failure for the observer. Both outcomes destroy the
	 * presenter and null it, which lets queryNextChapterId start a new query.
	 */
	private void processQueryNextChapterId(ObleTecXmlPresenter presenter, ChapterInfo2Rsp curPageRsp, String status, DataObserver dataObserver) {
		if (mQueryNextChapterInfoPresenter != null && !isFinished()) {
			// A status that does not parse as an integer stays -1 and is treated as failure; for
			// example, "abc" gives -1.
			int resultCode = -1;
			try {
				resultCode = Integer.parseInt(status);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			if (resultCode == 0) {
				if (mQueryNextChapterInfoPresenter != null) {
					mQueryNextChapterInfoPresenter.destroy();
					mQueryNextChapterInfoPresenter = null;
				}				
				if (dataObserver != null) {
					dataObserver.onSuccess(curPageRsp, curPageRsp.getNextChapterID());
				}

			} else {
				if (dataObserver != null) {
					// Failures carry a null chapter ID, because the next ID is still unknown.
					dataObserver.onFailed(null, status);
				}
				if (mQueryNextChapterInfoPresenter != null) {
					mQueryNextChapterInfoPresenter.destroy();
					mQueryNextChapterInfoPresenter = null;
				}
				NLog.i("BookChapterCache", "zxc sendQueryNextChapterId() end failed2");
			}
		}
	}

    /**
     * Sends one chapter-info request and returns its presenter. The chapter ID is marked in flight
     * before sending, so isRequestingChapter blocks duplicates until the result handler removes
     * it.
     */
    private GetChapterInfo2Presenter sendGetChapterInfo2Request(final String chapterId, final int pageOrder, final int offset, boolean fetchRemain, final DataObserver dataObserver) {
		NLog.d("iving","-----sendGetChapterInfo2Request--chapterId="+chapterId+",pageOrder="+pageOrder+",fetchRemain="+fetchRemain);
		addRequestChapterId(chapterId);
		final GetChapterInfo2Presenter presenter = new GetChapterInfo2Presenter(14, null,null);
		presenter.setIsSignleThread(true);
		Bundle bundle = new Bundle();
		// The bundle always asks for remaining content, page 0 and offset 0, whatever the
		// arguments. pageOrder and offset only steer how processGetChapterInfo2Result treats the
		// response.
		bundle.putString("fetchRemaining", "1");
		bundle.putString("catalogID", mCatalogID);
		bundle.putString("contentId", mContentID);
		bundle.putString("chapterId", chapterId);
		bundle.putInt("pageOrder", 0);
		bundle.putInt("offset", 0);
		bundle.putString("pageId", mPageId);
		bundle.putString("blockId", mBlockId);
		bundle.putString("chargeOrAd", CHAPTER_NOT_AD);
		// Captured by the callback, so processGetChapterInfo2Result can compute the request's
		// duration.
		final long startTime = System.currentTimeMillis();
		NLog.i(TAG, "sendGetChapterInfo2Request -- startTime: " + startTime);
		presenter.setRequestCallBack(new RequestCallBack() {
			public void handleResult(String resultCode, int msgType, Object xmlDoc, Bundle bundle) {
				processGetChapterInfo2Result(presenter, chapterId, pageOrder, offset, resultCode, xmlDoc, dataObserver, startTime);
			}
		});
		presenter.sendRequest(bundle);
		return presenter;
	}
	
	
	/**
	 * Non-null exactly while a next-chapter query is pending; processQueryNextChapterId resets it.
	 */
	private QueryNextChapterInfoPresenter mQueryNextChapterInfoPresenter;
	private DataObserver mQueryNextChapterDataObserver;

	// 下载下一章，自动订购等业务需要从服务器获取章节信息
	private void preloadNextChapterOnline(ChapterInfo2Rsp curPageRsp, final DataObserver dataObserver) {
		NLog.d("iving", "-----preloadNextChapterOnline------");
		// Without a known next chapter ID there is nothing to preload, and the observer is not
		// called.
		if (curPageRsp == null || curPageRsp.getNextChapterID() == null) {
			return;
		}
		final String nextChapterId = curPageRsp.getNextChapterID();
		final String nextChargeMode = curPageRsp.getNextChargeMode();
		NLog.d("iving","nextChapterId-="+nextChapterId+",NextChapterName="+curPageRsp.getNextChapterName()+",nextChargeMode="+nextChargeMode);
		// Charge mode "0" always fetches the full next chapter, passing offset -1 so a cache
		// lookup maps it to page 0.
		if ("0".equalsIgnoreCase(nextChargeMode)) {
			mReloadChapterId = nextChapterId;
			getChapterInfo2(nextChapterId, 0, -1, true, true, new DataObserver() {
				@Override
				public void onSuccess(Object data, String requestChapterId) {
					if (dataObserver != null) {
						dataObserver.onSuccess(data, requestChapterId);
					}
				}

				@Override
				public void onFailed(String requestChapterId, String errorCode) {
					if (dataObserver != null) {
						dataObserver.onFailed(requestChapterId, errorCode);
					}
				}
			});
		} else if (!curPageRsp.isBought && (MiguReaderClient.getInstance() == null || MiguReaderClient.getInstance().getSubscribePrice() == null) 
				|| MiguReaderClient.getInstance() != null && MiguReaderClient.getInstance().needManualSubscribe(curPageRsp, curPageRsp.getNextChapterID())) {
			// Skips the fetch when this next chapter is already being fetched in full, as recorded
			// in mReloadChapterId.
			if (mReloadChapterId == null || !mReloadChapterId.equals(nextChapterId)) {
				NLog.i("iving", "BookReader.getNextPreparedChapterInfo(), fetching all chapter");
				mReloadChapterId = nextChapterId;
				getChapterInfo2(nextChapterId, 0, -1, true, true, new DataObserver() {
					@Override
					public void onSuccess(Object data, String requestChapterId) {
						if (dataObserver != null) {
							dataObserver.onSuccess(data, requestChapterId);
						}
					}

					@Override
					public void onFailed(String requestChapterId, String errorCode) {
						if (dataObserver != null) {
							dataObserver.onFailed(requestChapterId, errorCode);
						}
					}
				});
			}
		} else {
			NLog.i("iving", "preloadNextChapterOnline---->getNextPreparedChapterInfo(), charge mode 2, reload page 0");
			// All other cases use a reload request without an original presenter, so
			// processGetReloadChapterInfoResult delivers the result directly.
			getReloadChapterInfo(nextChapterId, new DataObserver() {
				@Override
				public void onSuccess(Object data, String requestChapterId) {
					if (dataObserver != null) {
						dataObserver.onSuccess(data, requestChapterId);
					}
					NLog.i("iving", "preloadNextChapterOnline---->getReloadChapterInfo(), onSuccess");
				}

				@Override
				public void onFailed(String requestChapterId, String errorCode) {
					if (dataObserver != null) {
						dataObserver.onFailed(requestChapterId, errorCode);
					}
				}
			});
		}
		
	}
	
	/**
	 * Fetches the pages after curPageRsp's current page, using the same range check as
	 * preloadCurChapterRemainPage. A chapter obtained by a reload request has its remaining pages
	 * subscribed through the reader client; any other chapter is fetched in full from the network
	 * or cache.
	 */
	private void preloadCurChapterRemainPageOnline(ChapterInfo2Rsp curPageRsp, final DataObserver dataObserver) {
		NLog.d("iving", "----preloadCurChapterRemainPageOnline-------");
		
		if (curPageRsp != null) {
			final int nextPageIndex = curPageRsp.pageOrder + 1;
			final String requestChapterId = curPageRsp.getChapterID();
			NLog.d("iving","----preloadCurChapterRemainPageOnline-------nextPageIndex="+nextPageIndex+",getTotalPage="+curPageRsp.getTotalPage()+",requestChapterId="+requestChapterId+",chapterName="+curPageRsp.getChapterName());
			if (nextPageIndex < curPageRsp.getTotalPage() && !curPageRsp.isContainPageContent(nextPageIndex)) {
				NLog.d("iving","preloadCurChapterRemainPageOnline-----isGetReloadChapterInfo="+curPageRsp.isGetReloadChapterInfo());
				// A chapter not built from a reload response is fetched normally, starting at the
				// next page with cache lookups enabled.
				if (!curPageRsp.isGetReloadChapterInfo()) {
					// 向服务器获取
					getChapterInfo2(requestChapterId, nextPageIndex, -1, true,true, new DataObserver() {
						@Override
						public void onSuccess(Object data, String requestChapterId) {
							if (dataObserver != null) {
								dataObserver.onSuccess(data, requestChapterId);
							}
						}

						@Override
						public void onFailed(String requestChapterId, String errorCode) {
							if (dataObserver != null) {
								dataObserver.onFailed(requestChapterId, errorCode);
							}
						}
					});
				} else {
					NLog.d("iving","----preloadCurChapterRemainPageOnline----else---");
					if (MiguReaderClient.getInstance() != null) {
						// 订购章节余量
						addRequestChapterId(requestChapterId);
						// Marks the chapter in flight and as subscribing. The outcome arrives
						// through mSubscribeListener, which reports it on the CHAPTER_TYPE_CURRENT
						// channel, not the remaining-page channel.
						mSubscribeChapterId = requestChapterId;
						// mNextProductionId is whatever the last startPreloadNextChapter stored,
						// and stays null if none has run.
						MiguReaderClient.getInstance().doAutoSubscribeChapterRemainPage(curPageRsp,mNextProductionId);
					}
				}
			}
		}
	}

	/**
	 * Each ID is kept at most once, in the order it was first requested. Duplicates are skipped,
	 * so a single remove in removeLoadingChapterId fully releases an ID.
	 */
	private void addRequestChapterId(String chapterId) {
		synchronized (mDataRequestChapterIDLinkedList) {
			if (!mDataRequestChapterIDLinkedList.contains(chapterId)) {
				mDataRequestChapterIDLinkedList.add(chapterId);
			}
		}
	}
	
	// 判断一下chapterId章节是否点数订购中
	private boolean isSubscribingChapter(String chapterId){
		// A null or empty subscribe marker never matches, so no chapter counts as subscribing.
		return !StringUtil.isNullOrEmpty(mSubscribeChapterId)
				&& mSubscribeChapterId.equals(chapterId);
	}

	
	/**
	 * Hooks into the hosting reader. When no implementation is set, the provider falls back to
	 * fixed defaults: finished, waiting on every chapter, and no context.
	 */
	public interface MiguReaderSupport {
		ChapterInfo2Rsp getDisplayChapterInfo();
		boolean isStartedRead();
		void dismissDialogs();
		boolean isWholeBook();
		boolean isWaitingChapter(String productId);
		boolean isFinished();
		Context getContext();
		
		boolean isTTSPlaying();
		
		void onProductActivityResult(int resultCode, Intent data);
	}
	
	/**
	 * Receives chapter results on the UI handler. data_type is one of the CHAPTER_TYPE_*
	 * constants, and errorcode is a server status or "-1" for a connection or parse failure.
	 */
	public interface MiguDataCallBack {

		public void onGetChapterSuccess(String chapterid, ChapterInfo2Rsp rsp, boolean isOnline, int data_type);

		public void onGetChapterFail(String chapterid, boolean isOnline, int data_type, String errorcode);

		public void onLoadingStateRemoveAd(boolean isloading);

		public void onGetChapterSuccessRemoveAd(ChapterInfo2Rsp rsp);

		public void onGetChapterFaildRemoveAd(String errorcode);
	}
	
	/**
	 * Used by preloads. With no original presenter, pageIndex 0 and offset 0, the reload result is
	 * delivered without a page check or login.
	 */
	private void getReloadChapterInfo(final String reloadChapterId, DataObserver dataObserver) {
		getReloadChapterInfo(reloadChapterId, dataObserver, null, 0, 0);
	}
	
	/**
	 * Marks the chapter in flight and sends a reload request. The original presenter, page index
	 * and offset are kept for processGetReloadChapterInfoResult, which may re-send the original
	 * request after a login.
	 */
	private void getReloadChapterInfo(final String reloadChapterId, DataObserver dataObserver,
			final ObleTecXmlPresenter getChapterInfo2Presenter, final int pageIndex, final int offset) {
		
		NLog.d("iving","---------getReloadChapterInfo=--------------reloadChapterId=-"+reloadChapterId);
		addRequestChapterId(reloadChapterId);
		final GetReloadChapterInfoPresenter presenter = new GetReloadChapterInfoPresenter(13, null, GetReloadChapterInfoRsp.class);
		Bundle bundle = new Bundle();
		bundle.putString("catalogId", null);
		bundle.putString("contentId", mContentID);
		bundle.putString("chapterId", reloadChapterId);
		presenter.setRequestCallBack(new RequestCallBack() {
			public void handleResult(String resultCode, int msgType, Object xmlDoc, Bundle bundle) {
				processGetReloadChapterInfoResult(presenter, reloadChapterId, resultCode, xmlDoc, dataObserver, getChapterInfo2Presenter, pageIndex, offset);
			}
		});
		presenter.sendRequest(bundle);
	}
	
	/**
	 * Resolves a chapter from the cache when allowed, otherwise from the network. A cache hit
	 * updates the book level and charge mode and calls the observer on the caller's thread,
	 * without touching the in-flight list. When offline the request fails with "-1".
	 */
	private void getChapterInfo2(final String chapterId, final int pageIndex, final int offset, boolean fetchRemain, boolean willCache, final DataObserver observer) {
		NLog.d("iving", "---getChapterInfo2--------chapterId-"+chapterId+",pageIndex="+pageIndex+",willCache="+willCache+",bFetchRemain="+fetchRemain);
		
		// A null or blank ID, for example "  ", returns without calling the observer.
		if (chapterId == null || chapterId.trim().length() <= 0) {
			return;
		}
		ChapterInfo2Rsp requestedChapterRsp = null;
		// The cache is consulted only when both the provider flag and the caller's willCache are
		// set. The preload paths always pass true.
		if (mReadFromCache && willCache) {
			// 先获取下载目录文件夹看是否有完整的在线文件
			requestedChapterRsp = readChapterFromDownloadCache(mContentID, chapterId);
			if (requestedChapterRsp == null) {
				requestedChapterRsp = readChapterFromBookCache(mContentID, chapterId, offset);
			}
		}

		// With no cache hit, the network is used only when connected; otherwise the failure is
		// reported immediately.
		if (requestedChapterRsp == null) {
			// 网络不可用
			if (!NetState.getInstance().isNetWorkConnected()) {
				if (isWaitingChapter(chapterId)) {
					CMTrackLog.getInstance().iMsgLog(ModuleNum.READER_REQUEST_CHAPTER_ERROR, "contentId = " + mContentID + ", bookName = " + mBookName + ", chapterId = " + chapterId + " , resultCode = -1, exral =  net is not connected!");
				}
				if (observer != null) {
					observer.onFailed(chapterId, "-1");
				}
			} else {
				sendGetChapterInfo2Request(chapterId, pageIndex, offset, fetchRemain, new DataObserver() {
					@Override
					public void onSuccess(Object data, String requestChapterId) {
						if (observer != null) {
							observer.onSuccess(data, requestChapterId);
						}
					}

					@Override
					public void onFailed(String requestChapterId, String errorCode) {
						if (observer != null) {
							observer.onFailed(requestChapterId, errorCode);
						}
					}
				});
			}
		} else {
			// As with network responses, only the first book level since setBook is kept, while
			// the charge mode is overwritten every time.
			if(mBookLevel == null){
				mBookLevel = requestedChapterRsp.getBookLevel();
			}
			
			mContentChargeMode = requestedChapterRsp.contentChargeMode;
			
			if (observer != null) {
				observer.onSuccess(requestedChapterRsp, chapterId);
			}
		}
	}
	
	/**
	 * Returns the cached chapter only if the page covering offset has content. Otherwise it
	 * returns null and the caller goes to the network.
	 */
	private ChapterInfo2Rsp readChapterFromBookCache(String contentId, String chapterId, int offset) {
		NLog.i("BookChapterCache", "zxc readChapterFromBookCache() contentId = " + contentId + " chapterId = " + chapterId);
		ChapterInfo2Rsp requestedChapterRsp = BookChapterCache.readChapterCache(contentId, chapterId);
		if (requestedChapterRsp != null) {
			int offsetPageIndex;
			// An offset of 0 or less maps to page 0. An offset at or beyond the chapter's
			// character count maps to the last page, for example offset 6000 with totalCount 5000
			// and totalPage 8 gives page 7. Any other offset is looked up by character position.
			if (offset <= 0) {
				offsetPageIndex = 0;
			} else if (offset >= requestedChapterRsp.getTotalCount()) {
				offsetPageIndex = requestedChapterRsp.getTotalPage() - 1;
			} else {
				offsetPageIndex = requestedChapterRsp.getPageIndexByCharacterOffset(offset);
			}
			// A negative lookup result is also treated as the last page.
			if (offsetPageIndex < 0) {
				offsetPageIndex = requestedChapterRsp.getTotalPage() - 1;
			}
			boolean isContainContent = requestedChapterRsp.isContainPageContent(offsetPageIndex);
			if (isContainContent) {
				return requestedChapterRsp;
			}
		}
		return null;
	}
	
	/**
	 * Returns null, so getChapterInfo2 always continues to the book cache.
	 */
	private ChapterInfo2Rsp readChapterFromDownloadCache(String contentId, String chapterId) {
		return null;

	}
	
	public boolean isWaitingForRemoveAd() {
		return false;
	}
	
	public void setReadWithoutAd() {
		
	}
	
	/**
	 * Releases the shared instance and handler and destroys the reader client. Later results are
	 * then no longer posted to the callback.
	 */
	public void clear() {
		if (INSTANCE == this) {
			INSTANCE = null;
		}
		// Every on...Success and on...Fail helper checks this handler, so setting it to null stops
		// further deliveries.
		mResultHandler = null;
		MiguReaderClient.destroyInstance();
	}
	
	/**
	 * 移除正在请求数据的ChapterID
	 * @param earlyChapterID
	 */
	public void removeLoadingChapterId(String earlyChapterID) {
	    // Releasing a chapter also ends its subscribing state, so a later 2016 response for it can
	    // start subscription again.
	    if(mSubscribeChapterId != null && mSubscribeChapterId.equals(earlyChapterID)){
	        mSubscribeChapterId = null;
	    }
		synchronized (mDataRequestChapterIDLinkedList) {
			mDataRequestChapterIDLinkedList.remove(earlyChapterID);
		}
	}
	
	/**
	 * Used after the product page returns, so every chapter can be requested again.
	 */
	private void clearAllLoadingChapterId() {
		synchronized (mDataRequestChapterIDLinkedList) {
			mDataRequestChapterIDLinkedList.clear();
		}
	}
	
	public boolean isOnlineBook() {
		return mBookResourceType == BOOK_ONLINE;
	}

	public boolean isFascicleBook() {
		return mBookResourceType == BOOK_OFFLINE_FASCICLE;
	}

	public boolean isSerialBook() {
		return mBookResourceType == BOOK_OFFLINE_SERIAL;
	}

	public boolean isChapterDownloadBook() {
		return mBookResourceType == BOOK_OFFLINE_SERIAL;
	}
	
	public int getBookResourceType() {
		return mBookResourceType;
	}

	// 点数订购监听
	private SubscribeListener mSubscribeListener = new SubscribeListener() {
		@Override
		public void onSubscribeSuccess(String productId, String chapterId, ChapterInfo2Rsp requestedChapterRsp) {
			// Subscription outcomes for a chapter are delivered as current-chapter results. The
			// chapter is marked whole before delivery, and both its subscribe marker and its
			// in-flight ID are cleared.
			if (requestedChapterRsp != null) {
				requestedChapterRsp.setIsWholeChapter(true);
			}
			if(mSubscribeChapterId != null && mSubscribeChapterId.equals(chapterId)){
			    mSubscribeChapterId = null;
			}
			removeLoadingChapterId(chapterId);
			onGetCurCHSuccess(chapterId, requestedChapterRsp, true);
		}

		@Override
		public void onSubscribeFail(String productId, String chapterId, String errCode) {
			if(mSubscribeChapterId != null && mSubscribeChapterId.equals(chapterId)){
                mSubscribeChapterId = null;
            }
			removeLoadingChapterId(chapterId);
			// Failed subscriptions are reported as current-chapter failures with the client's
			// error code.
			onGetCurCHFail(chapterId, true, errCode);
		}
		
		@Override
		public void onSubscribeAbort(String productId, String chapterId) {
			if(mSubscribeChapterId != null && mSubscribeChapterId.equals(chapterId)){
                mSubscribeChapterId = null;
            }
			// An aborted subscription delivers nothing to MiguDataCallBack; it only releases the
			// chapter and closes the host's dialogs.
			removeLoadingChapterId(chapterId);
			if (mMiguReaderSupport != null) {
				mMiguReaderSupport.dismissDialogs();
			}
		}

		@Override
		public void onStartProductActivity() {
			if (mMiguReaderSupport != null) {
				mMiguReaderSupport.dismissDialogs();
			}
		}

		@Override
		public void onProductActivityResult(int result, Intent data) {
			// The host sees the activity result before the in-flight list is changed.
			if (mMiguReaderSupport != null) {
				mMiguReaderSupport.onProductActivityResult(result, data);
			}
			// Returning from the product page always ends any subscription marker. Results 1, 2
			// and 3 also clear every in-flight chapter ID, while other results leave them in
			// place.
			mSubscribeChapterId = null;
			switch (result) {
				case 1:
					clearAllLoadingChapterId();
					break;
				case 2:
					clearAllLoadingChapterId();
					break;
				case 3:
					clearAllLoadingChapterId();
					break;
				default:
					break;
			}
		}		
	};
	


}
