/*
 * Keeps one shared instance that tracks attachment downloads and queues attachment uploads to a
 * cloud disk. A download is handed to MessagingController.loadAttachment together with a listener
 * built for that task. The listener updates the task's status and progress, posts status-bar
 * notifications, and passes each callback on to the task's own two listeners. When a download
 * finishes, fails or is cancelled, the task is copied from the running map into the completed map.
 * Uploads go into a blocking queue that one background thread, started by the constructor, drains
 * in order. Cloud uploads run one at a time through an AsyncTask that wakes the thread through
 * uploadLock, and local uploads are handed straight to CloudManager.
 */
package cn.cj.pe.attachment;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.R;
import cn.cj.pe.attachment.AttachmentDownloadTask.AttachmentTaskStatus;
import cn.cj.pe.attachment.CommonAuthHttp.AttachmentInfoHolder;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.event.AttachmentChangeEvent;
import cn.cj.pe.fragment.IRefreshMessageListFragmentListener;
import cn.cj.pe.mail.Body;
import cn.cj.pe.mail.Folder;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.Part;
import cn.cj.pe.mail.store.ImapStore.ImapFolder;
import cn.cj.pe.mail.store.LocalStore.LocalAttachmentBody;
import cn.cj.pe.mail.store.LocalStore.LocalAttachmentBodyPart;
import cn.cj.pe.mail.store.Pop3Store;
import cn.cj.pe.mail.store.StorageManager;

import com.melteza.notfication.NotificationCenter;
import com.melteza.protect.PasswordManager;
import com.melteza.utils.NetworkUtil;

import ralrivia.cloud.CloudManager;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.DevConfig;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.utils.LogUtil;
import ralrivia.utils.LogicLog;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import org.apache.commons.io.IOUtils;

public class AttachmentService {

    public static final String ACTION_RETRY_DOWNLOAD_ATTACHMENT = "cn.cj.pe.retry.download.attachment";

    // 保存正在下载的任务
    @NonNull
    private Map<String, AttachmentDownloadTask> mRunningDownloadAttachmentTaskMap = new ConcurrentHashMap<>();
    // 保存已经完成下载的任务
    @NonNull
    private Map<String, AttachmentDownloadTask> mCompleteDownloadAttachmentTaskMap = new ConcurrentHashMap<>();

    // 保存正在上传彩云的任务
    @NonNull
    private Map<String, AttachmentUploadTask> mUploadAttachmentTaskMap = new ConcurrentHashMap<>();
    // 管理上传任务队列
    @NonNull
    private BlockingQueue<AttachmentUploadTask> mUploadAttachmentQueue = new LinkedBlockingQueue<AttachmentUploadTask>();
    // 是否关闭上传线程
    private boolean isCloseUploadThread = false;
    // 上传任务锁
    @NonNull
    private byte[] uploadLock = new byte[0];

