/*
 * Fetches and caches product charge info for one content and chapter pair, reporting to an
 * optional CallBack and an optional DataObserver. queryChapterInfo clears the cache when the ids
 * change, reports an error when offline or logged out, replays a cached result, or else sends a
 * GetChapterInfo2Presenter request with command id 14. The answer comes through mRequestListener
 * to processGetChapterInfo2, which caches the result on code 2016. The ids, cache and presenter
 * field are shared state, so a repeat query for the same pair reuses the cache.
 */
package com.obletec.sdk.migureader.productcharge;

import android.content.Context;
import android.os.Bundle;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.sdk.migureader.data.DataObserver;
import com.obletec.sdk.migureader.model.ContentProductInfo;
import com.obletec.sdk.migureader.presenter.GetChapterInfo2Presenter;

public class BookChapterInfoManager
{
    private Context mContext;
    private GetChapterInfo2Presenter mGetChapterInfo2Presenter;

    private String mContentId;
    private String mChapterId;
    private ContentProductInfo mContentProductInfo;

    private CallBack mCallBack;
    private DataObserver mDataObserver;

    /**
     * Both methods receive the ids stored in the manager at report time, which may differ from the
     * ids passed to the query.
     */
    interface CallBack
    {
        void onQuerySuccess(String contentId, String chapterId, ContentProductInfo productInfo);

        void onQueryError(String contentId, String chapterId);

    }

    public BookChapterInfoManager(Context context)
    {
        mContext = context;
    }

    public BookChapterInfoManager(Context context, CallBack callBack)
    {
        mContext = context;
        mCallBack = callBack;
    }

    /**
     * The observer stays set after this call, so later calls of the two-argument overload also
     * report to it.
     */
    public void queryChapterInfo(String contentId, String chapterId, DataObserver dataObserver)
    {
        mDataObserver = dataObserver;
        queryChapterInfo(contentId, chapterId);

    }

    public void queryChapterInfo(String contentId, String chapterId)
    {
        // Any mismatch, including a first call with null stored ids, drops the cache and destroys
        // a pending presenter; for example, stored ch1 and requested ch2 clears everything first.
        if(mContentId == null || !mContentId.equals(contentId) || mChapterId == null
                || !mChapterId.equals(chapterId))
        {
            clearOldData();
        }

        // Ids are recorded only when online and logged in, so an offline call leaves them
        // unchanged, or null right after a clear.
        if(NetState.getInstance().isNetWorkConnected() && MiguModuleServiceManager.isLogin())
        {
            mContentId = contentId;
            mChapterId = chapterId;

            // A cached result survives only when the ids matched above, so it is replayed without
            // a network request.
            if(mContentProductInfo != null && mChapterId.equals(chapterId))
            {
                // 已经取到过产品引用信息
                if(mCallBack != null)
                {
                    mCallBack.onQuerySuccess(mContentId, mChapterId, mContentProductInfo);
                }
        		//数据下游处理
                if (mDataObserver != null)
                {
                	mDataObserver.onSuccess(mContentProductInfo, mChapterId);
                }
                
            }
            else
            {
                // 没有拿过或者已经换章节了，重新取
                if(mGetChapterInfo2Presenter == null)
                {
                    // A non-null presenter means a request is still pending, so a repeat call
                    // sends nothing; id 14 must match the case in handleResult, or the response is
                    // ignored.
                    mGetChapterInfo2Presenter = new GetChapterInfo2Presenter(
                            14, mRequestListener, null);
                    mGetChapterInfo2Presenter.setIsSignleThread(true);
                    Bundle bundle = new Bundle();
                    bundle.putString("fetchRemaining", "0");
                    bundle.putString("contentId", mContentId);
                    bundle.putString("chapterId", mChapterId);
                    bundle.putInt("pageOrder", 0);
                    bundle.putInt("offset", 0);
                    bundle.putString("pageId", "-99");
                    bundle.putString("blockId", "-1");
                    bundle.putString("chargeOrAd", "1");
                    mGetChapterInfo2Presenter.sendRequest(bundle);
                }
            }
        }
        else
        {
            // 网络未连接或未登录，直接返回，不进行网络请求
            if(mCallBack != null)
            {
                // The callback gets the stored ids, null if just cleared, while the observer below
                // gets the passed chapterId and code -1.
                mCallBack.onQueryError(mContentId, mChapterId);
            }
            
            if(mDataObserver != null){
            	mDataObserver.onFailed(chapterId, -1 + "");
            }
        }
    }

    /**
     * Resets ids and cache and destroys any pending presenter, so the next online query sends a
     * fresh request.
     */
    public void clearOldData()
    {
        mContentId = null;
        mContentProductInfo = null;
        mChapterId = null;
        
        if(mGetChapterInfo2Presenter != null){
        	mGetChapterInfo2Presenter.destroy();
        	mGetChapterInfo2Presenter = null;
        }
    }

    private RequestResultListener mRequestListener = new RequestResultListener()
    {

        @Override
        public void onSuccess(int nCmdId, String sCode, Object data, Bundle extData)
        {
            handleResult(sCode, nCmdId, data);
        }
    };

    /**
     * Only command 14 is handled; other command ids are ignored.
     */
    private void handleResult(String sCode, int nCmdId, Object data)
    {
        switch(nCmdId)
        {
            case 14:
            {
                processGetChapterInfo2(sCode, data);
                break;
            }
            default:
            {
                break;
            }
        }
    }

    private void processGetChapterInfo2(String sCode, Object data)
    {
        try
        {
            // Only code 2016 counts as success. A non-numeric sCode throws here and is caught
            // below, where the presenter is dropped and the listeners are told of the error.
            int nCode = Integer.parseInt(sCode);
            // Any other numeric code is a failure, reported to the observer with the raw code
            // string.
            if(nCode != 2016)
            {
                // 获取计费信息失败
                if(mCallBack != null)
                {
                    mCallBack.onQueryError(mContentId, mChapterId);
                }
                
                if (mDataObserver != null)
                {
			       mDataObserver.onFailed(mChapterId, sCode);
				}
            }
            else
            {
                // With code 2016 but data missing or of another type, nothing is cached and
                // neither listener is notified.
                if(data != null && (data instanceof ContentProductInfo))
                {
                    // 成功，保存
                    mContentProductInfo = (ContentProductInfo) data;
                    if(mCallBack != null)
                    {
                        mCallBack.onQuerySuccess(mContentId, mChapterId, mContentProductInfo);
                    }
                    
            		//数据下游处理
                    if (mDataObserver != null)
                    {
                    	mDataObserver.onSuccess(mContentProductInfo, mChapterId);
                    }
                }
            }
            // Clearing the field lets the next query create a new presenter instead of treating a
            // request as still pending.
            mGetChapterInfo2Presenter = null;
        }
        catch(Exception e)
        {
            e.printStackTrace();
            mGetChapterInfo2Presenter = null;
            if(mCallBack != null)
            {
                mCallBack.onQueryError(mContentId, mChapterId);
            }
            if(mDataObserver != null)
            {
                mDataObserver.onFailed(mChapterId, sCode);
            }
        }
    }
    
}
