/*
 * Loads a book's full chapter list and reports the result to a ChapterListGetterCallBack. On a
 * worker thread it first reads the cache and keeps it only if its chapter count matches the stored
 * download count. Otherwise it pages through network requests, merging each page into
 * mChapterListRsp until the server's total is reached, then writes the result back to the cache.
 * Chapters beyond the loaded count are fetched on demand into a separate mRemainChapterListRsp,
 * which saveRemainChapterList later merges in. Results reach the callback through mChapterHandler,
 * and once clear() is called every pending result and message is ignored.
 */
package com.obletec.sdk.migureader.ui.chapterlist;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.sdk.migureader.model.ChapterListRsp;
import com.obletec.sdk.migureader.model.ChapterListRsp_ChapterInfo;
import com.obletec.sdk.migureader.model.ChapterListRsp_VolumnInfo;
import com.obletec.sdk.migureader.model.GetChapterListRsp;
import com.obletec.sdk.migureader.presenter.GetChapterListPresenter;

import java.util.ArrayList;

public class ChapterListGetter implements ChapterListGetterInterface{
	private Context mContext;
	/**
	 * Main chapter list. It is filled from the cache or from paged requests, and it is set before
	 * the LOAD_SUCCESS message that carries it is posted.
	 */
	private ChapterListRsp mChapterListRsp;
	/**
	 * Holds chapters fetched by the remain-chapter requests; it stays apart from mChapterListRsp
	 * until saveRemainChapterList joins them.
	 */
	private ChapterListRsp mRemainChapterListRsp;
	private String mContentId;
	
	/**存储章节列表全部章节的总数*/
	private int mTotalCount = 0;
	
	/**存储已加载的章节总数*/
	private int mLoadedCount = -2;
	
	/**是否已加载完章节列表全部章节，不包含剩余章节时*/
	private boolean isChapterListLoaded = false;
	/**加载剩余章节时，已加载章节数*/
	private int mRemainLoadedCount = 0;
	
	/**是否正在加载章节列表全部章节，不包含剩余章节时*/
	private boolean isChapterListLoading = false;
	/**是否已清理，清理后忽略一切请求结果和消息*/
	private boolean mCleared = false;
	
	/**
	 * May be swapped through setCallBack and is set to null by clear, so the handler checks it
	 * before every call.
	 */
	private ChapterListGetterCallBack mCallBack;
	/**
	 * Holds only the presenter of the most recent request, because each send replaces it.
	 */
	private GetChapterListPresenter mPresenter;
	
	private boolean isRemainChapterLoading = false;
	private boolean isRemainChapterLoaded = false;
	
	/**
	 * Set by sendGetRemainChapterList(boolean) and only reported back through isLoadMoreAction.
	 */
	private boolean mIsLoadMoreAction = false;
	
