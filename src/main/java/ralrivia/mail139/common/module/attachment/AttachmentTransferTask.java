/*
 * Base for queued attachment upload and download tasks. It builds the task id and order number,
 * holds the transfer fields, and forwards lifecycle events to one listener. Subclasses implement
 * pause, cancel and isRunning, and report progress by calling the protected onX methods. Each of
 * those methods hands the listener call to BaseApp.post instead of calling it directly.
 */
package ralrivia.mail139.common.module.attachment;

import android.text.TextUtils;

import ralrivia.mail139.common.application.BaseApp;
import ralrivia.queue.AbstractTask;

import java.io.File;

public abstract class AttachmentTransferTask extends AbstractTask {

    // 下载未知错误
    public static final int TRANSFER_ERROR_OTHER = -1;
    // 取消下载错误
    public static final int TRANSFER_ERROR_CANCEL = -2;
    // 404错误
    public static final int TRANSFER_ERROR_NOFIND = 404;

    protected String uploadPath;
    protected String localPath;
    protected long size;
    protected String name;
    /**
     * -1 until a subclass reports progress through setProgress.
     */
    protected int progress = -1;
    private TransferProgressListener mListener;

    public interface TransferProgressListener {
        void onStarted(String id);

        void progress(String id, int total, String sizeTotal);

        void finished(String id);

        void onPause(String id);

        void error(String id, int errorCode);

        void cancel(String id);
    }

    /**
     * The id joins account uid, attachment name and message uid with underscores. For example,
     * "u1", "a.pdf" and "m9" give "u1_a.pdf_m9". Two attachments with the same name in the same
     * message and account get the same id.
     */
    public AttachmentTransferTask(IPeAttachment attachment) {
        String attachmentFileId = TextUtils.concat(attachment.getAccountUid(),
                "_" + attachment.getAttachmentName(),
                "_" + attachment.getAttachmentMessageUid()).toString();
        setId(attachmentFileId);
        // Creation time in milliseconds is used as the order number.
        setOrderNumber(System.currentTimeMillis());
        name = attachment.getAttachmentName();
    }

    /**
     * For a local file, the absolute path serves as both the task id and the local path.
     */
    public AttachmentTransferTask(File file) {
        setId(file.getAbsolutePath());
        setOrderNumber(System.currentTimeMillis());
        setLocalPath(getId());
        name = file.getName();
    }

    public String getUploadPath() {
        return uploadPath;
    }

    public void setUploadPath(String uploadPath) {
        this.uploadPath = uploadPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public long getSize() {
        return size;
    }

    public String getName() {
        return name;
    }

    public abstract void pause(String id);

    public abstract void cancel(String id);

    public abstract boolean isRunning();

    protected void setProgress(int progress) {
        this.progress = progress;
    }

    public TransferProgressListener getListener() {
        return mListener;
    }

    public void setListener(TransferProgressListener listener) {
        this.mListener = listener;
    }

    public int getProgress() {
        return progress;
    }

    protected void onCancel(final String taskId) {
        // The listener is read when the Runnable runs, not when it is posted. A listener replaced
        // or cleared in between is the one that gets called, or none at all. The same pattern
        // holds for the other onX methods below.
        BaseApp.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.cancel(taskId);
                }
            }
        });
    }

    protected void onStarted(final String taskId) {
        BaseApp.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onStarted(taskId);
                }
            }
        });
    }

    protected void onProgress(final String taskId, final int total, final String sizeTotal) {
        BaseApp.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.progress(taskId, total, sizeTotal);
                }
            }
        });
    }

    protected void onFinished(final String taskId) {
        BaseApp.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.finished(taskId);
                }
            }
        });
    }

    protected void onPause(final String taskId) {
        BaseApp.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPause(taskId);
                }
            }
        });
    }

    protected void onError(final String taskId, final int errorCode) {
        BaseApp.post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.error(taskId, errorCode);
                }
            }
        });
    }

}
