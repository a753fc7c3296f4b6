/*
 * Loads one book's chapter list, first from a local cache and then from the network, and reports
 * each outcome to a callback through a Handler. A cache copy is read on a worker thread and kept
 * only when the chapters counted in its volumes equal its stored download count. Otherwise it is
 * deleted and a first page is requested. Missing chapters are fetched by "remain" requests into a
 * separate buffer until saveRemainChapterList merges them into the main list. A refresh downloads
 * the whole list into its own buffer and swaps it in when done, and a one-chapter check request
 * compares chapter versions to trigger a reload. All requests share one presenter field, and
 * clear() sets a flag that makes the handler and every listener ignore later results.
 */
package com.obletec.sdk.migureader.ui.chapterlist;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.sdk.migureader.model.ChapterListRsp;
import com.obletec.sdk.migureader.model.ChapterListRsp_ChapterInfo;
import com.obletec.sdk.migureader.model.ChapterListRsp_VolumnInfo;
import com.obletec.sdk.migureader.model.GetChapterListRsp;
import com.obletec.sdk.migureader.presenter.GetChapterListPresenter;

import java.util.ArrayList;

public class BookChapterListGetter implements ChapterListGetterInterface
{
    /**
     * The one presenter for whichever request is in flight. Each send method replaces it, and
     * refresh, load-more, cancelFreshing and clear destroy it before changing course.
     */
    private GetChapterListPresenter mPresenter;

    /**
     * The main chapter list. After each network load or merge, its download record count is set to
     * mLoadedCount, so the cache check in startGetOnlineChapterList accepts it later.
     */
    private ChapterListRsp mChapterListRsp;

    /**
     * Chapters fetched by remain requests, kept apart from mChapterListRsp until
     * saveRemainChapterList joins them in.
     */
    private ChapterListRsp mRemainChapterListRsp;

    private String mContentId;

    private ChapterListGetterCallBack mCallBack;

    private int mTotalCount = 0;

    /**
     * Chapters already in mChapterListRsp. With the initial -2, a remain request sent before any
     * load starts at -2 + 1 = -1, the same start the first list request uses.
     */
    private int mLoadedCount = -2;

    /**
     * Chapters held in mRemainChapterListRsp. saveRemainChapterList adds this to mLoadedCount.
     */
    private int mRemainLoadedCount = 0;

    private boolean isRemainChapterLoading = false;

    private boolean isRemainChapterLoaded = false;

    private boolean isChapterListLoading;

    private boolean isChapterListLoaded;

    /**
     * Set only by clear(). The handler and all four listeners return early once it is true.
     */
    private boolean mCleared;

    private Context mContext;

    /**
     * True when the current remain load was started with isLoadMore = true. refresh() uses it to
     * cancel that load, and a load-more cancels a running refresh.
     */
    private boolean mIsLoadMoreAction = false;

    /**
     * The refresh counters and buffer mirror the main ones but are only copied into them when a
     * refresh completes.
     */
    private int mRefreshTotalCount = 0;

    private int mRefreshLoadedCount = -2;

    private ChapterListRsp mRefreshChapterListRsp;

    /**
     * True from the start of a refresh until it completes, fails or is cancelled. Remain replies
     * that arrive meanwhile are discarded.
     */
    private boolean mIsRefreshing = false;
    
    /**
     * Only stores its arguments. Nothing loads until getChapterListRsp is called.
     */
    public BookChapterListGetter(Context context, String contentId,
            ChapterListGetterCallBack chapteListGetterCallBack)
    {
        super();
        mContentId = contentId;
        mCallBack = chapteListGetterCallBack;
        isChapterListLoaded = false;
        isChapterListLoading = false;
        mCleared = false;
        mContext = context;
    }

