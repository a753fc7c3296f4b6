/*
 * Starts the shelf's bookmark network requests and reports each outcome through the single
 * onPresenterListener callback, which carries a success flag. The two fetch methods send a
 * GetNewBookmarkPresenter request. On result code 0 they hand the response to a Runnable that
 * stores it through the user or system bookmark DAO helper, closes that helper's database and then
 * reports true. The add and delete methods report true for code 0, start the login activity for
 * code 9009 or 7071, and report false on failure. Any other code passed to their onSuccess leaves
 * the listener uncalled.
 */
package com.obletec.miguread.shelf.presenter;

import android.os.Bundle;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgreadsdkbase.utils.MgReadApplicationUtils;
import com.obletec.mgreadsdkbase.utils.ThreadUtil;
import com.obletec.mgreadsdkbase.utils.ThreadUtils;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.miguread.shelf.dao.ShelfBookmarkDaoHelper;
import com.obletec.miguread.shelf.dao.SystemBookmarkDaoHelper;
import com.obletec.miguread.shelf.model.AddUserBookmarkRsp;
import com.obletec.miguread.shelf.model.GetNewBookmarkRsp;

/**
 * 书架书签同步数据库管理类
 * 
 */
public class BookShelfPresenterManager
{
    public void getShelfDataFromNet(final onPresenterListener listener, final boolean isPullDownRefresh)
    {
        // 37 is the request type given to the base presenter. GetNewBookmarkRsp.class is the
        // response model, which matches the cast of obj in onSuccess.
        GetNewBookmarkPresenter getNewBookmarkPresenter = new GetNewBookmarkPresenter(37, new RequestResultListener()
        {
            
            @Override
            public void onSuccess(int requestType, String resultCode, Object obj, Bundle params)
            {
                if ("0".equals(resultCode))
                {
                    // Only code 0 passes the response on. Every other code takes the same path as
                    // a failed request and reports false.
                    getShelfDataFromNetFinish((GetNewBookmarkRsp) obj, listener, isPullDownRefresh);
                }
                else
                {
                    getShelfDataFromNetFinish(null, listener, isPullDownRefresh);
                }
            }
            
            @Override
            public void onFailure(int requestType, String errorCode, Object obj, Bundle params)
            {
                // Keeps the listener base class's onFailure behaviour before the shared finish
                // path reports false.
                super.onFailure(requestType, errorCode, obj, params);
                getShelfDataFromNetFinish(null, listener, isPullDownRefresh);
            }
        }, GetNewBookmarkRsp.class);
        Bundle params = new Bundle();
        // Read by GetNewBookmarkPresenter.setRequestParams, these two values give a body that asks
        // for system bookmarks and for up to 200 user bookmarks, followed by
        // <markType>3</markType>.
        params.putInt("markType", 3);
        params.putBoolean("is_get_all", true);
        getNewBookmarkPresenter.setIsSignleThread(true);
        getNewBookmarkPresenter.sendRequest(params);
    }
    
    private void getShelfDataFromNetFinish(final GetNewBookmarkRsp data, final onPresenterListener listener, final boolean isPullDownRefresh)
    {
        if (data != null)
        {
            // The DAO work and the callbacks all run inside the Runnable given to
            // ThreadUtils.doBackground. There is no runOnUiThread hop here, unlike in
            // getSysBookMarkFinish.
            ThreadUtils.doBackground(new Runnable()
            {
                @Override
                public void run()
                {
                    try
                    {
                        // The pull-down flag goes through to dealUserBookMarkData unchanged, and
                        // closeDB runs only after that call returns normally.
                        ShelfBookmarkDaoHelper.getInstance().dealUserBookMarkData(data.getGetUserBookmarkRsp(), isPullDownRefresh);
                        ShelfBookmarkDaoHelper.getInstance().closeDB();
                        if (listener != null)
                        {
                            listener.onComplete(true);
                        }
                    }
                    catch (Exception | Error e)
                    {
                        e.printStackTrace();
                        // The outer catch also takes Error, so a failure inside the DAO ends in a
                        // false callback and does not escape the Runnable. The inner try makes
                        // sure an exception thrown by that callback is only printed.
                        try
                        {
                            listener.onComplete(false);
                        }
                        catch (Exception e1)
                        {
                            e1.printStackTrace();
                        }
                    }
                }
            });
        }
        else
        {
            // data is null both for a nonzero result code and for a failed request. In that case
            // the false callback runs directly, with no thread switch.
            if (listener != null)
            {
                listener.onComplete(false);
            }
        }
    }
    
    /**
     * 获取系统书签数据
     * 
     * @param listener
     */
    public void getSysBookMark(final onPresenterListener listener)
    {
        GetNewBookmarkPresenter getSysBookMarkPresenter = new GetNewBookmarkPresenter(37, new RequestResultListener()
        {
            
            @Override
            public void onSuccess(int requestType, String resultCode, Object obj, Bundle params)
            {
                if ("0".equals(resultCode))
                {
                    getSysBookMarkFinish((GetNewBookmarkRsp) obj, listener);
                }
                else
                {
                    getSysBookMarkFinish(null, listener);
                }
            }
            
            @Override
            public void onFailure(int requestType, String errorCode, Object obj, Bundle params)
            {
                super.onFailure(requestType, errorCode, obj, params);
                getSysBookMarkFinish(null, listener);
            }
        }, GetNewBookmarkRsp.class);
        // An empty Bundle makes GetNewBookmarkPresenter.setRequestParams read markType 0 and
        // is_get_all false. The body then holds only an empty SystemBookmark element and no
        // markType.
        Bundle projection = new Bundle();
        getSysBookMarkPresenter.sendRequest(projection);
    }
    
