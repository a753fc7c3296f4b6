/*
 * Keeps a persisted list of ad file URLs and downloads them, one after another, into a local cache
 * directory. A single instance is built from the application context. It loads the list from
 * AdFileCacheTaskDataBase and removes entries older than seven days. setFileUrl and
 * setVideoFileUrl add new URLs to both the in-memory list and the database. startCache then waits
 * ten seconds on a background thread and walks the list through cacheFile. Each download's
 * FileCache listener either advances index or retries the same entry. The chain runs from callback
 * to callback until index passes the end of the list, and cacheing is cleared at that point.
 */
package com.zendarel.utils.cache;

import android.content.Context;
import android.text.TextUtils;

import com.zendarel.utils.CatchLog;
import com.zendarel.utils.Logger;
import com.zendarel.utils.net.HttpRequestFile;
import com.zendarel.utils.net.NetStateUtil;

import java.util.ArrayList;
import java.util.List;

public class CacheManager {

    /**
     * stopCache sets this to null, so the next getInstance builds a fresh manager that reads the
     * database again.
     */
    private static CacheManager mCacheManager;

    private CacheSetting mCacheSetting = new CacheSetting();

    private String mFileDir = null;//the path of the file to store
    private FileCache mFileCache = null;

    private HttpRequestFile mHttpRequestFile = null;

    /**
     * In-memory copy of the table rows in query order. During a run, index points into this list.
     */
    private List<MIGUAdFileCacheInfo> mCacheFiles = null;
    private AdFileCacheTaskDataBase mDataBase;

    /**
     * Set by the constructor to the application context and read by the background download chain.
     */
    public static Context mContext;
    private static final String TAG = "CacheManager:";

    // 缓存大小约定
    private static final int CACHE_SIZE = 10;
    private static final int CACHE_NEEDED_SPACE = 10;
    private static final int MB = 1024 * 1024;
    /**
     * True while a download chain is running. startCache starts a new chain only when this is
     * false.
     */
    private boolean cacheing = false;

    // 下载缓存文件的初始index
    private int index = 0;
    /**
     * Counts failures since the last success. Only cacheFileFinsh resets it.
     */
    private int errorNum = 0;

    // 保存时间超过此时长（毫秒）的缓存文件会被清除
    private long overdue = 7 * 24 * 60 * 60 * 1000;


    /**
     * 构造函数
     *
     * @param context the parament is application object
     */
    private CacheManager(Context context) {
        // Because the application context is used, the static field never holds the caller's
        // activity. The list is loaded before expiry runs, so cleanOverdueFile sees the persisted
        // entries.
        mContext = context.getApplicationContext();
        mDataBase = new AdFileCacheTaskDataBase(mContext);
        mCacheFiles = mDataBase.queryAll();
        cleanOverdueFile();
    }

    /**
     * get an instance of CacheManager
     *
     * @param context the parament is application object
     * @return the object of CacheManager
     */
    public static synchronized CacheManager getInstance(Context context) {
        // A null context gives null rather than an exception. The method is synchronized so that
        // concurrent first calls build only one instance.
        if (context == null) {
            CatchLog.sendLog(1, TAG + " context is null", null);
            return null;
        }

        if (mCacheManager == null) {
            mCacheManager = new CacheManager(context);
        }

        return mCacheManager;
    }