    /**
     * Posts a start message, then reads the cache on a new thread and chooses the next step: a
     * remain request, a version check, a first network page or a failure. Fields set on that
     * thread are later read by the handler and listeners.
     */
    private void startGetOnlineChapterList()
    {
        // 发送开始加载消息
        sendChapterHandlerMessage(0, 4, null);

        new Thread()
        {
            @Override
            public void run()
            {
                NLog.i("", "zxc read from cache start!");
                mChapterListRsp = ChapterListCache.getChapterList(mContentId);
                int totalRecordCount = 0;
                int downloadRecordCount = 0;
                if (mChapterListRsp != null)
                {
                    totalRecordCount = mChapterListRsp.getTotalRecordCount();
                    downloadRecordCount = mChapterListRsp.getDownloadRecordCount();
                    int calculateCount = calculateChapterCount(mChapterListRsp);
                    // For example, a cache that stores 120 downloaded chapters but whose volumes
                    // hold only 100 is deleted and treated as missing. An empty cache is discarded
                    // the same way.
                    if (calculateCount != downloadRecordCount || calculateCount == 0)
                    {
                        ChapterListCache.deleteChapterListCache(mContentId);
                        mChapterListRsp = null;
                        totalRecordCount = 0;
                        downloadRecordCount = 0;
                    }
                }

                // 缓存有效，读取缓存内容
                if (mChapterListRsp != null)
                {
                    NLog.i("", "zxc read from cache success!");
                    isChapterListLoaded = true;
                    isChapterListLoading = false;
                    mTotalCount = totalRecordCount;
                    mLoadedCount = downloadRecordCount;
                    // The cached list is delivered at once. Any follow-up request only adds to or
                    // replaces it later.
                    sendChapterHandlerMessage(1, 4, mChapterListRsp);
                    // For example, a cache holding 100 of 350 chapters starts a remain request
                    // from 101 for up to 1000. Because it is not a user load-more, no network
                    // check is made first.
                    if (mLoadedCount < mTotalCount)
                    {
                        // 需要加载剩余章节
                        sendGetRemainChapterList(false);
                    }
                    else
                    {
                        // 已加载全部信息，可以检查版本
                        if (NetState.getInstance().isNetWorkConnected())
                        {
                            // The cache is complete, so only a one-chapter version check is sent,
                            // and only when online.
                            sendCheckChapterList();
                        }
                    }
                }
                // 缓存无效
                else
                {
                    NLog.i("", "zxc read from cache failed!");
                    // 有网络，从网络读取
                    if (NetState.getInstance().isNetWorkConnected())
                    {
                        // With no usable cache, a first page of 100 starting at -1 is requested.
                        // processGetChapterList handles the reply.
                        sendGetChapterListRequest(-1, 100, false);
                    }
                    else
                    {
                        // 无网络，反馈错误
                        sendChapterHandlerMessage(2, 4, null);
                    }
                }
            }
        }.start();
    }

    // status: 0 开始, 1 成功, 2 失败; task: 4 首次加载, 5 剩余章节, 7 刷新
    private void sendChapterHandlerMessage(int status, int task, Object data)
    {
        // what carries the status (0 start, 1 success, 2 failure) and arg1 the task, as listed
        // above.
        Message message = new Message();
        message.what = status;
        message.arg1 = task;
        message.obj = data;
        mChapterHandler.sendMessage(message);
    }