    private void getSysBookMarkFinish(final GetNewBookmarkRsp data, final onPresenterListener listener)
    {
        if (data != null)
        {
            // The DAO work runs through ThreadUtil.start, and the true callback is posted with
            // ThreadUtil.runOnUiThread only after closeDB.
            ThreadUtil.start(new Runnable()
            {
                @Override
                public void run()
                {
                    SystemBookmarkDaoHelper.getInstance().dealSysBookMarkData(data.getGetSystemBookmarkRsp());
                    SystemBookmarkDaoHelper.getInstance().closeDB();
                    // 读取完毕后在主线程回调
                    if (listener != null)
                    {
                        ThreadUtil.runOnUiThread(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                listener.onComplete(true);
                            }
                        });
                    }
                }
            });
        }
        else
        {
            if (listener != null)
            {
                listener.onComplete(false);
            }
        }
    }
    
    /**
     * 添加书签
     * 
     * @param contentId
     * @param chapterId
     * @param position
     * @param listener
     */
    public void add2UserBookMark(final String contentId, final String chapterId, final int position, final onPresenterListener listener)
    {
        AddUserBookmarkPresenter addBookmarkPresenter = new AddUserBookmarkPresenter(4, new RequestResultListener()
        {
            @Override
            public void onSuccess(int requestType, String resultCode, Object obj, Bundle params)
            {
                // For these two codes only the login activity is started, using the application
                // context from MgReadApplicationUtils, and the listener is not called.
                if ("9009".equals(resultCode) || "7071".equals(resultCode))
                {
                    MiguModuleServiceManager.startLoginActivity(MgReadApplicationUtils.getApplication().getApplicationContext());
                }
                else if (listener != null && "0".equals(resultCode))
                {
                    listener.onComplete(true);
                }
            }
            
            @Override
            public void onFailure(int requestType, String errorCode, Object obj, Bundle params)
            {
                super.onFailure(requestType, errorCode, obj, params);
                if (listener != null)
                {
                    listener.onComplete(false);
                }
            }
        }, AddUserBookmarkRsp.class);
        Bundle params = new Bundle();
        params.putString("contentID", contentId);
        params.putString("chapterID", chapterId);
        params.putInt("position", position);
        // markType 3 is nonzero, so it is written into the body. addTime, quote and hesders are
        // not put in the Bundle, so those elements and the custom headers are left out.
        params.putInt("markType", 3);
        addBookmarkPresenter.sendRequest(params);
    }
    
    public void addSysBookMark(final String contentId, final String chapterId, final int position, final int isResponse,
            final int pageOrder, final onPresenterListener listener)
    {
        // 5 is the request type, and null is passed where the other requests pass a response model
        // class.
        AddSystemBookmarkPresenter addSysBookmarkPresenter = new AddSystemBookmarkPresenter(5,
                new RequestResultListener()
                {
                    @Override
                    public void onSuccess(int requestType, String resultCode, Object obj, Bundle params)
                    {
                        if ("9009".equals(resultCode) || "7071".equals(resultCode))
                        {
                            MiguModuleServiceManager.startLoginActivity(MgReadApplicationUtils.getApplication().getApplicationContext());
                        }
                        else if (listener != null && "0".equals(resultCode))
                        {
                            listener.onComplete(true);
                        }
                    }
                    
                    @Override
                    public void onFailure(int requestType, String errorCode, Object obj, Bundle params)
                    {
                        super.onFailure(requestType, errorCode, obj, params);
                        if (listener != null)
                        {
                            listener.onComplete(false);
                        }
                    }
                }, null);
        Bundle params = new Bundle();
        params.putString("contentID", contentId);
        params.putString("chapterID", chapterId);
        params.putInt("position", position);
        params.putInt("isResponse", isResponse);
        // pageOrder is always put in the Bundle, so a caller who wants the element left out must
        // pass -2.
        params.putInt("pageOrder", pageOrder);
        addSysBookmarkPresenter.sendRequest(params);
    }
    
    public void deleteUserBookMark(final String bookmarkId, final onPresenterListener listener)
    {
        // Request type 38 with a null response class. The bookmark id travels in the URL, not in a
        // body.
        DeleteBookmarkPresenter deleteBookmarkPresenter = new DeleteBookmarkPresenter(38, new RequestResultListener()
        {
            @Override
            public void onSuccess(int requestType, String resultCode, Object obj, Bundle params)
            {
                
                if ("9009".equals(resultCode) || "7071".equals(resultCode))
                {
                    MiguModuleServiceManager.startLoginActivity(MgReadApplicationUtils.getApplication().getApplicationContext());
                }
                else if (listener != null && "0".equals(resultCode))
                {
                    listener.onComplete(true);
                }
            }
            
            @Override
            public void onFailure(int requestType, String errorCode, Object obj, Bundle params)
            {
                super.onFailure(requestType, errorCode, obj, params);
                if (listener != null)
                {
                    listener.onComplete(false);
                }
            }
            
        }, null);
        Bundle params = new Bundle();
        params.putString("bookmarkId", bookmarkId);
        // A null bookmarkId is still put in the Bundle, and DeleteBookmarkPresenter turns it into
        // the text bookmarkId=null in the URL.
        deleteBookmarkPresenter.sendRequest(params);
    }
    
    /**
     * 请求完成之后的监听
     */
    public interface onPresenterListener
    {
        /**
         * 请求完成
         * 
         * @param isSuccess
         */
        void onComplete(boolean isSuccess);
    }
    
}