    /**
     * set the file need to cache.
     *
     * @param cacheFileUrl     the url of need to cache file
     * @param cacheFileMd5    md5 value of the file
     */
    public void setFileUrl(String cacheFileUrl, String cacheFileMd5) {
        // The suffix is taken from the URL first. A URL that yields no suffix is rejected with the
        // same log message as an empty URL.
        String cacheFileSuffix = FileCacheUtil.getSuffixe(cacheFileUrl);
        if (TextUtils.isEmpty(cacheFileUrl) || TextUtils.isEmpty(cacheFileSuffix)) {
            CatchLog.sendLog(1, TAG + " url is null", null);
            return;
        }

        if (TextUtils.isEmpty(cacheFileMd5)) {
            CatchLog.sendLog(1, TAG + " md5 is null", null);
            return;
        }

        if (mCacheFiles == null) {
            mCacheFiles = new ArrayList<MIGUAdFileCacheInfo>();
        }

        // Duplicate URLs are ignored, so the first MD5 recorded for a URL is kept.
        if (!alreadyHasUrl(cacheFileUrl)) {
            MIGUAdFileCacheInfo cacheFileInfo = new MIGUAdFileCacheInfo();
            cacheFileInfo.url = cacheFileUrl;
            cacheFileInfo.md5 = cacheFileMd5;
            cacheFileInfo.fileSuffix = cacheFileSuffix;
            // saveTime starts the seven-day expiry that cleanOverdueFile checks when the next
            // instance is built.
            cacheFileInfo.saveTime = System.currentTimeMillis();

            mCacheFiles.add(cacheFileInfo);
            mDataBase.insert(cacheFileInfo);
        }

    }
    /**
     * Works like setFileUrl but takes no MD5. The record's md5 stays null and is passed to
     * FileCache as null.
     */
    public void setVideoFileUrl(String cacheFileUrl) {
        String cacheFileSuffix = FileCacheUtil.getSuffixe(cacheFileUrl);
        if (TextUtils.isEmpty(cacheFileUrl) || TextUtils.isEmpty(cacheFileSuffix)) {
            CatchLog.sendLog(1, TAG + " url is null", null);
            return;
        }

        if (mCacheFiles == null) {
            mCacheFiles = new ArrayList<MIGUAdFileCacheInfo>();
        }

        if (!alreadyHasUrl(cacheFileUrl)) {
            MIGUAdFileCacheInfo cacheFileInfo = new MIGUAdFileCacheInfo();
            cacheFileInfo.url = cacheFileUrl;
            cacheFileInfo.fileSuffix = cacheFileSuffix;
            cacheFileInfo.saveTime = System.currentTimeMillis();

            mCacheFiles.add(cacheFileInfo);
            mDataBase.insert(cacheFileInfo);
        }

    }

