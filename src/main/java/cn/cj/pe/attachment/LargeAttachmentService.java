/*
 * Runs a singleton that sends batches of large-attachment transfers to cloud storage and tracks
 * network availability. Creating the instance starts a dispatcher thread and registers a
 * connectivity receiver. The dispatcher polls timestampQueue. For each flag it reads the
 * upload-or-download choice from isUploadTaskMap and starts a LargeAttcnmentTaskThread, which
 * snapshots that flag's batch from largeTaskQueueMap and passes the attachments to CloudManager
 * one at a time, with itself as the callback. The static isCloseUploadThread stops the dispatcher
 * loop.
 */
package cn.cj.pe.attachment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.AppInfo;
import cn.cj.pe.mail.store.StorageManager;

import ralrivia.cloud.CloudManager;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DevConfig;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;
import ralrivia.utils.ThreadUtil;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

public class LargeAttachmentService {

    private static final String TAG = "LargeAttachmentService";
    /**
     * Cleared when the dispatcher starts and set by onDestroyLargeAttcnmentThread; the dispatcher
     * checks it on each pass, so it stops within about one sleep interval.
     */
    public static boolean isCloseUploadThread;

    /**
     * Batches of attachments keyed by flag.
     */
    @NonNull
    private ConcurrentHashMap<Object, LinkedBlockingQueue<LargeAttachment>> largeTaskQueueMap = new ConcurrentHashMap<>();
    /**
     * Per flag, whether the batch is an upload; the dispatcher unboxes this value when it starts a
     * thread.
     */
    @NonNull
    private ConcurrentHashMap<Object, Boolean> isUploadTaskMap = new ConcurrentHashMap<>();
    /**
     * Attachments that cancelDownload has marked for cancellation with the value true.
     */
    @NonNull
    private ConcurrentHashMap<LargeAttachment, Boolean> downloadTaskMap = new ConcurrentHashMap<>();
    /**
     * Flags waiting for a task thread, taken in insertion order.
     */
    @NonNull
    private LinkedBlockingQueue<Object> timestampQueue = new LinkedBlockingQueue<>();
    private ConnectivityManager connectivityManager;
    private NetworkInfo info;
    private static boolean isNetAvailable;
    private static LargeAttachmentService service;


    private LargeAttachmentService() {
        LargeAttcnmentThread();
    }

    /**
     * Creates the single instance lazily with double-checked locking, so the first call also
     * starts the dispatcher thread and registers the receiver.
     */
    public static LargeAttachmentService getInstance() {
        if (service == null) {
            synchronized (LargeAttachmentService.class) {
                if (service == null) {
                    service = new LargeAttachmentService();
                }
            }
        }
        return service;
    }

    /**
     * Resets the stop flag before starting the dispatcher so that its loop's first check passes.
     */
    private void LargeAttcnmentThread() {
        isCloseUploadThread = false;
        LargeAttcnmentThread largeAttcnmentThread = new LargeAttcnmentThread();
        largeAttcnmentThread.setName("T_LargeAttcnmentThread");
        largeAttcnmentThread.start();
        // 注册用于监听网络变化的广播
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        AppInfo.getApp().registerReceiver(mReceiver, intentFilter);
    }

    /**
     * Unregistering a receiver that is not registered throws IllegalArgumentException, which is
     * logged here.
     */
    public void onDestroyLargeAttcnmentThread() {
        try {
            if (mReceiver != null) {
                AppInfo.getApp().unregisterReceiver(mReceiver);
            }
            isCloseUploadThread = true;
        } catch (IllegalArgumentException e) {
            LogUtil.d("yq", "IllegalArgumentException.." + e);
        }
    }

    public void uploadLargeAttachment(@NonNull Object uid, Object flag, LargeAttachment... attachments) {
        LogicLog.i("FHeCaiyun", "不正常 uploadLargeAttachment");
    }

    /**
     * Marks every tracked attachment whose uid, attId, name and URL concatenate to the same string
     * as the given task's, then marks the task itself, so a match is found even when the caller
     * holds a different object. Removing and re-adding during iteration is allowed because
     * ConcurrentHashMap iterators do not throw ConcurrentModificationException.
     */
    public void cancelDownload(@NonNull LargeAttachment task) {
        for (Map.Entry<LargeAttachment, Boolean> entry : downloadTaskMap.entrySet()) {
            LargeAttachment attachment = entry.getKey();
            if ((attachment.getUid() + attachment.getAttId() + attachment.getAttName() + attachment.getAttUrl()).equals(task.getUid() + task.getAttId() + task.getAttName() + task.getAttUrl())) {
                downloadTaskMap.remove(attachment);
                downloadTaskMap.put(attachment, true);
            }
        }
        downloadTaskMap.put(task, true);
    }

