/*
 * Decides whether a book's cached chapter list is out of date by comparing its stored modified
 * time with an invalidation time that is requested through BookDirectoryInvalidManager. One shared
 * instance keeps the first context it was given. mValidationRequestFinished has three states: null
 * means never requested, false means a request is in progress, and true means finished, with the
 * time left null on failure. The callback updates the state under mLock and wakes waiters, and
 * isInvalid4ChapterListCache blocks while a request is in progress.
 */
package com.obletec.sdk.migureader.ui.chapterlist;

import android.content.Context;
import android.text.TextUtils;

import java.util.Date;

/**
 * 装载目录判断器
 *
 */
public class DirectoryValidChecker
{

    /**
     * 单例模式
     */
    private static DirectoryValidChecker sInstance = null;

    /**
     * Only the first caller's context is kept and used for every request.
     */
    private Context mContext;

    /**
     * Invalidation time as a string of epoch milliseconds; null after a failed request.
     */
    protected String mBookDirectoryCacheInvalidTime;

    private Object mLock = new Object();

    private Boolean mValidationRequestFinished = null;

    /**
     * 目录缓存失效时间请求的回调
     */
    private BookDirectoryInvalidManager.InvalidTimeRequestCallback mInvalidTimeCallback = new BookDirectoryInvalidManager.InvalidTimeRequestCallback()
    {
        @Override
        public void onSucceeded(String time)
        {
            // Written under mLock, so the notifyAll() wakes every thread blocked in
            // waitInvalidTimeRequestFinished().
            synchronized (mLock)
            {
                mValidationRequestFinished = true;
                mBookDirectoryCacheInvalidTime = time;
                mLock.notifyAll();
            }
        }

        @Override
        public void onFailed()
        {
            // A failure clears the time, so later checks treat every cache as invalid.
            synchronized (mLock)
            {
                mValidationRequestFinished = true;
                mBookDirectoryCacheInvalidTime = null;
                mLock.notifyAll();
            }
        }
    };

    /**
     * Constructor...
     * @param ctx
     */
    private DirectoryValidChecker(Context ctx)
    {
        this.mContext = ctx;
    }

    /**
     *
     * 获得 DirectoryValidChecker 单例
     * @param context 调用方法时，传入的 context 只有第一次有效，之后传入的context无效，Manager一直使用第一次的 context，所有初始化要在程序开始时进行
     * @return DirectoryValidChecker 单例
     */
    public static synchronized DirectoryValidChecker getInstance(Context context)
    {
        if (null == sInstance)
        {
            sInstance = new DirectoryValidChecker(context);
        }
        return sInstance;
    }


    /**
     * 根据 bodId 判断该书籍缓存是否已失效
     * 失效时间请求进行中时，该方法会阻塞等待请求结束
     * 如果获取失效时间信息失败，直接判断 缓存已失效
     * @param bodId
     * @return
     */
    public boolean isInvalid4ChapterListCache(String bodId)
    {
        // A book with no recorded cache time is always treated as invalid, without waiting or
        // sending a request.
        String chacheTime = ChapterListCache.getModifiedTime(bodId);
        if (TextUtils.isEmpty(chacheTime))
        {
            return true;
        }
        
        waitInvalidTimeRequestFinished();
        // The first check sends the request without waiting for it and reports the cache as valid.
        if (null == mValidationRequestFinished)
        {
            requestChapterCacheInvalidTime();
        }
        else
        {
            if(TextUtils.isEmpty(mBookDirectoryCacheInvalidTime)){
                return true;
            }
            try
            {
                // Both values are read as epoch milliseconds. For example, cache 1000 and
                // invalidation 2000 means the cache is older, so it is invalid.
                long invalidTimeLong = Long.parseLong(mBookDirectoryCacheInvalidTime);
                Date invalidTime = new Date(invalidTimeLong);

                long cacheTimeLong = Long.parseLong(chacheTime);
      
                Date cacheTimeData = new Date(cacheTimeLong);
                return cacheTimeData.before(invalidTime);
            }
            catch (Exception e)
            {
                // If either time cannot be parsed, the method falls through and reports the cache
                // as valid.
                e.printStackTrace();
            }
        }
        return false;
    }
    
    /**
     * 请求缓存失效时间，方法在请求结束前不会阻塞
     */
    public void requestChapterCacheInvalidTime()
    {
        // The flag is set to false before sending, so waiters block from the start, and a callback
        // that finishes during sendRequest still leaves the flag true.
        mValidationRequestFinished = false;
        BookDirectoryInvalidManager manager = new BookDirectoryInvalidManager(mContext);
        manager.registorCallback(mInvalidTimeCallback);
        manager.sendRequest();
    }

    /**
     * 如果失效时间请求正在进行，等待其结束；否则直接返回
     */
    protected void waitInvalidTimeRequestFinished()
    {
        synchronized (mLock)
        {
            if (null != mValidationRequestFinished)
            {
                // Waits only while a request is in progress; an interrupt is printed and the
                // method returns without the result.
                if (!mValidationRequestFinished)
                {
                    try
                    {
                        mLock.wait();
                    }
                    catch (InterruptedException e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

}