    public void startCache() {
        // index is reset before the cacheing check. A call made while a chain is running therefore
        // also moves that chain's position back to 0.
        index = 0;
        if(mContext != null) {
            int networkState = NetStateUtil.getNetWorkState(mContext);
            // Network states 0, 1 and 2 allow caching. Any other state stops the active download,
            // if there is one.
            if (networkState == 1 || networkState == 2 || networkState == 0) {
                Logger.d_dev("Ad_Android_SDK", getClass().getName()+" wifi状态");
                if (!cacheing && mCacheFiles != null && mCacheFiles.size() > 0 && index < mCacheFiles.size()) {
                    cacheing = true;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The chain starts on its own thread after a 10 s delay. The
                                // cacheing flag is set before the thread starts.
                                Thread.sleep(10000);
                                cacheFile(mContext, mCacheFiles.get(0));
                            } catch (InterruptedException e) {
                                cacheing = false;
                                CatchLog.sendLog(1, e.getMessage(), null);
                            }
                        }
                    }).start();
                }
            }else{
                Logger.d_dev("Ad_Android_SDK", getClass().getName()+" 其他网络状态");
                if(mHttpRequestFile != null) {
                    mHttpRequestFile.stopRequest();
                }
            }
        }
    }

    /**
     * cache the file.
     *
     * @param context  the paramater is the Context of Application or an activity
     * @param cacheFileInfo the object include the information of the file to cache
     */
    private void cacheFile(final Context context, final MIGUAdFileCacheInfo cacheFileInfo) {
        if (mCacheFiles == null) {
            Logger.d_dev("Ad_Android_SDK", "No Cache File");
            cacheing = false;
            return;
        }

        if (mCacheFiles.size() <= index) {
            Logger.d_dev("Ad_Android_SDK", "Cache File Finish");
            cacheing = false;
            return;
        }

        cacheing = true;

        //文件已经存在
        if (FileCacheUtil.fileExists(mContext, cacheFileInfo.url)) {
            cacheFileFinsh(cacheFileInfo);
            Logger.d_dev("Ad_Android_SDK", TAG+"文件已存在");
            return;
        }
        // Each file gets a new request and a new FileCache. mHttpRequestFile keeps the latest
        // request, so stopCache and startCache can stop the download in progress.
        mHttpRequestFile = new HttpRequestFile();
        // The target is the cache directory plus the name from getFileName. The stored MD5 is
        // passed to FileCache along with it.
        mFileCache = new FileCache(getCompleteFileDirPath(context), getFileName(cacheFileInfo.url, cacheFileInfo.fileSuffix),
                cacheFileInfo.md5, new FileCache.FileCacheListener() {
            @Override
            public void onStop() {
                // Clears cacheing without moving index. A later startCache starts over at entry 0.
                cacheing = false;
            }

            @Override
            public void onRead() {
            }

            @Override
            public void onFinish() {
                Logger.d_dev("Ad_Android_SDK", "文件缓存成功："+cacheFileInfo.url);
                cacheFileFinsh(cacheFileInfo);
            }

            @Override
            public void onError(Exception e, int code) {
                Logger.d("Ad_Android_SDK",code+"  "+e.getMessage());
                // Example: a file that keeps failing is retried after failures 1, 2 and 3; at
                // failure 4 index moves to the next entry. errorNum is not reset on a skip, so the
                // next entry is also skipped on its first failure unless a success comes in
                // between.
                errorNum++;
                if (mCacheFiles.size() <= index) {
                    cacheing = false;
                    return;
                }

                if (errorNum <= 3) {
                    cacheFile(mContext, mCacheFiles.get(index));
                } else {
                    index++;
                    if (mCacheFiles.size() <= index) {
                       cacheing = false;
                       return;
                    }
                    cacheFile(mContext, mCacheFiles.get(index));
                }
            }
        });

        // Only the URL is set. The FileCache given to startRequest receives the response, and its
        // listener above continues the chain.
        mHttpRequestFile.setRequest(cacheFileInfo.url, null, null);
        mHttpRequestFile.startRequest(mFileCache);

    }

    /**
     * return file name.
     *
     * @param fileURL    the url of the file
     * @param fileSuffix the suffix of the file
     * @return the name of file
     */
    private String getFileName(String fileURL, String fileSuffix) {
        String prefixName = null;
        if (TextUtils.isEmpty(fileURL) || TextUtils.isEmpty(fileSuffix)) {
            // A missing URL or suffix throws, and the exception leaves cacheFile. Example: prefix
            // p with suffix png gives the name p.png.
            throw new NullPointerException("url or fileSuffix is null");
        } else {
            prefixName = FileCacheUtil.getFilePrefixName(fileURL);
        }

        return prefixName + "." + fileSuffix;
    }

    /**
     * return complete paht of file path.
     *
     * @param context the paramater is the Context of Application or an activity
     * @return complete path of file path
     */
    private String getCompleteFileDirPath(Context context) {
        String dirPath = null;
        // External cache is used when the setting asks for it, falling back to internal cache when
        // the external path is empty.
        if (mCacheSetting.getCacheRoot() == CacheSetting.CacheRoot.EXTERNAL_CACHE) {
            dirPath = FileCacheUtil.getExternalCache(context);
            if (TextUtils.isEmpty(dirPath)) {
                dirPath = FileCacheUtil.getInternalCache(context);
            }
        } else {
            dirPath = FileCacheUtil.getInternalCache(context);
        }

        return dirPath;
    }

    /**
     * Stops the current download and drops the singleton. This object's index and cacheing are
     * left as they are.
     */
    public void stopCache() {
        if (mHttpRequestFile != null) {
            mHttpRequestFile.stopRequest();
        }

        if (mCacheManager != null) {
            mCacheManager = null;
        }
    }
    private void cacheFileFinsh(MIGUAdFileCacheInfo cacheFileInfo){
        // A success resets the retry count and moves index forward. Consecutive files that already
        // exist are handled by nested calls on the same thread.
        errorNum = 0;
        index++;
        if (index >= mCacheFiles.size()) {
            Logger.d_dev("Ad_Android_SDK", "文件缓存完成");
            cacheing = false;
            return;
        }

        // Any exception from starting the next entry is swallowed, and the chain stops there.
        if (index < mCacheFiles.size()) {
            try{
                cacheFile(mContext,mCacheFiles.get(index));
            }catch (Exception e){}
        }

    }
    private void cleanOverdueFile(){
        if(mCacheFiles != null && mCacheFiles.size() > 0){
            int len = mCacheFiles.size();
            for(int i=0;i<len;i++){
            	MIGUAdFileCacheInfo cacheFileInfo = mCacheFiles.get(i);
                // An entry has expired when its saveTime is more than overdue (604,800,000 ms,
                // seven days) before now. For example, an entry saved eight days ago is removed.
                // The row is deleted only if deleting the file succeeds. The entry stays in
                // mCacheFiles either way.
                if(System.currentTimeMillis() - overdue > cacheFileInfo.saveTime ){
                    if(FileCacheUtil.deleteFile(mContext,cacheFileInfo.url)){
                        mDataBase.delete(cacheFileInfo.url);//文件已删除，删除该缓存的数据库
                    }
                }
            }
        }



    }

    private boolean alreadyHasUrl(String url){
        boolean isHas = false;
        if(mCacheFiles != null && mCacheFiles.size() >0 ){
            int len = mCacheFiles.size();
            for(int i=0;i<len;i++){

                // The URL must match exactly. Each list entry needs a non-null url, or this
                // comparison throws.
                if(mCacheFiles.get(i).url.equals(url)){
                    isHas = true;
                    break;
                }
            }
        }
        return isHas;
    }

}