    /**
     * Processes one flag's batch serially on its own thread.
     */
    class LargeAttcnmentTaskThread extends Thread {

        private boolean isUpload;
        @NonNull
        private LinkedBlockingQueue<LargeAttachment> loadAttachmentQueue = new LinkedBlockingQueue<LargeAttachment>();
        @NonNull
        private ConcurrentHashMap<String, LargeAttachment> successTaskMap = new ConcurrentHashMap<String, LargeAttachment>();
        /**
         * Batch count, fixed when the thread is built.
         */
        private int queueSize;
        private long progressSize;
        /**
         * Sum of AndroidUtil.formatsSize over each attachment's size text, using "1" when the size
         * is missing; computed only for uploads.
         */
        private long allProgressSize;
        private long size;
        private LargeAttachment task;
        private Object flag;
        @NonNull
        private Object uploadLock = new Object();
        @NonNull
        private String remotePath = "";
        private String userSysid;

        public LargeAttcnmentTaskThread(Object flag, boolean isUpload) {
            this.flag = flag;
            this.isUpload = isUpload;
            // Copies the flag's queue, so this thread works on the batch as it was at creation and
            // later additions to the map do not reach it.
            LinkedBlockingQueue<LargeAttachment> queue = largeTaskQueueMap.get(flag);
            if (queue != null) {
                loadAttachmentQueue.addAll(queue);
            }
            queueSize = loadAttachmentQueue.size();
            progressSize = 0;
            if (isUpload) {
                for (LargeAttachment attachment : loadAttachmentQueue) {
                    String attSize = "1";
                    if (!TextUtils.isEmpty(attachment.getAttSize())) {
                        attSize = attachment.getAttSize();
                    }
                    allProgressSize += AndroidUtil.formatsSize(attSize);
                }
                TextUtils.isEmpty(userSysid);
            }
        }

        @Override
        public synchronized void start() {
            super.start();
        }

        @Override
        public void run() {
            remotePath = userSysid + "00019700101000000001";
            if (DevConfig.DEVELOP) {
                LogUtil.i("jinhui", remotePath);
            }
            while (true) {
                try {
                    // The loop ends once the snapshot is empty; checking before take() means
                    // take() never blocks here, since only this thread removes items.
                    if (loadAttachmentQueue != null && loadAttachmentQueue.isEmpty()) {
                        break;
                    }
                    // Each attachment is started and then the thread waits on uploadLock, so at
                    // most one transfer per batch is in progress; exceptions are printed and the
                    // loop continues.
                    synchronized (uploadLock) {
                        task = loadAttachmentQueue.take();
                        if (task != null) {
                            if (isUpload) {
                                CloudManager.getInstance().uploadFile(task.getLocalPath(), remotePath, this);
                            } else {
                                // Downloads go to the attachment directory for the task's uuid.
                                String absolutePath = StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(task.getUuid()).getAbsolutePath();
                                CloudManager.getInstance().downloadFile(task.getAttUrl(), task.getAttName(), absolutePath, this);
                            }
                        }
                        uploadLock.wait();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Updates isNetAvailable on each connectivity broadcast; having no active network counts as
     * unavailable.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
            if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
                connectivityManager = (ConnectivityManager) AppInfo.getApp().getSystemService(Context.CONNECTIVITY_SERVICE);
                info = connectivityManager.getActiveNetworkInfo();
                if (info != null && info.isAvailable()) {
                    isNetAvailable = true;
                } else {
                    isNetAvailable = false;
                }
            }
        }
    };

    /**
     * Dispatcher: it sleeps one second while there is no work and half a second after starting
     * each task thread, so it launches at most two flags per second.
     */
    private class LargeAttcnmentThread extends Thread {
        @Override
        public void run() {
            while (!isCloseUploadThread) {
                try {
                    if (timestampQueue.isEmpty()) {
                        Thread.sleep(1000);
                    } else {
                        Object flag = timestampQueue.take();
                        boolean isUpload = isUploadTaskMap.get(flag);
                        LargeAttcnmentTaskThread thread = new LargeAttcnmentTaskThread(flag, isUpload);
                        ThreadUtil.setThreadName(thread, "LargeAttcnmentTaskThread_" + flag);
                        thread.start();
                        Thread.sleep(500);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