    /**
     * The only consumer of mUploadAttachmentQueue. Any exception thrown while handling a task is
     * logged by the outer catch, and the loop goes on to the next task, so one bad task does not
     * stop the thread.
     */
    private Thread uploadAttcnmentThread = new Thread() {
        public void run() {
            while (!isCloseUploadThread) {
                try {
                    // take() blocks while the queue is empty. An InterruptedException is caught by
                    // the outer catch, and the loop then blocks again.
                    AttachmentUploadTask task = mUploadAttachmentQueue.take();
                    if (task != null) {
                        if (task.isCloudUpload()) {
                            // The lock is held from execute() until wait(), and wait() releases
                            // it. onPostExecute has to acquire the same lock before it can call
                            // notify, so it cannot notify before this thread is waiting. This also
                            // keeps cloud uploads strictly one at a time: the next task is not
                            // taken until the previous AsyncTask has reported.
                            synchronized (uploadLock) {
                                LogicLog.i("FHeCaiyun", "UploadAttachAsyncTask execute()....");
                                new UploadAttachAsyncTask(task.getmAccount(),
                                        task.getPassWord(), task.getMessageId(), task.getAttachmentName(),
                                        task.getAttachmentSize(), task.getKey(), task.isSimLogin()).execute();
                                uploadLock.wait();
                            }
                        } else {
                            // Default path: if the copy below is skipped or fails, the original
                            // local file is uploaded.
                            String filePath = task.getLocalFilePath();

                            // 先把本地文件复制到/139LannoVo/download目录
                            File downloadDir = new File(Environment.getExternalStorageDirectory().getPath() + "/139PeSdk/download/");
                            // Target is the download folder plus the task's file name. If the name
                            // contains ".." segments, it can resolve outside that folder.
                            File file = new File(Environment.getExternalStorageDirectory().getPath() + "/139PeSdk/download/" + task.getFileName());

                            // A target that canonicalises outside the download folder is never
                            // written to, and the original path is uploaded instead.
                            if (!isInsideDirectory(downloadDir, file)) {
                                filePath = task.getLocalFilePath();
                            } else if (!file.getAbsoluteFile().equals(new File(task.getLocalFilePath()).getAbsoluteFile())) {
                                // The source and target are different files, so the source is
                                // copied into the folder. On any failure the partial copy is
                                // deleted, and filePath keeps the original path.
                                file.getParentFile().mkdirs();
                                InputStream in = null;
                                OutputStream out = null;
                                try {
                                    in = new FileInputStream(task.getLocalFilePath());
                                    out = new FileOutputStream(file);
                                    IOUtils.copy(in, out);
                                    filePath = file.getAbsolutePath();
                                } catch (Exception e) {
                                    file.delete();
                                } finally {
                                    IOUtils.closeQuietly(in);
                                    IOUtils.closeQuietly(out);
                                }
                            } else {
                                // The source already is the target, so it is uploaded in place
                                // without copying.
                                filePath = file.getAbsolutePath();
                            }

                            LogicLog.i("FHeCaiyun", "new UploadMcloudTransListener(task)....");
                            // The key is removed as soon as uploadFile returns. After that,
                            // uploadAttachment accepts the same key again.
                            CloudManager.getInstance().uploadFile(filePath, "",null);
                            mUploadAttachmentTaskMap.remove(task.getKey());
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogicLog.i("FHeCaiyun", "AttachmentService uploadAttcnmentThread 抛异常....", e);
                }
            }
        }
    };

    private static AttachmentService service;


    /**
     * Static and shared by all callers. After each finished download its updateList is called,
     * unless it is null.
     */
    public static IRefreshMessageListFragmentListener reFragment;
    public static void setReFragment(IRefreshMessageListFragmentListener fragmentListener){
        reFragment = fragmentListener;
    }

    /**
     * The first call creates the instance, which also starts the upload thread. Later calls return
     * the same object.
     */
    public static AttachmentService getInstance() {
        if(service == null) {
            synchronized (AttachmentService.class) {
                if(service == null) {
                    service = new AttachmentService();
                }
            }
        }
        return service;
    }

    /**
     * Starting the thread here means it runs once per instance. A Thread object cannot be started
     * twice.
     */
    private AttachmentService() {
        startAttachmentThread();
    }

    private void startAttachmentThread() {
        uploadAttcnmentThread.setName("AttachmentService_uploadAttcnmentThread");
        uploadAttcnmentThread.start();
        LogicLog.i("FHeCaiyun", "AttachmentService>>>startAttachmentThread()启动服务");
    }

    //上传附件到彩云
    public void uploadAttachment(@NonNull AttachmentUploadTask task) {
        // Duplicates are dropped by key while an entry is still in the map. The entry stays until
        // onPostExecute or the local-upload branch removes it. offer() on this unbounded
        // LinkedBlockingQueue does not refuse the task for lack of capacity.
        if (mUploadAttachmentTaskMap.containsKey(task.getKey())) {
            LogUtil.i("Attachment", "任务已经存在:" + task.getKey());
        } else {
            LogUtil.i("Attachment", "任务插入队列:" + task.getKey());
            mUploadAttachmentTaskMap.put(task.getKey(), task);
            mUploadAttachmentQueue.offer(task);
        }

    }

    /**
     * Same as the two-argument form, with status-bar notifications always on.
     */
    public boolean downLoadAttachment(@NonNull AttachmentDownloadTask task) {
        task.setNotify(true);
        return downLoadAttachment(task, true);
    }

    /**
     * 提交附件下载任务
     *
     * @param task          附件任务
     * @param notifyOnStart 是否状态栏提醒
     * @return 是否可以下载
     */
    public boolean downLoadAttachment(@NonNull AttachmentDownloadTask task, boolean notifyOnStart) {
        // setNotify is applied to the passed task even when the key is already running. In that
        // case the new task object is not stored, and the running one is left unchanged.
        try {
            task.setNotify(notifyOnStart);
            String key = task.getKey();
            // A duplicate request still returns true, so callers cannot tell "already running"
            // apart from "newly queued".
            if (mRunningDownloadAttachmentTaskMap.containsKey(key)) {
                LogUtil.i("Attachment", "已经有该附件的下载任务了 key:" + key);
            } else {
                // 没有网络
                if (!NetworkUtil.isNetworkConnected(AppInfo.getApp())) {
                    LogUtil.i("Attachment", "没有网络，下载取消");
                    task.setStatus(AttachmentTaskStatus.Cancle);
                    return false;
                }

                task.setStatus(AttachmentTaskStatus.Waitting);
                task.getMessage().getSize();
                AttachmentUtils.calculateMessageAttachmentsSize(task.getMessage());
                task.getAccount().getEmail();
                task.getMessage().getUid();
                LogUtil.i("Attachment", "将附件下载任务放入队列中 key:" + key);
                // The task must be in the running map before loadAttachment is called.
                // completeTask only copies tasks it finds there, so a callback that arrived before
                // the put would leave nothing in the completed map.
                mRunningDownloadAttachmentTaskMap.put(key, task);
                MessagingController.getInstance(AppInfo.getApp())
                        .loadAttachment(task.getAccount(), task.getMessage(), task.getPart(), task.getTag(), task.getAttachmentSize(), getMessagingListener(task));
            }
            // Any exception during submission returns false. The task may already be in the
            // running map at that point if loadAttachment itself threw.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Builds one listener per task. The listener closes over the task and keeps its own
     * notification timer, so progress throttling is per download.
     */
    @NonNull
    private MessagingListener getMessagingListener(@NonNull final AttachmentDownloadTask task) {
        return new MessagingListener() {
            // Time of the last progress notification. Starting at 0 means the first progress
            // callback always notifies.
            long endProgressTime = 0;
            @Override
            public void loadAttachmentProgress(@NonNull Account account, Message message, @NonNull Part part, long progress, long maxProgress, final int progressPercent) {
                // Worked example: maxProgress 1,000,000 encoded bytes becomes 730,770, and
                // progress 365,385 then gives 50%. A maxProgress of 0 is raised to 1 to avoid
                // dividing by zero. If progress overshoots the scaled size, the result is clamped
                // to 99 rather than rising above it.
                long currTime = System.currentTimeMillis();
                // 注意：因为是base64需要将大小x0.73077才是真实大小
                maxProgress = Math.max(1, (long) (maxProgress * 0.73077f));
                // 最大只有99%，防止误差导致100%
                int newProgressPercentage = Math.max(0, Math.min(99, (int) (100 * progress / maxProgress)));
                LogUtil.i("Attachment", "newProgressPercentage:" + newProgressPercentage);
                // The task's size is the scaled estimate, not the raw value reported by the
                // controller.
                task.setSize(maxProgress);
                task.setProgress(progress);
                // 状态栏下载状态提醒
                if (task.isNotify()) {
                    // Notifications are sent at most once every 1000 ms, while the listener
                    // forwarding below runs on every callback.
                    if(currTime - endProgressTime >= 1000) {
                        // Casts part to LocalAttachmentBodyPart, so any other Part type throws
                        // ClassCastException here.
                        NotificationCenter.getInstance().notifyDownloadAtt(account.getEmail(), String.valueOf(((LocalAttachmentBodyPart) part).getAttachmentId()), task.getAttachmentName(), maxProgress, progress);
                        endProgressTime = currTime;
                    }
                }
                if (task.getMessagingListener() != null) {
                    // Forwards the recomputed, clamped percentage instead of the progressPercent
                    // argument.
                    task.getMessagingListener().loadAttachmentProgress(account, message, part, progress, maxProgress, newProgressPercentage);
                }
                if (task.getHasRunnableMessagingListener() != null) {
                    task.getHasRunnableMessagingListener().loadAttachmentProgress(account, message, part, progress, maxProgress, newProgressPercentage);
                }
            }

            @Override
            public void loadAttachmentStarted(@NonNull Account account, Message message, @NonNull Part part, Object tag, boolean requiresDownload) {
                LogUtil.i("Attachment", "附件下载开始");
                // Opens the notification at 0 of 100 before any real size is known.
                if (task.isNotify()) {
                    // 状态栏下载状态提醒
                    NotificationCenter.getInstance().notifyDownloadAtt(account.getEmail(), String.valueOf(((LocalAttachmentBodyPart) part).getAttachmentId()), task.getAttachmentName(), 100, 0);
                }
                if (task.getMessagingListener() != null) {
                    task.getMessagingListener().loadAttachmentStarted(account, message, part, tag, requiresDownload);
                }
                if (task.getHasRunnableMessagingListener() != null) {
                    task.getHasRunnableMessagingListener().loadAttachmentStarted(account, message, part, tag, requiresDownload);
                }
            }

            @Override
            public void loadAttachmentFinished(@NonNull Account account, Message message, @NonNull Part part, Object tag) {
                LogUtil.i("Attachment", "附件下载结束");
                // completeTask must run before the remove, because it copies the task out of the
                // running map and finds nothing once the entry is gone.
                completeTask(task.getKey());
                mRunningDownloadAttachmentTaskMap.remove(task.getKey());
                task.setStatus(AttachmentTaskStatus.Complete);
                if (task.getMessagingListener() != null) {
                    task.getMessagingListener().loadAttachmentFinished(account, message, part, tag);
                }
                if (task.getHasRunnableMessagingListener() != null) {
                    task.getHasRunnableMessagingListener().loadAttachmentFinished(account, message, part, tag);
                }
                if (task.isNotify()) {
                    PendingIntent pendingIntent = null;
                    LocalAttachmentBodyPart lpart = (LocalAttachmentBodyPart) part;
                    Intent intent = getOpenFileIntent(account, lpart, task.getAttachmentName(), task.getAttachementContentType());
                    // Using the current time, cast to int, as the request code gives each
                    // notification its own PendingIntent rather than one matching an earlier
                    // request.
                    if (intent != null) {
                        pendingIntent = PendingIntent.getActivity(AppInfo.getApp(),
                                (int)System.currentTimeMillis(), intent, Intent.FLAG_ACTIVITY_NEW_TASK);
                    }

                    if (pendingIntent != null) {
                        NotificationCenter.getInstance().notifyDownloadAttSuccess(account.getEmail(), String.valueOf(lpart.getAttachmentId()), task.getAttachmentName(), pendingIntent);
                    } else {
                        final String attachmentName = task.getAttachmentName();
                        NotificationCenter.getInstance().notifyDownloadAttSuccess(account.getEmail(), String.valueOf(lpart.getAttachmentId()), attachmentName, new NotificationCenter.NotificationRunnable() {
                            @Override
                            public void run() {
                                AttachmentUtils.showDialog(task.getAttachementContentType(), attachmentName);
                            }
                        });
                    }
                }
                // Refreshes the registered list after every finished download, whether or not
                // notifications are on.
                if (reFragment != null) {
                    reFragment.updateList();
                }
            }

            // Records the remote folder so the stop methods can close it later. A task already
            // marked Cancle is not moved to Downloading, and false is returned.
            @Override
            public boolean onLoadAttachmentGetRemoteFolderComplete(Folder remoteFolder) {
                LogUtil.i("Attachment", "拿到附件的远程目录");
                if (task.getStatus() != AttachmentTaskStatus.Cancle) {
                    task.setStatus(AttachmentTaskStatus.Downloading);
                    task.setRemoteFolder(remoteFolder);
                    return true;
                }
                return false;
            }

            // This listener can be called for a task that stopLoadAttachment,
            // stopAllLoadAttachment or the no-network path has already marked Cancle.
            @Override
            public void loadAttachmentFailed(@NonNull Account account, Message message, @NonNull Part part,
                                             Object tag, String reason) {
                LogUtil.i("Attachment", "附件下载失败");
                if (task.getStatus() == AttachmentTaskStatus.Cancle) {
                    // Cancelled tasks get a cancel notification that is cleared after 3000 ms.
                    // Every other failure sets Fail and shows a failure notification.
                    if(task.isNotify()) {
                        // 状态栏下载状态提醒
                        int notifyId = NotificationCenter.getInstance().notifyDownloadAttCancel(account.getEmail(), String.valueOf(((LocalAttachmentBodyPart) part).getAttachmentId()), task.getAttachmentName());
                        NotificationCenter.getInstance().setAutoCancel(notifyId, 3000);
                    }
                } else {
                    task.setStatus(AttachmentTaskStatus.Fail);
                    if (task.isNotify()) {
                        // 状态栏下载状态提醒
                        NotificationCenter.getInstance().notifyDownloadAttFail(account.getEmail(), String.valueOf(((LocalAttachmentBodyPart) part).getAttachmentId()), task.getAttachmentName(), null);
                    }
                }
                // For a task a stop method already removed, this copy finds no running entry. The
                // completed map keeps the copy the stop method made.
                completeTask(task.getKey());
                mRunningDownloadAttachmentTaskMap.remove(task.getKey());
                if (task.getMessagingListener() != null) {
                    task.getMessagingListener().loadAttachmentFailed(account, message, part, tag, reason);
                }
                if (task.getHasRunnableMessagingListener() != null) {
                    task.getHasRunnableMessagingListener().loadAttachmentFailed(account, message, part, tag, reason);
                }
            }
        };
    }

    /**
     * 停止下载操作
     *
     * @param accountUuid
     * @param uid
     */
    public void stopLoadAttachment(String accountUuid, long uid) {
        // The key is the account UUID followed by the uid, for example "abc" and 12 give "abc12".
        // The status is set to Cancle before the remote folder is closed, so later callbacks see
        // the cancellation. Any exception is swallowed.
        try {
            String key = accountUuid + uid;
            AttachmentDownloadTask task = mRunningDownloadAttachmentTaskMap.get(key);
            if (task != null) {
                task.setStatus(AttachmentTaskStatus.Cancle);
                completeTask(key);
                mRunningDownloadAttachmentTaskMap.remove(key);
                if (task.getRemoteFolder() != null) {
                    stopLoadAttachment(task, task.getRemoteFolder());
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * How the download stops depends on the folder type. An ImapFolder has its download closed,
     * and a Pop3Folder is closed outright. Any other folder type is left open.
     */
    private void stopLoadAttachment(AttachmentDownloadTask task, Folder remoteFolder) {
        if (remoteFolder != null) {
            if (remoteFolder instanceof ImapFolder) {
                ((ImapFolder) remoteFolder).closeDownload();
            } else if (remoteFolder instanceof Pop3Store.Pop3Folder) {
                remoteFolder.close();
            }
        }
    }

    /**
     * 停止下载操作
     */
    public void stopAllLoadAttachment() {
        // iter.remove() removes the entry from the ConcurrentHashMap itself. The iteration is
        // weakly consistent, so a task added during the loop may or may not be cancelled.
        try {
            Iterator<Entry<String, AttachmentDownloadTask>> iter = mRunningDownloadAttachmentTaskMap.entrySet().iterator();
            while (iter.hasNext()) {
                Entry<String, AttachmentDownloadTask> entry = iter.next();
                AttachmentDownloadTask task = entry.getValue();
                task.setStatus(AttachmentTaskStatus.Cancle);
                completeTask(entry.getKey());
                iter.remove();
                Folder remoteFolder = task.getRemoteFolder();
                if (remoteFolder != null) {
                    stopLoadAttachment(task, remoteFolder);
                }
            }

        } catch (Exception e) {
        }
    }

    /**
     * Does nothing if the key is not running. No method in this class removes entries from the
     * completed map, so a key keeps its latest completed task even after it is downloaded again.
     */
    private void completeTask(String key) {
        if(mRunningDownloadAttachmentTaskMap == null) {
            return;
        }
        if (mRunningDownloadAttachmentTaskMap.containsKey(key)) {
            mCompleteDownloadAttachmentTaskMap.put(key, mRunningDownloadAttachmentTaskMap.get(key));
        }
    }

    /**
     * Returns null when no download with this accountUuid+uid key is running.
     */
    public AttachmentDownloadTask getRunningDownloadAttachmentTask(String accountUuid, long uid) {
        AttachmentDownloadTask task = null;
        String key = accountUuid + uid;
        if (mRunningDownloadAttachmentTaskMap.containsKey(key)) {
            task = mRunningDownloadAttachmentTaskMap.get(key);
        }
        return task;
    }

    /**
     * Looks up by messageId + attachmentName + attachmentSize concatenated, and returns null when
     * that string is not a current key.
     */
    public AttachmentUploadTask getRunningUploadAttachmentTask(String messageId, String attachmentName, String attachmentSize) {
        AttachmentUploadTask task = null;
        String key = messageId + attachmentName + attachmentSize;
        if (mUploadAttachmentTaskMap.containsKey(key)) {
            task = mUploadAttachmentTaskMap.get(key);
        }
        return task;
    }

    /**
     * Returns the last task stored for accountUuid+uid by completeTask, or null if there is none.
     */
    public AttachmentDownloadTask getCompletedAttachmentTask(String accountUuid, long uid) {
        AttachmentDownloadTask task = null;
        String key = accountUuid + uid;
        if (mCompleteDownloadAttachmentTaskMap.containsKey(key)) {
            task = mCompleteDownloadAttachmentTaskMap.get(key);
        }
        return task;
    }

    /**
     * A null intent is thrown as an exception so that it falls into the same dialog fallback as a
     * missing viewer app. setAppOpenOther(true) is called before the activity starts.
     */
    public void showFile(@NonNull Account account, @NonNull LocalAttachmentBodyPart lpart, @NonNull String name, String contentType) {
        Intent intent = getOpenFileIntent(account, lpart, name, contentType);
        try {
            if (intent == null) {
                throw new Exception();
            }
            PasswordManager.getInstance().setAppOpenOther(true);
            AppInfo.getApp().startActivity(intent);
        } catch (Exception e) {
            // 没有安装支持打开文件的应用或者文件不存在
            AttachmentUtils.showDialog(contentType, name);
        }
    }

    /**
     * Looks first for "<attachmentId>_<name>" in the account's attachment directory, for example
     * id 42 and "a.pdf" give "42_a.pdf". Returns null when that directory is missing.
     */
    private Intent getOpenFileIntent(@NonNull Account account, @NonNull LocalAttachmentBodyPart lpart, @NonNull String name, String contentType) {
        File file = StorageManager.getInstance(AppInfo.getApp())
                .getAttachmentDirectory(account.getUuid());
        if (file != null && file.exists()) {
            File attachmentDir = file;
            file = new File(attachmentDir, lpart.getAttachmentId() + "_" + name);
            // A name that canonicalises outside the attachment directory is discarded and never
            // opened.
            if (!isInsideDirectory(attachmentDir, file)) {
                file = null;
            }
            // 附件目录中没有该文件时，使用附件内容的本地地址
            if (file == null || !file.exists()) {
                // Falls back to the body's real URI. substring(5) strips "file:", so
                // "file:/sdcard/x" becomes "/sdcard/x". For other schemes, file keeps its earlier
                // value.
                Body body = lpart.getBody();
                if (body instanceof LocalAttachmentBody) {
                    LocalAttachmentBody localBody = (LocalAttachmentBody) body;
                    if (localBody.getRealUri() == null) {
                        return null;
                    }
                    String url = localBody.getRealUri().toString();
                    if (url.startsWith("file:")) {
                        file = new File(url.substring(5));
                        if (file == null || !file.exists()) {
                            return null;
                        }
                    }
                }
            }
            if (file == null) {
                return null;
            }
            // Without a MIME type from AttachmentUtils, no intent is built and the caller falls
            // back to the dialog.
            String type = AttachmentUtils.getAttachmentMimeType(name, contentType);
            if (TextUtils.isEmpty(type)) {
                return null;
            }
            // 打开本地可以浏览的文件
            Intent intent = new Intent(Intent.ACTION_VIEW);
            Uri uri = null;
            if(Build.VERSION.SDK_INT >= 24){
                uri = FileProvider.getUriForFile(AppInfo.getApp(), AppInfo.getApp().getPackageName()+".lannoVoFileProvider", file);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }else{
                uri = Uri.fromFile(file);
            }
            // Needed because the intent is started from the application context, not from an
            // Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setDataAndType(uri, type);
            return intent;

        }
        return null;
    }

    /**
     * Canonical paths resolve ".." and symbolic links first. Appending the separator stops "/a/dl"
     * from matching "/a/dl2/x". The directory itself, or an IOException, returns false.
     */
    private static boolean isInsideDirectory(@NonNull File dir, @NonNull File file) {
        try {
            String base = dir.getCanonicalPath();
            if (!base.endsWith(File.separator)) {
                base = base + File.separator;
            }
            return file.getCanonicalPath().startsWith(base);
        } catch (IOException e) {
            return false;
        }
    }

    /***
     * 把附件存放到指定的路径下
     */
    public void writeFile(@NonNull File file, Account account, @NonNull LocalAttachmentBodyPart lpart, String state) {
        // With no body, nothing is written. Each failure is logged only when DevConfig.DEBUG is
        // set, and it is never reported to the caller.
        try {
            if (lpart.getBody() == null) {
                return;
            }
            // 创建父目录
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            InputStream in = lpart.getBody().getInputStream();
            OutputStream out = new FileOutputStream(file);
            IOUtils.copy(in, out);
            out.flush();
            out.close();
            in.close();
        } catch (IOException ioe) {
            if (DevConfig.DEBUG) {
                LogUtil.e("139PE", "Error saving attachment", ioe);
            }
        } catch (MessagingException me) {
            if (DevConfig.DEBUG) {
                LogUtil.e("139PE", "Error saving attachment", me);
            }
        } catch (Exception e) {
            if (DevConfig.DEBUG) {
                LogUtil.e("139PE", "Error saving attachment", e);
            }
        }
    }

    /**
     * AsyncTask 上传附件到彩云
     */
    private class UploadAttachAsyncTask extends AsyncTask<Void, String, Boolean> {
        /**
         * Snapshot of the queued upload task's fields, so the background work does not read the
         * task again.
         */
        Account mAccount;
        String mPassWord;
        String mMessageId;
        String mAttachmentName;
        String mAttachmentSize;
        String mTaskKey;
        boolean isSimLogin;

        private UploadAttachAsyncTask(Account account, String password,
                                     String messageId, String attachmentName, String attachmentSize, String taskKey, boolean simLogin) {
            mAccount = account;
            mPassWord = password;
            mMessageId = messageId;
            mAttachmentName = attachmentName;
            mAttachmentSize = attachmentSize;
            mTaskKey = taskKey;
            isSimLogin = simLogin;
        }

        /**
         * Runs on the main thread before doInBackground and shows the upload-in-progress
         * notification keyed by the task key.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 状态栏上传状态提醒
            NotificationCenter.getInstance().notifyUploadAtt(mTaskKey, mAttachmentName);
        }

        /**
         * Chain: login, fetch the attachment info, build the download URL, get the cloud disk root
         * directory id, then save to that directory. If any step fails or returns empty, success
         * stays false.
         */
        @Override
        protected Boolean doInBackground(Void... params) {
            boolean success = false;

            if (CommonAuthHttp.getInstantance().login(mAccount, mPassWord)) {
                // 获取附件信息
                AttachmentInfoHolder holder = CommonAuthHttp.getInstantance().getAttachment(mMessageId, mAttachmentName);
                if (holder != null) {
                    String downloadUrl = CommonAuthHttp.getInstantance().getAttachDownloadUrl(holder);
                    // 获取网盘根目录
                    String cloudDiskRootDirId = CommonAuthHttp.getInstantance().getCloundDiskRootDirId();

                    if (!TextUtils.isEmpty(cloudDiskRootDirId)) {
                        LogicLog.i("FHeCaiyun", "获取下载链接：downloadUrl:" + downloadUrl + " 获取网盘根目录 cloudDiskRootDirId:" + cloudDiskRootDirId);
                        success = CommonAuthHttp.getInstantance().saveToCloudDisk(holder.fileName, holder.size, downloadUrl,
                                cloudDiskRootDirId);
                    } else {
                        LogicLog.i("FHeCaiyun", "获取网盘根目录为空");
                    }
                }
            }
            return success;
        }


        /**
         * Both branches remove the task key and notify uploadLock. Without the notify, the upload
         * thread would stay in wait() and no further queued task would run.
         */
        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            if (result) {
                int notifyId = NotificationCenter.getInstance().notifyUploadAttSuccess(mTaskKey, mAttachmentName);
                NotificationCenter.getInstance().setAutoCancel(notifyId, 3000);
                mUploadAttachmentTaskMap.remove(mTaskKey);
                synchronized (uploadLock) {
                    uploadLock.notify();
                }

                LogicLog.i("FHeCaiyun", "上传成功....");
            } else {
                // The toast is shown only if the network is down 500 ms after the failure.
                AppInfo.mainHandler.postDelayed(new Runnable() {
                    public void run() {
                        if (!AndroidUtil.isNetworkConnected(AppInfo.getApp())) {
                            ToastUtils.showShort(R.string.pe_sdk_service_error2);
                        }
                    }
                }, 500);
                int notifyId = NotificationCenter.getInstance().notifyUploadAttFail(mTaskKey, mAttachmentName);
                NotificationCenter.getInstance().setAutoCancel(notifyId, 3000);
                mUploadAttachmentTaskMap.remove(mTaskKey);
                synchronized (uploadLock) {
                    uploadLock.notify();
                }

                LogicLog.i("FHeCaiyun", "上传失败....");
            }
            // Posted after every upload attempt, whether it succeeded or failed.
            EventBus.getDefault().post(new AttachmentChangeEvent(true));
        }
    }

    public enum NotifyStatus {
        Downloading, DownloadComplete, DownloadFail, DownloadCancel, Uploading,
        UploadComplete, UploadFail
    }
}