    /**
     * A Handler built with the no-argument constructor binds to the Looper of the thread that
     * creates this getter. Callbacks therefore run there, even when posted from the cache thread.
     */
    private Handler mChapterHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Results posted before clear() but handled after it are dropped. Start messages
            // (status 0) fall through to default and are never forwarded.
            if (mCleared)
            {
                return;
            }
            int task = msg.arg1;
            switch (msg.what)
            {
            case 1:
                if (mCallBack != null)
                {
                    ChapterListRsp result = null;
                    // A success may carry null, for example when a remain load finds no chapters.
                    // The callback then receives a null list.
                    if (msg.obj != null && msg.obj instanceof ChapterListRsp)
                    {
                        result = (ChapterListRsp) msg.obj;
                    }
                    mCallBack.onLoadSuccess(mContentId, result, task);
                }
                break;
            case 2:
                if (mCallBack != null)
                {
                    String failReason = null;
                    if (msg.obj != null)
                    {
                        // On failure, obj holds the server error code, or is null when the cause
                        // was no network.
                        failReason = (String) msg.obj;
                    }
                    mCallBack.onLoadFail(mContentId, failReason, task);
                }
                break;
            default:
                break;
            }

        }
    };

    private RequestResultListener mRequestListener = new RequestResultListener()
    {
        @Override
        public void onSuccess(int status, String errCode, Object result, Bundle bundle)
        {
            if (mCleared)
            {
                return;
            }
            // When the bundle's "isUpdateForCheck" flag is true, the reply replaces the main list
            // instead of being appended to it.
            processGetChapterList(errCode, result, bundle.getBoolean("isUpdateForCheck"));
        }
    };

    private RequestResultListener mRemainRequestListener = new RequestResultListener()
    {
        @Override
        public void onSuccess(int status, String errCode, Object result, Bundle bundle)
        {
            if (mCleared)
            {
                return;
            }
            processRemainChapterList(errCode, result);
        }
    };

    // 刷新章节列表
    private RequestResultListener mRefreshRequestListener = new RequestResultListener()
    {
        @Override
        public void onSuccess(int status, String errCode, Object result, Bundle bundle)
        {
            if (mCleared)
            {
                return;
            }
            processRefreshChapterList(errCode, result);
        }
    };
    
    // 检查章节列表
    private RequestResultListener mCheckRequestListener = new RequestResultListener()
    {
        @Override
        public void onSuccess(int status, String errCode, Object result, Bundle bundle)
        {
            if (mCleared)
            {
                return;
            }
            processCheckChapterList(errCode, result);
        }
    };

    /**
     * Marks the main list as loading and not loaded before sending. processGetChapterList sets
     * both flags again when the reply arrives.
     */
    private void sendGetChapterListRequest(int from, int size, boolean isUpdateForCheck)
    {
        NLog.i("", "zxc sendGetChapterListRequest() mContentId = " + mContentId);
        isChapterListLoading = true;
        isChapterListLoaded = false;
        mPresenter = new GetChapterListPresenter(67, mRequestListener, GetChapterListRsp.class);
        Bundle bundle = new Bundle();
        bundle.putString("contentId", mContentId);
        bundle.putInt("start", from);
        bundle.putInt("count", size);
        mPresenter.setBundleParamBoolean("isUpdateForCheck", isUpdateForCheck);
        mPresenter.sendRequest(bundle);
    }
    
    /**
     * Sends one page of a refresh. Unlike the no-argument overload, it leaves the refresh buffer
     * and counters as they are, so later pages are appended.
     */
    private void sendRefreshChapterList(int from, int size)
    {
        NLog.i("", "zxc sendRefreshChapterList() mContentId = " + mContentId);
        mPresenter = new GetChapterListPresenter(67, mRefreshRequestListener, GetChapterListRsp.class);
        Bundle bundle = new Bundle();
        bundle.putString("contentId", mContentId);
        bundle.putInt("start", from);
        bundle.putInt("count", size);
        mPresenter.sendRequest(bundle);
    }

    // 刷新章节列表，取消当前请求后从头加载
    private void sendRefreshChapterList()
    {
        NLog.i("", "zxc sendGetChapterListRequest() mContentId = " + mContentId);
        mRefreshChapterListRsp = null;
        mRefreshTotalCount = 0;
        mRefreshLoadedCount = 0;
        mIsRefreshing = true;
        if (mPresenter != null)
        {
            mPresenter.destroy();
            mPresenter = null;
        }
        sendRefreshChapterList(-1, 1000);
    }

    /**
     * Sends one page of remain chapters and marks the remain load as running and not finished.
     */
    private void sendGetRemainChapterList(int from, int size)
    {
        NLog.i("", "zxc sendGetRemainChapterList()");
        isRemainChapterLoading = true;
        isRemainChapterLoaded = false;
        mPresenter = new GetChapterListPresenter(67, mRemainRequestListener, GetChapterListRsp.class);
        Bundle bundle = new Bundle();
        bundle.putString("contentId", mContentId);
        bundle.putInt("start", from);
        bundle.putInt("count", size);

        mPresenter.sendRequest(bundle);
    }

    /**
     * Asks for a single chapter starting at 1. processCheckChapterList only compares the chapter
     * version of the reply.
     */
    private void sendCheckChapterList()
    {
        mPresenter = new GetChapterListPresenter(67, mCheckRequestListener, GetChapterListRsp.class);
        Bundle bundle = new Bundle();
        bundle.putString("contentId", mContentId);
        bundle.putInt("start", 1);
        bundle.putInt("count", 1);
        
        mPresenter.sendRequest(bundle);
    }
    
    /**
     * Each call empties the remain buffer, so a new remain load always starts right after
     * mLoadedCount. A load-more cancels a running refresh. Without a network, a load-more fails
     * with task 5, while an automatic call is sent anyway.
     */
    @Override
    public void sendGetRemainChapterList(boolean isLoadMore)
    {
        mRemainLoadedCount = 0;
        mRemainChapterListRsp = null;
        mIsLoadMoreAction = isLoadMore;
        if (mIsLoadMoreAction && mIsRefreshing)
        {
            mIsRefreshing = false;
            mRefreshChapterListRsp = null;
            mRefreshTotalCount = 0;
            mRefreshLoadedCount = 0;
            // 销毁刷新Presenter
            if (mPresenter != null)
            {
                mPresenter.destroy();
                mPresenter = null;
            }
        }
        
        if (mIsLoadMoreAction && !NetState.getInstance().isNetWorkConnected())
        {
            sendChapterHandlerMessage(2, 5, null);
        }
        else
        {
            // For example, mLoadedCount = 100 gives a request starting at 101 for up to 1000
            // chapters.
            sendGetRemainChapterList(mLoadedCount + 1, 1000);
        }
    }

    @Override
    public boolean isLoadMoreAction()
    {
        return mIsLoadMoreAction;
    }

    /**
     * Handles each refresh page. Pages are appended until the server's total is reached or an
     * empty page arrives, and only then does the buffer replace the main list.
     */
    private void processRefreshChapterList(String errCode, Object result)
    {
        // 刷新已取消
        if (!mIsRefreshing)
        {
            mRefreshChapterListRsp = null;
            mRefreshTotalCount = 0;
            mRefreshLoadedCount = 0;
            return;
        }
        NLog.i("", "zxc processRefreshChapterList status = " + errCode);
        try
        {
            // "0" is the only error code treated as success, here and in the other process
            // methods.
            if ("0".equals(errCode))
            {
                ChapterListRsp rsp = (ChapterListRsp) result;
                int curLoadCount = calculateChapterCount(rsp);
                if (mRefreshChapterListRsp == null)
                {
                    mRefreshChapterListRsp = rsp;
                    mRefreshLoadedCount = curLoadCount;
                }
                else
                {
                    mRefreshLoadedCount += curLoadCount;
                    joinChapterList(mRefreshChapterListRsp, rsp);
                }
                mRefreshTotalCount = mRefreshChapterListRsp.getTotalRecordCount();
                // 还有数据需要加载
                if (mRefreshLoadedCount < mRefreshTotalCount
                        && curLoadCount > 0)
                {
                    sendRefreshChapterList(mRefreshLoadedCount + 1, mRefreshTotalCount - mRefreshLoadedCount);
                }
                // 加载完成
                else
                {
                    // The loaded count is forced to the total even when an empty page ended the
                    // loop early. The refresh buffer then becomes the main list and is reported
                    // under task 7.
                    mRefreshLoadedCount = mRefreshTotalCount;
                    mRefreshChapterListRsp.setDownloadRecordCount(mRefreshLoadedCount);
                    mIsRefreshing = false;
                    mChapterListRsp = mRefreshChapterListRsp;
                    isChapterListLoading = false;
                    isChapterListLoaded = true;
                    mTotalCount = mRefreshTotalCount;
                    mLoadedCount = mRefreshLoadedCount;
                    sendChapterHandlerMessage(1, 7, mChapterListRsp);
                    
                    mRefreshChapterListRsp = null;
                    mRefreshLoadedCount = 0;
                    mRefreshLoadedCount = 0;
                    
                    // The cache is written on a worker thread. If the forced count does not match
                    // the chapters actually present, the cache is deleted instead, so the startup
                    // check never meets an inconsistent copy.
                    new Thread()
                    {
                        @Override
                        public void run()
                        {
                            int calculateCount = calculateChapterCount(mChapterListRsp);
                            if (calculateCount != mLoadedCount)
                            {
                                ChapterListCache.deleteChapterListCache(mContentId);
                            }
                            else
                            {
                                ChapterListCache.cacheChapterList(mChapterListRsp, mContentId);
                            }
                        }
                    }.start();
                }
            }
            else
            {
                // On failure, the refresh state is reset and the error code is reported under task
                // 7. The main list is left untouched.
                mIsRefreshing = false;
                mRefreshChapterListRsp = null;
                mRefreshTotalCount = 0;
                mRefreshLoadedCount = 0;
                sendChapterHandlerMessage(2, 7, errCode);
            }
            
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * Handles replies to the first-page and version-check requests. It merges or replaces the main
     * list, starts a remain load if chapters are missing, reports success and caches the result.
     */
    private void processGetChapterList(String errCode, Object result, boolean isUpdateForCheck)
    {
        NLog.i("", "zxc processGetChapterList status = " + errCode);
        try
        {
            if ("0".equals(errCode))
            {
                ChapterListRsp rsp = (ChapterListRsp) result;
                int curLoadCount = calculateChapterCount(rsp);
                // A version-check reload replaces the cached list entirely, because its chapter
                // version changed.
                if (mChapterListRsp == null || isUpdateForCheck)
                {
                    mChapterListRsp = rsp;
                    mLoadedCount = curLoadCount;
                }
                else
                {
                    mLoadedCount += curLoadCount;
                    joinChapterList(mChapterListRsp, rsp);
                }
                mTotalCount = mChapterListRsp.getTotalRecordCount();
                // 还有数据需要加载
                if (mLoadedCount < mTotalCount
                        && curLoadCount > 0)
                {
                    sendGetRemainChapterList(false);
                }
                // Storing the count keeps the cache consistent, so the startup check accepts this
                // copy next time.
                mChapterListRsp.setDownloadRecordCount(mLoadedCount);
                isChapterListLoading = false;
                isChapterListLoaded = true;
                // 发送反馈
                sendChapterHandlerMessage(1, 4, mChapterListRsp);

                new Thread()
                {
                    @Override
                    public void run()
                    {
                        ChapterListCache.cacheChapterList(mChapterListRsp, mContentId);
                    }
                }.start();
            }
            else
            {
                // On failure, the main list is discarded and the error code is reported under task
                // 4.
                isChapterListLoading = false;
                isChapterListLoaded = false;
                mChapterListRsp = null;
                sendChapterHandlerMessage(2, 4, errCode);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Collects remain pages into mRemainChapterListRsp. Paging counts both the main list and the
     * buffer, so each request starts just after everything already held.
     */
    private void processRemainChapterList(String errCode, Object result)
    {
        // Remain replies are ignored while a refresh runs, because the refresh will replace the
        // main list anyway.
        if (mIsRefreshing)
        {
            isRemainChapterLoading = false;
            isRemainChapterLoaded = false;
            mRemainChapterListRsp = null;
            mRemainLoadedCount = 0;
            return;
            
        }
        NLog.i("", "zxc processRemainChapterList()");
        try
        {
            if ("0".equals(errCode))
            {
                // 获取剩余章节成功
                ChapterListRsp rsp = (ChapterListRsp) result;
                int curLoadCount = calculateChapterCount(rsp);
                if (mRemainChapterListRsp == null)
                {
                    mRemainChapterListRsp = rsp;
                    mRemainLoadedCount = curLoadCount;
                    // If the first remain page is empty there is nothing to merge. The load is
                    // marked finished and reported as success with a null list.
                    if (curLoadCount <= 0)
                    {
                        isRemainChapterLoading = false;
                        isRemainChapterLoaded = true;
                        mRemainChapterListRsp = null;
                        sendChapterHandlerMessage(1, 5, null);
                        return;
                    }
                }
                else
                {
                    mRemainLoadedCount += curLoadCount;
                    joinChapterList(mRemainChapterListRsp, rsp);
                }
                // 还有数据需要加载
                int allTotalCount = mRemainChapterListRsp.getTotalRecordCount();
                // For example, with 100 chapters in the main list, a total of 2500 and a first
                // remain page of 1000, allLoadedCount is 1100. The next request starts at 1101
                // with a count of 1400, capped to 1000.
                int allLoadedCount = mRemainLoadedCount + mLoadedCount;
                if (allLoadedCount < allTotalCount && curLoadCount > 0)
                {
                    int nextLoadCount = allTotalCount - allLoadedCount;
                    nextLoadCount = nextLoadCount < 1000 ? nextLoadCount
                            : 1000;
                    sendGetRemainChapterList(allLoadedCount + 1, nextLoadCount);
                }
                else
                {
                    // The count is set so that saveRemainChapterList brings mLoadedCount to
                    // exactly the total. The buffer stays separate until that method is called.
                    mRemainLoadedCount = allTotalCount - mLoadedCount;
                    isRemainChapterLoading = false;
                    isRemainChapterLoaded = true;
                    // 发送反馈
                    sendChapterHandlerMessage(1, 5, mRemainChapterListRsp);
                }
            }
            else
            {
                // On failure, the remain buffer is dropped and the error code is reported under
                // task 5.
                isRemainChapterLoading = false;
                isRemainChapterLoaded = false;
                mRemainChapterListRsp = null;
                // 发送反馈
                sendChapterHandlerMessage(2, 5, errCode);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Ignored when there is no main list to compare with. A reload starts only when the server
     * returns a non-empty chapter version that differs from the held list's version.
     */
    private void processCheckChapterList(String errCode, Object result)
    {
        if (mChapterListRsp == null)
        {
            return;
        }
        if ("0".equalsIgnoreCase(errCode)
                && result instanceof ChapterListRsp)
        {
            ChapterListRsp rsp = (ChapterListRsp) result;
            if (!TextUtils.isEmpty(rsp.getChapterVersion()) && !rsp.getChapterVersion().equals(mChapterListRsp.getChapterVersion()))
            {
                // 请求章节列表
                sendGetChapterListRequest(1, 100, true);
            }
        }
    }

    /**
     * Merges the finished remain buffer into the main list, updates the counts and re-caches on a
     * worker thread, deleting the cache instead if the counts disagree. It returns the main list,
     * unchanged when no buffer is held, or null if none was loaded.
     */
    @Override
    public ChapterListRsp saveRemainChapterList()
    {
        if (mRemainChapterListRsp != null)
        {
            joinChapterList(mChapterListRsp, mRemainChapterListRsp);
            mTotalCount = mChapterListRsp.getTotalRecordCount();
            mLoadedCount += mRemainLoadedCount;
            mChapterListRsp.setDownloadRecordCount(mLoadedCount);
            mRemainChapterListRsp = null;
            mRemainLoadedCount = 0;
            isRemainChapterLoaded = false;
            new Thread()
            {
                @Override
                public void run()
                {
                    int calculateCount = calculateChapterCount(mChapterListRsp);
                    if (calculateCount != mLoadedCount)
                    {
                        ChapterListCache.deleteChapterListCache(mContentId);
                    }
                    else
                    {
                        ChapterListCache.cacheChapterList(mChapterListRsp, mContentId);
                    }
                }
            }.start();
        }
        return mChapterListRsp;
    }

    /**
     * The server's total as of the last completed load or merge.
     */
    @Override
    public int getTotalRecordCount()
    {
        return mTotalCount;
    }

    @Override
    public boolean isChapterListLoaded()
    {
        return isChapterListLoaded;
    }

    @Override
    public boolean isChapterListLoading()
    {
        return isChapterListLoading;
    }

    /**
     * Becomes true when a remain load finishes. saveRemainChapterList resets it to false once the
     * buffer is merged.
     */
    @Override
    public boolean isRemainChapterLoaded()
    {
        return isRemainChapterLoaded;
    }

    @Override
    public boolean isRemainChapterLoading()
    {
        return isRemainChapterLoading;
    }

    /**
     * Stops all further reporting: the flag silences the handler and listeners, the in-flight
     * presenter is destroyed, and lists, callback and listeners are released. Nothing resets
     * mCleared, so the getter cannot be reused afterwards.
     */
    @Override
    public void clear()
    {
        mCleared = true;
        mCallBack = null;
        mContentId = null;
        mChapterListRsp = null;
        mRemainChapterListRsp = null;
        if (mPresenter != null)
        {
            mPresenter.destroy();
            mPresenter = null;
        }
        mRefreshRequestListener = null;
        mRemainRequestListener = null;
        mRequestListener = null;
        mCheckRequestListener = null;
    }

    /**
     * Appends newRsp to oldRsp in place, taking over its total and any non-null latest chapter.
     * For example, if old ends with volume "A" holding chapters 1-50 and new begins with "A"
     * holding 51-80 and then "B", the 30 chapters join the old "A" and only "B" is added. The
     * matched volume is removed from newRsp's own list.
     */
    private void joinChapterList(ChapterListRsp oldRsp, ChapterListRsp newRsp)
    {
        if (oldRsp == null || newRsp == null)
        {
            return;
        }
        NLog.i("", "zxc joinChapterList()");
        oldRsp.setTotalRecordCount(newRsp.getTotalRecordCount());
        if (newRsp.getLastestChapter() != null)
        {
            oldRsp.setLastestChapter(newRsp.getLastestChapter());
        }
        ArrayList<ChapterListRsp_VolumnInfo> oldList = oldRsp.getVolumnInfoList();
        ArrayList<ChapterListRsp_VolumnInfo> newList = newRsp.getVolumnInfoList();
        // 判断重复卷
        if (oldList != null && oldList.size() > 0 && newList != null && newList.size() > 0)
        {
            ChapterListRsp_VolumnInfo oldInfo = oldList.get(oldList.size() - 1);
            String oldLastVolumeName = oldInfo.getVolumnName();
            ChapterListRsp_VolumnInfo newInfo = newList.get(0);
            String volumeName = newInfo.getVolumnName();
            NLog.i("", "zxc joinChapterList() oldLastVolumeName = " + oldLastVolumeName + " volumeName = " + volumeName);
            if (volumeName != null && volumeName.equals(oldLastVolumeName))
            {
                oldInfo.addChapterInfoList(newInfo.getChapterInfoList());
                newList.remove(newInfo);
            }
        }
        
        if (oldList != null && newList != null && newList.size() > 0)
        {
            oldList.addAll(newList);
        }

    }

    /**
     * Counts chapters by summing every volume's chapter list. A null response, volume list or
     * chapter list counts as 0.
     */
    private int calculateChapterCount(ChapterListRsp rsp)
    {
        int result = 0;
        if (rsp == null)
        {
            return 0;
        }
        ArrayList<ChapterListRsp_VolumnInfo> volumnInfoList = rsp.getVolumnInfoList();
        if (volumnInfoList == null)
        {
            return 0;
        }
        for (ChapterListRsp_VolumnInfo volumnInfo : volumnInfoList)
        {
            ArrayList<ChapterListRsp_ChapterInfo> chapterInfoList = volumnInfo.getChapterInfoList();
            if (chapterInfoList != null)
            {
                result += chapterInfoList.size();
            }
        }
        return result;

    }

    @Override
    public void setCallBack(ChapterListGetterCallBack chapterListGetterCallBack)
    {
        mCallBack = chapterListGetterCallBack;
    }

    /**
     * Ignores all its arguments and always returns null. It only starts the asynchronous
     * cache-then-network load, whose result reaches the callback.
     */
    @Override
    public ChapterListRsp getChapterListRsp(boolean isNeedOnline, int from, int to)
    {
        this.startGetOnlineChapterList();
        return null;
    }
    
    /**
     * A running load-more is cancelled first, so its replies cannot land in the remain buffer.
     * Without a network, the refresh fails at once with task 7.
     */
    @Override
    public void refresh()
    {
        NLog.i("", "zxc refresh chapterlist!");
        if (mIsLoadMoreAction)
        {
            mIsLoadMoreAction = false;
            isRemainChapterLoading = false;
            isRemainChapterLoaded = false;
            mRemainChapterListRsp = null;
            mRemainLoadedCount = 0;
            if (mPresenter != null)
            {
                mPresenter.destroy();
                mPresenter = null;
            }
        }
        
        if (NetState.getInstance().isNetWorkConnected())
        {
            sendRefreshChapterList();
        }
        else
        {
            sendChapterHandlerMessage(2, 7, null);
        }
    }
    
    @Override
    public boolean isFreshing()
    {
        return mIsRefreshing;
    }
    
    /**
     * Does nothing unless a refresh is running. Otherwise it destroys the presenter and clears the
     * refresh state, so a late page is dropped by processRefreshChapterList.
     */
    @Override
    public void cancelFreshing()
    {
        if (!mIsRefreshing)
        {
            return;
        }
        if (mPresenter != null)
        {
            mPresenter.destroy();
            mPresenter = null;
        }
        
        mIsRefreshing = false;
        mRefreshChapterListRsp = null;
        mRefreshTotalCount = 0;
        mRefreshLoadedCount = 0;
    }
}
