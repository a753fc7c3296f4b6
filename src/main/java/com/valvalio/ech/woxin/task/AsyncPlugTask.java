/*
 * Tracks APK downloads per package name through one shared instance. startDownload opens or reuses
 * a temp file, issues a ranged GET, stores the request handle and records CONNECTING. The nested
 * handler then updates the progress and status maps and notifies listeners on progress, cancel,
 * failure and success. On success the temp file is copied into the target directory and deleted,
 * leaving status INSTALL. getStatus prefers the recorded status and otherwise derives one from
 * install state and which files exist on disk; remove forgets a package and clean drops the
 * instance so the next getIns starts empty.
 */
package com.valvalio.ech.woxin.task;

import com.valvalio.ech.woxin.MainApplication;
import com.valvalio.ech.woxin.constants.Constant;
import com.valvalio.ech.woxin.http.HttpRequestClient;
import com.valvalio.ech.woxin.utils.FileUtil;
import com.valvalio.ech.woxin.utils.MyLog;
import com.valvalio.ech.woxin.utils.ResourceUtil;
import com.loopj.android.http.RangeFileAsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;

/** 
     * 下载文件
*/  
public final class AsyncPlugTask {  
      
    /**
     * Values stored in pauseStatus and returned by getStatus; INSTALL is -1 while the others run
     * from 0 to 5, so callers must compare against the constants rather than assume an ordered
     * range.
     */
    public static final int STATUS_PAUSE = 0;//插件下载文件为空闲和暂停状态 
    public static final int STATUS_CONNECTING = 1;//连接中 
    public static final int STATUS_NEED_DOWNLOAD = 2;//可下载文件 
    public static final int STATUS_DOWNLOADING = 3;//下载中 
    public static final int STATUS_OPEN = 4;//打开插件 
    public static final int STATUS_INSTALL = -1;//需要安装插件 
    public static final int STATUS_UPDATE = 5;//需要升级插件 
    
    private static final String TAG = "AsyncPlugTask";  
    
    /**
     * Keyed by package name; like the other maps it is created lazily on first write, so every
     * reader checks it for null first.
     */
    private Map<String, RequestHandle> requestHandlers;  
    /**
     * Last computed percent per package, which is -1 when the server reported no total size.
     */
    private Map<String, Integer> progress;  
    /**
     * Last status recorded per package; while an entry exists it overrides the on-disk derivation
     * in getStatus.
     */
    private Map<String, Integer> pauseStatus;  
    
    /**
     * Created on first registration; callbacks run in list order on whatever thread calls
     * notifyStateChanged.
     */
    private List<OnStateChangeListener> stateListeners;  
      
    // 单例 
    private static AsyncPlugTask asyncTask;  
  
    private AsyncPlugTask() {
    }  
  
    /**
     * Synchronized so that concurrent first calls receive the same instance rather than two
     * separate ones.
     */
    public static synchronized AsyncPlugTask getIns() {  
        if (asyncTask == null)  
            asyncTask = new AsyncPlugTask();  
          
        return asyncTask;  
    }  
  
    /* 
     * 状态监听器register 
     */  
    public void registerStateListener(OnStateChangeListener listener) {  
        if (stateListeners == null)  
            stateListeners = new ArrayList<OnStateChangeListener>();  
        // Duplicate registrations are ignored, so a listener is called only once per change.
        if (stateListeners.contains(listener))  
            return;  
        stateListeners.add(listener);  
    }  
      
    /* 
     * 状态监听器unregister 
     */  
    public void unRegisterStateListener(OnStateChangeListener listener) {  
        if (stateListeners == null)  
            return;  
        stateListeners.remove(listener);  
    }  

    /* 
     * 下载进度监听器 接口 
     */  
    public interface OnStateChangeListener {  
        void onStateChanged(String packName);  
    }  
      
