/*
 * Downloads large attachments over HTTP into local files, one background job per caller-supplied
 * flag, and reports each stage to a listener. Callers go through addDownloadTasks, which checks
 * the task, picks a path when none is given, clears any old cancel request for the flag, and
 * builds an instance whose constructor starts the transfer at once. Three static collections are
 * shared by all jobs: downloadTasks maps live flags to their instances, flags records every flag
 * started, and flagQueue holds cancel requests that the copy loop polls between reads.
 * uploadListener and a repeated addDownloadTasks call move a running job to a new listener and
 * task object.
 */
package cn.cj.pe.attachment;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.AppInfo;
import cn.cj.pe.mail.store.StorageManager;
import cn.cj.pe.task.AsyncTask;

import ralrivia.mail139.common.utils.SizeFormatter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.HashSet;

public class LargeAttachmentDownloadThread {

    /**
     * Bytes written so far; compared against task.getSize(), the size last reported, to throttle
     * progress callbacks.
     */
    private long downloadLength;
    /**
     * Taken from the response Content-Length, which HttpURLConnection gives as -1 when the server
     * sends none; in that case the file is not pre-sized and no attachment size is formatted.
     */
    private long fileLength;
    /**
     * The worker may change this to a numbered variant when the target file already exists; the
     * final value is what the success path stores in the task.
     */
    private String localPath;
    /**
     * Caller-chosen key that identifies this job in all three static collections.
     */
    private Object flag;

    private LargeAttachment task;
    private LargeAttachmentsDownloadListener listener;

    /**
     * Cancel requests: adding a flag here makes the matching copy loop stop before its next read.
     */
    @NonNull
    private static HashSet<Object> flagQueue = new HashSet<>();
    /**
     * Every flag started through addFlag; cancelAll copies this set into flagQueue, and entries
     * are removed only when a cancel completes.
     */
    @NonNull
    private static HashSet<Object> flags = new HashSet<>();
    /**
     * Live jobs by flag; an entry is removed before the job's final callback, so isContainsTask is
     * already false when the listener runs.
     */
    @NonNull
    private static HashMap<Object, LargeAttachmentDownloadThread> downloadTasks = new HashMap<>();

    /**
     * Private so jobs are only created by addDownloadTasks; the transfer is handed off before this
     * constructor returns, so before the instance is put into downloadTasks.
     */
    private LargeAttachmentDownloadThread(Object flag, String localPath, LargeAttachment task, LargeAttachmentsDownloadListener listener) {
        this.flag = flag;
        this.localPath = localPath;
        this.task = task;
        this.listener = listener;
        download();
    }