	/**
	 * A Handler built without a Looper binds to the thread that constructs this object, so
	 * callbacks posted from the cache thread or request listeners run there.
	 */
	private Handler mChapterHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (mCleared) {
				return;
			}
			// arg1 carries LOAD_ALL_CHAPTER or LOAD_REMAIN_CHAPTER and is passed through unchanged
			// as loadType.
			int loadType = msg.arg1;
			// Only LOAD_SUCCESS and LOAD_FAILED reach the callback; any other what, such as
			// LOAD_START, falls to default.
			switch (msg.what) {
			case LOAD_SUCCESS:
				NLog.i("ChapterListGetter", "LOAD_SUCCESS mCallBack != null -> " + (mCallBack != null));
				if (mCallBack != null) {
					ChapterListRsp rsp = null;
					// obj can be null, for example when a remain request returns no chapters, so
					// onLoadSuccess may receive a null rsp.
					if (msg.obj != null && msg.obj instanceof ChapterListRsp) {
						rsp = (ChapterListRsp) msg.obj;
					}
					mCallBack.onLoadSuccess(mContentId, rsp, loadType);
				}
				break;

			case LOAD_FAILED:
				if (mCallBack != null) {
					String errorString = null;
					// obj is the server result code when a request fails; it is null when loading
					// fails offline with no usable cache.
					if (msg.obj != null) {
						errorString = (String) msg.obj;
					}
					mCallBack.onLoadFail(mContentId, errorString, loadType);
				}
				break;

			default:
				break;
			}
		}
	};
	
	private RequestResultListener mRequestListener = new RequestResultListener() {
		
		@Override
		public void onSuccess(int requestType, String resultCode, Object result, Bundle args) {
			if (mCleared) {
				return;
			}
			// The flag is read back under the same key that sendGetChapterListRequest sets on the
			// presenter, so a version-check reload can be told apart from a next-page response.
			boolean isUpdateForCheck = args.getBoolean("isUpdateForCheck");
			processGetChapterList(resultCode, result, isUpdateForCheck);
		}
	};
	
	private RequestResultListener mRemainRequestListener = new RequestResultListener() {
		
		@Override
		public void onSuccess(int requestType, String resultCode, Object result, Bundle args) {
			if (mCleared) {
				return;
			}
			
			processRemainChapterList(resultCode, result);
		}
	};
	
	private RequestResultListener mCheckRequestListener = new RequestResultListener() {
		
		@Override
		public void onSuccess(int requestType, String resultCode, Object result, Bundle args) {
			if (mCleared) {
				return;
			}
			processCheckChapterList(resultCode, result);
		}
	};
	
	public ChapterListGetter(Context context, String contentId, ChapterListGetterCallBack callBack) {
		mContext = context;
		mContentId = contentId;
		mCallBack = callBack;
		isChapterListLoaded = false;
		isChapterListLoading = false;
		mCleared = false;
		
		// Loading starts as soon as the object is built; any exception is only printed.
		try {
			startGetOnlineChapterList();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void startGetOnlineChapterList() {
		{
			Message msg = new Message();
			msg.what = LOAD_START;
			msg.arg1 = LOAD_ALL_CHAPTER;
			mChapterHandler.sendMessage(msg);
		}
		
		// Network state is sampled once, before the worker thread starts, and that single value
		// decides both branches below.
		final boolean isNetWorkConnected = NetState.getInstance().isNetWorkConnected();
		try {
			new Thread() {
				@Override
				public void run() {
					NLog.i("", "zxc read from cache start!");
					int totalRecordCount = 0;
					int downloadRecordCount = 0;
					//从缓存中读入章节列表
					mChapterListRsp = ChapterListCache.getChapterList(mContentId);
					if (mChapterListRsp != null) {
						totalRecordCount = mChapterListRsp.getTotalRecordCount();
						downloadRecordCount = mChapterListRsp.getDownloadRecordCount();
						// Counted from the actual volume lists, so a truncated cache file shows up
						// as a mismatch with its stored download count.
						int chapterCount = caculateChapterCount(mChapterListRsp);
						//读入的缓存数据不完整
						if (chapterCount != downloadRecordCount || chapterCount == 0) {
							ChapterListCache.deleteChapterListCache(mContentId);
							mChapterListRsp = null;
							totalRecordCount = 0;
							downloadRecordCount = 0;
						}
					}
					//判断缓存中读取的章节列表是否为空
					if (mChapterListRsp != null) {
						NLog.i("", "zxc read from cache success!");
						// A valid cache counts as fully loaded at once; the version check below
						// may still replace it later.
						isChapterListLoaded = true;
						isChapterListLoading = false;
						mTotalCount = totalRecordCount;
						mLoadedCount = downloadRecordCount;
						{
							Message msg = new Message();
							msg.what = LOAD_SUCCESS;
							msg.obj = mChapterListRsp;
							msg.arg1 = LOAD_ALL_CHAPTER;
							mChapterHandler.sendMessage(msg);
						}
						//检查章节列表是否有更新，有更新则重新获取前1000章章节列表
						if (isNetWorkConnected) {
							sendCheckChapterList();
						}
					} else {
						NLog.i("", "zxc read from cache failed!");
						if (isNetWorkConnected) {
							// Requests up to MAX_DEFAULT_RECORD_NUM records in the first page;
							// processGetChapterList asks for the rest.
							sendGetChapterListRequest(-1, MAX_DEFAULT_RECORD_NUM, false);
						} else {
							{
								Message msg = new Message();
								msg.what = LOAD_FAILED;
								msg.arg1 = LOAD_ALL_CHAPTER;
								mChapterHandler.sendMessage(msg);
							}
						}
					}
				}
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}catch (Error error) {
			error.printStackTrace();
		}
	}
	
	private void sendGetChapterListRequest(int start, int recordEndSeq, boolean isUpdateForCheck) {
		NLog.i("", "zxc sendGetChapterListRequest() mContentId = " + mContentId);
		// Flags are set before sending, so isChapterListLoading reports true for the whole paging
		// sequence, including version-check reloads.
		isChapterListLoading = true;
		isChapterListLoaded = false;
		// The request type 67 is passed as it stands and is shared with the remain and check
		// requests.
		mPresenter = new GetChapterListPresenter(
				67, mRequestListener,
				GetChapterListRsp.class);
		Bundle args = new Bundle();
		args.putString("contentId", mContentId);
		args.putInt("start", start);
		args.putInt("count", recordEndSeq);
		// Travels with the request rather than in args, so processGetChapterList learns whether to
		// replace or append.
		mPresenter.setBundleParamBoolean("isUpdateForCheck", isUpdateForCheck);
		mPresenter.sendRequest(args);
	}
	
	private void sendGetRemainChapterList(int start, int recordEndSeq) {
		NLog.i("", "zxc sendGetRemainChapterList()");
		isRemainChapterLoading = true;
		isRemainChapterLoaded = false;
		mPresenter = new GetChapterListPresenter(
				67, mRemainRequestListener,
				GetChapterListRsp.class);
		Bundle args = new Bundle();
		args.putString("contentId",
				mContentId);
		args.putInt("start", start);
		args.putInt("count", recordEndSeq);
		mPresenter.sendRequest(args);
	}
	
	@Override
	public void sendGetRemainChapterList(boolean isLoadMoreAction) {
		mRemainLoadedCount = 0;
		mRemainChapterListRsp = null;
		mIsLoadMoreAction = isLoadMoreAction;
		// Continues right after the main list, e.g. mLoadedCount 1000 gives start 1001. If nothing
		// has loaded yet, the initial -2 gives start -1, the same start the first cache-miss
		// request uses.
		sendGetRemainChapterList(mLoadedCount + 1, MAX_DEFAULT_RECORD_NUM);
	}
	
	private void sendCheckChapterList() {
		mPresenter = new GetChapterListPresenter(
				67, mCheckRequestListener,
				GetChapterListRsp.class);
		Bundle args = new Bundle();
		args.putString("contentId",
				mContentId);
		// A single record is enough here, because processCheckChapterList only compares the
		// returned chapter version.
		args.putInt("start", 1);
		args.putInt("count", 1);
		mPresenter.sendRequest(args);
	}
	
	@Override
	public boolean isLoadMoreAction() {
		return mIsLoadMoreAction;
	}
	
	private void processGetChapterList(String resultCode, Object result, boolean isUpdateForCheck) {
		NLog.i("", "zxc processGetChapterList status = " + resultCode);
		try {
			// Only the exact code "0" counts as success; every other code, including null, goes to
			// the failure branch.
			if ("0".equals(resultCode)) {
				ChapterListRsp chapterListRsp = (ChapterListRsp) result;
				//本次返回的章节数
				int loadedChaptering = caculateChapterCount(chapterListRsp);
				//mChapterListRsp不为空且不是更新检查，拼接章节列表内容
				if (mChapterListRsp != null && !isUpdateForCheck) {
					//合并章节列表信息
					mLoadedCount += loadedChaptering;
					joinChapterList(mChapterListRsp, chapterListRsp);
				} else {
					mChapterListRsp = chapterListRsp;
					mLoadedCount = loadedChaptering;
				}
				mTotalCount = mChapterListRsp.getTotalRecordCount();
				// The loadedChaptering > 0 guard ends paging when the server returns an empty
				// page, even if the total is not yet reached.
				if (mLoadedCount < mTotalCount && loadedChaptering > 0) {
					// Asks for everything still missing, e.g. total 2500 after a 1000-chapter page
					// gives start 1001, count 1500.
					sendGetChapterListRequest(mLoadedCount + 1, mTotalCount - mLoadedCount, false);
				} else {
					// Snaps the count to the server total even when fewer chapters arrived; the
					// cache thread below then compares it with the real count.
					mLoadedCount = mTotalCount;
					mChapterListRsp.setDownloadRecordCount(mLoadedCount);
					isChapterListLoading = false;
					isChapterListLoaded = true;
					{
						Message msg = new Message();
						msg.what = LOAD_SUCCESS;
						msg.obj = mChapterListRsp;
						msg.arg1 = LOAD_ALL_CHAPTER;
						mChapterHandler.sendMessage(msg);
					}
					// The cache write runs off the handler thread, and a list whose real chapter
					// count disagrees with mLoadedCount deletes the cache instead of saving it.
					new Thread() {
						@Override
						public void run() {
							if (caculateChapterCount(mChapterListRsp) != mLoadedCount) {
								ChapterListCache.deleteChapterListCache(mContentId);
							} else {
								ChapterListCache.cacheChapterList(mChapterListRsp, mContentId);
							}
						}
					}.start();
				}
			} else {
				isChapterListLoading = false;
				isChapterListLoaded = false;
				// A failed page drops the whole list, including pages already merged, so the
				// callback sees a plain failure.
				mChapterListRsp = null;
				{
					Message msg = new Message();
					msg.what = LOAD_FAILED;
					msg.arg1 = LOAD_ALL_CHAPTER;
					msg.obj = resultCode;
					mChapterHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}catch (Error error) {
			error.printStackTrace();
		}
	}
	
	private void processRemainChapterList(String resultCode, Object result) {
		NLog.i("", "zxc processRemainChapterList()");
		try {
			if ("0".equals(resultCode)) {
				ChapterListRsp chapterListRsp = (ChapterListRsp) result;
				int loadedChaptering = caculateChapterCount(chapterListRsp);
				//添加新获取的章节
				if (mRemainChapterListRsp == null) {
					mRemainChapterListRsp = chapterListRsp;
					mRemainLoadedCount = loadedChaptering;
					// An empty first page means no chapters remain, so success is posted with no
					// obj and nothing is kept to save.
					if (loadedChaptering <= 0) {
						isRemainChapterLoading = false;
						isRemainChapterLoaded = true;
						mRemainChapterListRsp = null;
						{
							Message msg = new Message();
							msg.what = LOAD_SUCCESS;
							msg.arg1 = LOAD_REMAIN_CHAPTER;
							mChapterHandler.sendMessage(msg);
						}
						return;
					}
				} else {
					mRemainLoadedCount += loadedChaptering;
					joinChapterList(mRemainChapterListRsp, chapterListRsp);
				}
				int currentTotalCount = mRemainChapterListRsp.getTotalRecordCount();
				// Positions are absolute, so the remain count is added to the main count to get
				// the next start.
				int currentLoadCount = mRemainLoadedCount + mLoadedCount;
				if (currentLoadCount < currentTotalCount && loadedChaptering > 0) {
					int leftCount = currentTotalCount - currentLoadCount;
					// Pages are capped at MAX_DEFAULT_RECORD_NUM, e.g. mLoadedCount 1000, total
					// 2500 and a first remain page of 1000 give start 2001 with count 500.
					int currenRequestRecordCount = leftCount < MAX_DEFAULT_RECORD_NUM ? leftCount : MAX_DEFAULT_RECORD_NUM;
					sendGetRemainChapterList(currentLoadCount + 1, currenRequestRecordCount);
				} else {
					// Like the main list, the remain count is snapped to the server total minus
					// the chapters already in the main list.
					mRemainLoadedCount = currentTotalCount - mLoadedCount;
					isRemainChapterLoading = false;
					isRemainChapterLoaded = true;
					{
						Message msg = new Message();
						msg.obj = mRemainChapterListRsp;
						msg.what = LOAD_SUCCESS;
						msg.arg1 = LOAD_REMAIN_CHAPTER;
						// The remain list is delivered on its own; mChapterListRsp is unchanged
						// until saveRemainChapterList.
						mChapterHandler.sendMessage(msg);
					}
				}
			} else {
				isRemainChapterLoading = false;
				isRemainChapterLoaded = false;
				mRemainChapterListRsp = null;
				{
					Message msg = new Message();
					msg.what = LOAD_FAILED;
					msg.arg1 = LOAD_REMAIN_CHAPTER;
					msg.obj = resultCode;
					mChapterHandler.sendMessage(msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void processCheckChapterList(String resultCode, Object result) {
		//已有章节列表，并且收到了正确的返回报文
		if (mChapterListRsp != null && "0".equalsIgnoreCase(resultCode) && result instanceof ChapterListRsp) {
			ChapterListRsp chapterListRsp = (ChapterListRsp) result;
			//检查刷新标识符是否变化
			if (!TextUtils.isEmpty(chapterListRsp.getChapterVersion())
					&& !chapterListRsp.getChapterVersion().equals(mChapterListRsp.getChapterVersion())) {
				// The true flag makes processGetChapterList replace the cached list rather than
				// append to it, then page on from there.
				sendGetChapterListRequest(1, MAX_DEFAULT_RECORD_NUM, true);
			}
		}
	}
	
	@Override
	public ChapterListRsp saveRemainChapterList() {
		// With no pending remain chapters, the current list is returned unchanged and nothing is
		// written to the cache.
		if (mRemainChapterListRsp != null) {
			joinChapterList(mChapterListRsp, mRemainChapterListRsp);
			mTotalCount = mChapterListRsp.getTotalRecordCount();
			mLoadedCount += mRemainLoadedCount;
			mChapterListRsp.setDownloadRecordCount(mLoadedCount);
			mRemainChapterListRsp = null;
			mRemainLoadedCount = 0;
			// Resets the loaded flag so a later remain load starts from the newly merged count.
			isRemainChapterLoaded = false;
			try {
				new Thread() {
					@Override
					public void run() {
						if (caculateChapterCount(mChapterListRsp) != mLoadedCount) {
							ChapterListCache.deleteChapterListCache(mContentId);
						} else {
							ChapterListCache.cacheChapterList(mChapterListRsp, mContentId);
						}
					}
				}.start();
			} catch (Exception e) {
				e.printStackTrace();
			}catch (Error error) {
				error.printStackTrace();
			}
		}
		return mChapterListRsp;
	}
	
	@Override
	public int getTotalRecordCount() {
		return mTotalCount;
	}
	
	@Override
	public boolean isChapterListLoaded() {
		return isChapterListLoaded;
	}
	
	@Override
	public boolean isChapterListLoading() {
		return isChapterListLoading;
	}
	
	@Override
	public boolean isRemainChapterLoaded() {
		return isRemainChapterLoaded;
	}
	
	@Override
	public boolean isRemainChapterLoading() {
		return isRemainChapterLoading;
	}
	
	@Override
	public void clear() {
		// Every request listener and the handler test this flag first, so results that arrive
		// after clear are dropped.
		mCleared = true;
		mCallBack = null;
		mContentId = null;
		mChapterListRsp = null;
		// Only the presenter of the latest send is destroyed, since earlier ones are no longer
		// referenced here.
		if (mPresenter != null) {
			mPresenter.destroy();
			mPresenter = null;
		}
	}
	
	/**
	 * Mutates both arguments: currentChapterList takes the newer total, latest chapter and
	 * volumes, and newChapterList may lose its first volume.
	 */
	private void joinChapterList(ChapterListRsp currentChapterList, ChapterListRsp newChapterList) {
		if (currentChapterList == null || newChapterList == null) {
			return;
		}
		NLog.i("", "zxc joinChapterList()");
		currentChapterList.setTotalRecordCount(newChapterList.getTotalRecordCount());
		
		if (newChapterList.getLastestChapter() != null) {
			currentChapterList.setLastestChapter(newChapterList.getLastestChapter());
		}
		
		ArrayList<ChapterListRsp_VolumnInfo> oldVolumnList = currentChapterList.getVolumnInfoList();
		ArrayList<ChapterListRsp_VolumnInfo> volumnInfoList = newChapterList.getVolumnInfoList();
		if (oldVolumnList != null && oldVolumnList.size() > 0
				&& volumnInfoList != null && volumnInfoList.size() > 0) {
			ChapterListRsp_VolumnInfo oldVolumnInfo = oldVolumnList.get(oldVolumnList.size() - 1);
			String oldLastVolumeName = oldVolumnInfo.getVolumnName();
			
			ChapterListRsp_VolumnInfo newVolumnInfo = volumnInfoList.get(0);
			String volumeName = newVolumnInfo.getVolumnName();
			
			NLog.i("", "zxc joinChapterList() oldLastVolumeName = " + oldLastVolumeName + " volumeName = " + volumeName);
			// A volume split across pages is stitched together, e.g. old volumes [A] and new [A,
			// B] give A with both pages' chapters followed by B.
			if (volumeName != null && volumeName.equals(oldLastVolumeName)) {
				oldVolumnInfo.addChapterInfoList(newVolumnInfo.getChapterInfoList());
				volumnInfoList.remove(newVolumnInfo);
			}
		}
		
		// Appends only when the old list exists; if currentChapterList has no volume list, the new
		// volumes are not added.
		if (oldVolumnList != null && volumnInfoList != null
				&& volumnInfoList.size() > 0) {
			oldVolumnList.addAll(volumnInfoList);
		}
	}
	
	/**
	 * Sums the chapter entries across every volume; a null response, a null volume list and null
	 * chapter lists all count as 0.
	 */
	private int caculateChapterCount(ChapterListRsp chapterListRsp) {
		if (chapterListRsp == null) {
			return 0;
		}
		
		ArrayList<ChapterListRsp_VolumnInfo> volumnInfoList = chapterListRsp.getVolumnInfoList();
		if (volumnInfoList == null) {
			return 0;
		}
		int count = 0;
		for (ChapterListRsp_VolumnInfo volumnInfo : volumnInfoList) {
			ArrayList<ChapterListRsp_ChapterInfo> chapterInfoList = volumnInfo.getChapterInfoList();
			if (chapterInfoList == null) {
				continue;
			}
			count += chapterInfoList.size();
		}
		return count;
	}
	
	@Override
	public void setCallBack(ChapterListGetterCallBack callBack) {
		this.mCallBack = callBack;
	}
	
	public ChapterListRsp getChapterListRsp() {
		return mChapterListRsp;
	}
	
	public String getContentId() {
		return mContentId;
	}


	/**
	 * Empty; this getter does no manual refresh.
	 */
	@Override
	public void refresh() {

	}

	@Override
	public void cancelFreshing() {

	}

	/**
	 * Always false, since refresh does nothing.
	 */
	@Override
	public boolean isFreshing() {
		return false;
	}
	
	/**
	 * Always returns null; the loaded list is reached through getChapterListRsp() or
	 * saveRemainChapterList.
	 */
	@Override
	public ChapterListRsp getChapterListRsp(boolean isFrom, int startPosition, int recordNum) {
		return null;
	}
}