    /**
     * 开始下载
     * @param url
     * @param pkgName
     */
    public void startDownload(String url, String pkgName) {
        if (requestHandlers == null) 
            requestHandlers = new HashMap<String, RequestHandle>();
        
        MyLog.d(TAG, ">>----------------------startDownload url:" + url + "   pkg:" + pkgName);
        // The temp file is created without forcing, so a partial file from an earlier attempt is
        // kept for the range handler rather than emptied.
        RequestHandle handle = HttpRequestClient.get(MainApplication.getIns(),
                        url, null, new PlugAsyncHandler(
                                createApkFile(Constant.DOWNLAOD_FILE_TEMP_PATH,
                                        obtainPackFileName(pkgName), false), pkgName));
        // A second download for the same package replaces the old handle here, so cancel and
        // isCancel afterwards see only the newest request.
        requestHandlers.put(pkgName, handle);  
        // The status is recorded before listeners are told, so a listener that calls getStatus
        // already sees CONNECTING.
        updateStatus(pkgName, STATUS_CONNECTING);
        notifyStateChanged(pkgName);
    }  
      
    /**
     * 取消下载
     * @param pkgName
     */
    public void cancel(String pkgName) {  
        if (pkgName == null)  
            return;  
        if (requestHandlers == null)  
            return;  
        RequestHandle handle = requestHandlers.get(pkgName);  
        if (handle == null)  
            return;      
        // No status is written here; the PAUSE state comes from the handler's cancel callback.
        handle.cancel(true);  
    }  
    
    /**
     * Returns true when no handle is known, so onProgress drops updates for packages never started
     * or already removed.
     */
    public boolean isCancel(String pkgName) {
        if(requestHandlers != null) {
            RequestHandle handle = requestHandlers.get(pkgName);  
            if (handle != null)  
                return handle.isCancelled();  
        }
        
        return true;
    }
  
    /** 
     * 获取状态 
     * @return 
     */  
    public int getStatus(String pkgName) {  
        // A recorded status wins, so a package left in PAUSE after a failure keeps reporting PAUSE
        // until remove clears the entry.
        if (pauseStatus != null && pauseStatus.containsKey(pkgName)) 
            return pauseStatus.get(pkgName);  
        
        //判断文件是否存在
        if(!ResourceUtil.isApkInstalled(pkgName)) {
            if(!hasTargetFile(pkgName)) {
                if(!hasTempFile(pkgName)) 
                    return STATUS_NEED_DOWNLOAD;
                else 
                    return STATUS_PAUSE;
            } else {
                return STATUS_INSTALL;
            }
        } else {
            return STATUS_OPEN;
        }
    }  
  
    /** 
     * 获取进度 
     * @return 
     */  
    public int getProgess(String pkgName) {  
        // Returns 0 for a null name, before any progress exists, or for a package with no entry.
        if (pkgName == null || progress == null)  
            return 0;  
        Integer percent = progress.get(pkgName);  
        return percent == null ? 0 : percent;  
    }  
      
    /** 
     * 更新进度 
     * @param percent 
     */  
    private void updateProgess(int percent, String pkgName) {  
        if (progress == null)  
            progress = new HashMap<String, Integer>();  
        if (pkgName != null)  
            progress.put(pkgName, percent);  
    }  
      
    /** 
     * 更新状态 
     * @param status 
     */  
    private void updateStatus(String pkgName, int status) {  
        if (pauseStatus == null)  
            pauseStatus = new HashMap<String, Integer>();  
        pauseStatus.put(pkgName, status);   
    }  
      
    private void notifyStateChanged(String pkgName) {  
        if (stateListeners != null) {  
            for (OnStateChangeListener l : stateListeners)     
                l.onStateChanged(pkgName);//回调方法  
        }  
    }  
  
    /**
     * Each instance reports for one package name; the single-argument constructor leaves
     * packageName null, so its status and progress entries go under a null key.
     */
    class PlugAsyncHandler extends RangeFileAsyncHttpResponseHandler {  
      
        private String packageName;
          
        public PlugAsyncHandler(File file) {  
            super(file);  
        }  
      
        public PlugAsyncHandler(File file, String pkgName) {  
            super(file);  
            this.packageName = pkgName;  
        }  
          