    /**
     * Does all of its work inside the project's AsyncTask: it connects, chooses a free file name,
     * copies the body, and then finishes with a cancel, success or error callback.
     */
    public void download() {
        new AsyncTask() {
            @Override
            public void doWork() {
                File partFile = null;
                try {
                    // -1 marks a task as idle; it is moved to 0 so the copy loop's progress != -1
                    // check does not end the loop at once.
                    if (task.getProgress() == -1) {
                        task.setProgress(0);
                    }
                    if (listener != null) {
                        listener.started(flag, task);
                    }
                    HttpURLConnection urlConnection = (HttpURLConnection) new URL(task.getAttUrl()).openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setConnectTimeout(10000);
                    int responseCode;
                    // Any status other than 200, including 206, takes the error branch.
                    if ((responseCode = urlConnection.getResponseCode()) == HttpURLConnection.HTTP_OK) {
                        fileLength = urlConnection.getContentLength();
                        InputStream inputStream = urlConnection.getInputStream();    // 获取流
                        // Removing the attachment name leaves the parent folder, which is created
                        // along with any missing parents.
                        File dir = new File(localPath.replace(task.getAttName(), ""));
                        if (dir != null && !dir.exists()) {
                            dir.mkdirs();
                        }
                        File file = new File(localPath);
                        // Adds a full-width numbered suffix before the last dot until an unused
                        // name is found, removing the previous suffix each round: if report.pdf
                        // exists, i=1 gives report（1）.pdf; if that also exists, i=2 removes （1）
                        // and gives report（2）.pdf.
                        int i = 1;
                        while (file.exists()) {
                            if (i > 1) {
                                localPath = localPath.replace("（" + (i - 1) + "）", "");
                            }
                            localPath = localPath.substring(0, localPath.lastIndexOf(".")) + "（" + i + "）" + localPath.substring(localPath.lastIndexOf("."));
                            file = new File(localPath);
                            ++i;
                        }
                        // "rwd" mode writes file content synchronously. The file is pre-sized to
                        // the reported content length when the server sends one.
                        partFile = file;
                        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rwd");
                        if (fileLength >= 0) {
                            randomAccessFile.setLength(fileLength);
                        }
                        byte[] buffer = new byte[1024];
                        int length;
                        task.setTotalSize(fileLength);
                        // The loop ends on a queued cancel, on the task's progress being set to -1
                        // elsewhere, or at end of stream; the first two checks run before each
                        // read.
                        while (!flagQueue.contains(flag) && task.getProgress() != -1 && (length = inputStream.read(buffer)) != -1) {
                            randomAccessFile.write(buffer, 0, length);
                            downloadLength += length;
                            // Integer percentage: for example, 250000 of 500000 bytes gives 50.
                            int progress = (int) (downloadLength * 100 / fileLength);
                            task.setProgress(progress);
                            // Reports only when the file is complete or when at least one percent
                            // of fileLength has arrived since the last report, which is tracked
                            // through task.getSize(). With fileLength 500000 the step is 5000
                            // bytes, which is about every fifth 1024-byte read.
                            if ((downloadLength == fileLength || downloadLength - task.getSize() >= fileLength / 100) && listener != null) {
                                task.setSize(downloadLength);
                                listener.progress(flag, task, downloadLength, fileLength, progress);
                            }
                        }
                        inputStream.close();
                        randomAccessFile.close();
                        // Resets the running state; progress -1 and size 0 mark the task idle for
                        // any later download of it.
                        task.setProgress(-1);
                        task.setSize(0);
                        if (fileLength >= 0) {
                            task.setAttSize(SizeFormatter.formatSize(fileLength));
                        }
                        if (downloadTasks.containsKey(flag)) {
                            downloadTasks.remove(flag);
                        }
                        // A queued cancel takes precedence even when the copy finished: the file
                        // is deleted, the flag leaves both sets, and the task's local path is
                        // cleared.
                        if (flagQueue.contains(flag)) {
                            flagQueue.remove(flag);
                            flags.remove(flag);
                            file.delete();
                            task.setLocalPath("");
                            if (listener != null) {
                                listener.cancel(flag, task);
                            }
                        } else {
                            task.setLocalPath(localPath);
                            if (listener != null) {
                                listener.success(flag, task);
                            }
                        }
                    } else {
                        // No file has been opened on this branch; the task is reset as after a
                        // copy, and the listener gets the HTTP status and message.
                        if (downloadTasks.containsKey(flag)) {
                            downloadTasks.remove(flag);
                        }
                        if (partFile != null) {
                            partFile.delete();
                        }
                        String message = urlConnection.getResponseMessage();
                        task.setProgress(-1);
                        task.setSize(0);
                        task.setLocalPath("");
                        if (listener != null) {
                            listener.error(flag, task, responseCode, message);
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (partFile != null) {
                        partFile.delete();
                    }
                    if (downloadTasks.containsKey(flag)) {
                        downloadTasks.remove(flag);
                    }
                    task.setProgress(-1);
                    task.setSize(0);
                    task.setLocalPath("");
                    if (listener != null) {
                        listener.error(flag, task, -1, e.getMessage());
                    }
                }
            }
        }.execute();
    }

    /**
     * Lets a new caller take over a running download: the new listener replaces the old one, and
     * the new task object is filled with the old task's size, total, path and progress before
     * replacing it, so later callbacks update the caller's object. Returns null when no job is
     * registered for the flag.
     */
    public static LargeAttachmentDownloadThread uploadListener(Object flag, LargeAttachmentsDownloadListener listener, @NonNull LargeAttachment task) {
        if (downloadTasks.containsKey(flag)) {
            LargeAttachmentDownloadThread largeAttachmentDownloadThread = downloadTasks.get(flag);
            largeAttachmentDownloadThread.listener = listener;
            task.setSize(largeAttachmentDownloadThread.task.getSize());
            task.setTotalSize(largeAttachmentDownloadThread.task.getTotalSize());
            task.setLocalPath(largeAttachmentDownloadThread.task.getLocalPath());
            task.setProgress(largeAttachmentDownloadThread.task.getProgress());
            largeAttachmentDownloadThread.task = task;
            return downloadTasks.get(flag);
        } else {
            return null;
        }
    }

    public static boolean isContainsTask(Object flag) {
        return downloadTasks.containsKey(flag);
    }

    /**
     * Returns null with no callback when the name or URL is empty. started is sent before the
     * running-job check, so reattaching callers get it too.
     */
    public static LargeAttachmentDownloadThread addDownloadTasks(Object flag, String localPath, @NonNull LargeAttachment task, LargeAttachmentsDownloadListener listener) {
        if (!TextUtils.isEmpty(task.getAttName()) && !TextUtils.isEmpty(task.getAttUrl())) {
            if (listener != null) {
                listener.started(flag, task);
            }
            if (downloadTasks.containsKey(flag)) {
                LargeAttachmentDownloadThread largeAttachmentDownloadThread = downloadTasks.get(flag);
                largeAttachmentDownloadThread.listener = listener;
                task.setSize(largeAttachmentDownloadThread.task.getSize());
                task.setTotalSize(largeAttachmentDownloadThread.task.getTotalSize());
                task.setLocalPath(largeAttachmentDownloadThread.task.getLocalPath());
                task.setProgress(largeAttachmentDownloadThread.task.getProgress());
                largeAttachmentDownloadThread.task = task;
                return downloadTasks.get(flag);
            } else {
                // With no path given, the file goes into the task's attachment directory under its
                // own name. A name whose canonical path leaves that directory, such as one
                // containing ../, is refused with an error callback that has code -1 and a null
                // message.
                if (TextUtils.isEmpty(localPath)) {
                    File attachmentDir = StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(task.getUuid());
                    localPath = attachmentDir.getAbsolutePath() + "/" + task.getAttName();
                    if (!isInsideDirectory(attachmentDir, new File(localPath))) {
                        if (listener != null) {
                            listener.error(flag, task, -1, null);
                        }
                        return null;
                    }
                }
                // Must come before construction: it drops any cancel left from an earlier job with
                // this flag, which would otherwise stop the new copy loop before its first read.
                addFlag(flag);
                LargeAttachmentDownloadThread downloadThread = new LargeAttachmentDownloadThread(flag, localPath, task, listener);
                downloadTasks.put(flag, downloadThread);
                return downloadThread;
            }
        }
        return null;
    }

    /**
     * Takes effect only at the copy loop's next check; the job then deletes its file and reports
     * cancel.
     */
    public static void cancel(Object flag) {
        flagQueue.add(flag);
    }

    /**
     * Also marks flags of jobs that already finished; addFlag clears such marks when a flag is
     * reused.
     */
    public static void cancelAll() {
        flagQueue.addAll(flags);
    }

    private static void addFlag(Object flag) {
        flagQueue.remove(flag);
        flags.add(flag);
    }

    /**
     * Compares canonical paths, so .. and symbolic links are resolved first. The added separator
     * stops /x/att2/f from matching the base /x/att, and any IOException counts as outside.
     */
    private static boolean isInsideDirectory(File dir, File file) {
        try {
            String base = dir.getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Callbacks for one job; each receives the job's flag and its current task object.
     */
    public interface LargeAttachmentsDownloadListener {

        void started(Object flag, LargeAttachment task);

        /**
         * downloadSize and totalSize are in bytes; progress is the integer percentage computed in
         * the copy loop.
         */
        void progress(Object flag, LargeAttachment task, long downloadSize, long totalSize, int progress);

        void success(Object flag, LargeAttachment task);

        void cancel(Object flag, LargeAttachment task);

        /**
         * responseCode is the HTTP status for replies other than 200, and -1 for I/O failures or a
         * refused path.
         */
        void error(Object flag, LargeAttachment task, int responseCode, String responseMessage);
    }
}