        @Override  
        public void onFailure(int statusCode, Header[] headers, Throwable throwable, File file) {  
            // The temp file is left in place on failure, so the next startDownload for this
            // package reuses it.
            cancel(packageName);  
            updateStatus(packageName, STATUS_PAUSE);//下载失败，更新状态-暂停  
            notifyStateChanged(packageName);  
        }  
  
        @Override  
        public void onSuccess(int statusCode, Header[] headers, File file) {  
            // Forcing creation deletes any stale target file and leaves an empty one, which the
            // following copy fills; the temp file is deleted only after the copy so hasTempFile
            // then turns false.
            createApkFile(Constant.DOWNLAOD_FILE_TARGET_PATH, obtainPackFileName(packageName), true);
            
            FileUtil.copyFile(getTempPath(packageName), getTargetPath(packageName));
            FileUtil.deleteFile(getTempPath(packageName));
            
            updateStatus(packageName, STATUS_INSTALL);//下载成功，更新状态  
            notifyStateChanged(packageName);
        }  
  
        @Override  
        public void onProgress(long bytesWritten, long totalSize) {  
        	// Skipping callbacks after cancellation keeps a late progress event from overwriting
        	// PAUSE with DOWNLOADING.
        	if(isCancel(packageName))
        		return;
            super.onProgress(bytesWritten, totalSize);  
            // For example 512 of 2048 bytes gives 0.25 * 100 = 25; a totalSize of 0 or less gives
            // -1.
            int progressPercent = (int) (totalSize > 0 ?((bytesWritten * 1.0 / totalSize) * 100) : -1);  
            updateProgess(progressPercent, packageName);  
            updateStatus(packageName, STATUS_DOWNLOADING);  
            notifyStateChanged(packageName);
        }  
  
        @Override  
        public void onCancel() {  
            super.onCancel();  
            updateStatus(packageName, STATUS_PAUSE);//取消连接，更新状态-暂停  
            notifyStateChanged(packageName);  
        }  
  
    }  
      
    public boolean hasTempFile(String pkgName) {
        return FileUtil.isFileExist(getTempPath(pkgName));
    }
    
    public boolean hasTargetFile(String pkgName) {
        return FileUtil.isFileExist(getTargetPath(pkgName));
    }
  
    public String getTargetPath(String pkgName) {  
        return Constant.DOWNLAOD_FILE_TARGET_PATH + File.separator + obtainPackFileName(pkgName);
    }  
    
    public String getTempPath(String pkgName) {
        return Constant.DOWNLAOD_FILE_TEMP_PATH + File.separator + obtainPackFileName(pkgName);
    }
    
    private String obtainPackFileName(String pkgName) {
        if(pkgName == null)
            return null;
        return pkgName + ".apk";
    }
      
    /**
     * Creates missing parent directories; a failure in createNewFile is only logged and the File
     * is still returned. With forceCreat an existing file is replaced by an empty one.
     */
    private File createApkFile(String dirPath, String fileName, boolean forceCreat) {
        File dir = new File(dirPath);  
        if (!dir.exists())  
            dir.mkdirs();  
        File file = new File(dir, fileName);  
        try {  
            if (!file.exists())  
            	file.createNewFile();  
            else if(forceCreat) {
            	file.delete();
            	file.createNewFile();  
            }
        } catch (Exception e) {  
        	MyLog.e(TAG, ">>>>>>>>>createApkFile  create temp plugfile failed");
        } 
     
        return file;
    }
      
    /**
     * The request handle is dropped without being cancelled; afterwards getStatus falls back to
     * the disk-based derivation for this package.
     */
    public void remove(String pkgName) {  
        if (requestHandlers != null)  
        	requestHandlers.remove(pkgName);  
        if (progress != null)  
            progress.remove(pkgName);  
        if (pauseStatus != null)  
            pauseStatus.remove(pkgName);  
        notifyStateChanged(pkgName);  
    }  
      
    /**
     * Drops the shared instance along with its maps and registered listeners; the next getIns
     * builds a fresh one.
     */
    public static void clean() {  
        asyncTask = null;  
    }  
}
