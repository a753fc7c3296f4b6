/*
 * Bridges two download sources to one AttachmentCallback: the MessagingListener callbacks for
 * attachments fetched with the message, and the LargeAttachmentDownloadThread callbacks for large
 * web attachments. Every event is forwarded with the fixed flag given at construction, so the
 * receiver can tell which attachment it concerns. It also tracks whether a download is running,
 * which AttachmentOperateLargeWeb reads through isDownloading. A caller that cancels sets the
 * cancel flag first, so a later failure report is delivered as cancel rather than failed.
 */
package cn.cj.pe.attachment.operate;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.attachment.LargeAttachment;
import cn.cj.pe.attachment.LargeAttachmentDownloadThread;
import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.Part;
import cn.cj.pe.mail.store.LocalStore;

import com.melteza.account.util.AccountManager;

import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.utils.LogUtil;

public class AttachmentDownloadListener extends MessagingListener implements LargeAttachmentDownloadThread.LargeAttachmentsDownloadListener {
    private final static String TAG = "AttachmentDownloadListener";
    private final Object flag;
    private final AttachmentCallback callback;
    private boolean isShowCancelToast = false;
    private boolean isDownloading;
    private boolean isFirstProgress = true;
    /**
     * Set by the canceller before the transfer stops, and cleared after each failure, cancel or
     * error event so that one cancellation is not applied to the next download.
     */
    private boolean isCancelDownload;

    public AttachmentDownloadListener(Object flag, AttachmentCallback callback) {
        this.flag = flag;
        this.callback = callback;
    }

    public Object getFlag() {
        return flag;
    }

    public void setShowCancelToast(boolean showCancelToast) {
        isShowCancelToast = showCancelToast;
    }

    public void setCancelDownload(boolean cancelDownload) {
        isCancelDownload = cancelDownload;
    }

    @Override
    public void loadAttachmentStarted(Account account, Message message, Part part, Object tag, boolean requiresDownload) {
        LogUtil.i(TAG, "loadAttachmentStarted");
        // Because this is reset when loading starts, setShowCancelToast only takes effect if it is
        // called after the download has started.
        isShowCancelToast = false;
        isFirstProgress = true;
        isDownloading = true;
        if (callback != null)
            callback.started(flag);
    }

    @Override
    public void loadAttachmentProgress(Account account, Message message, Part part, long downloadSize, long total, int completionPercentage) {
        super.loadAttachmentProgress(account, message, part, downloadSize, total, completionPercentage);
        isDownloading = true;
        // Until a value outside 1 through 6 arrives, those values are dropped without reaching the
        // callback; for example 3 is skipped, then 7 is forwarded, and from then on every value
        // passes through.
        if (isFirstProgress) {
            if (completionPercentage == 2
                    || completionPercentage == 5
                    || completionPercentage == 6
                    || completionPercentage == 4
                    || completionPercentage == 3
                    || completionPercentage == 1)
                return;
            isFirstProgress = false;
        }
        if (callback != null)
            callback.setProgress(flag, completionPercentage);
    }

    @Override
    public void loadAttachmentFailed(Account account, Message message, Part part, Object tag, String reason) {
        LogUtil.i(TAG, "loadAttachmentFailed");
        isDownloading = false;
        if (callback != null) {
            // The message layer reports a cancelled load as a failure, so the cancel flag decides
            // which callback fires; the toast shows only when both flags are set.
            if (isCancelDownload) {
                if (isShowCancelToast)
                    ToastUtils.show("已取消下载");
                callback.cancel(flag);
            } else
                callback.failed(flag, reason);
        }
        isCancelDownload = false;
    }

    @Override
    public void loadAttachmentFinished(Account account, Message message, Part part, Object tag) {
        LogUtil.i(TAG, "loadAttachmentFinished");
        isDownloading = false;
        if (callback != null) {
            callback.success(flag);
        }
    }

    @Override
    public void started(Object tag, LargeAttachment largeAttachment) {
        LogUtil.i(TAG, largeAttachment.getAttName() + " started");
        isDownloading = true;
        if (callback != null)
            callback.started(flag);
    }

    @Override
    public void progress(Object tag, LargeAttachment largeAttachment, long count, long current, int completionPercentage) {
        LogUtil.i(TAG, largeAttachment.getAttName() + " progress:" + completionPercentage);
        isDownloading = true;
        if (callback != null)
            callback.setProgress(flag, completionPercentage);
    }

    @Override
    public void success(Object tag, LargeAttachment largeAttachment) {
        LogUtil.i(TAG, largeAttachment.getAttName() + " success");
        isDownloading = false;
        // The local store is updated before success is reported, and only when a callback exists.
        if (callback != null) {
            updateAttachment(largeAttachment);
            callback.success(flag);
        }
    }

    @Override
    public void cancel(Object tag, LargeAttachment largeAttachment) {
        LogUtil.i(TAG, largeAttachment.getAttName() + " cancel");
        isDownloading = false;
        if (callback != null)
            callback.cancel(flag);
        isCancelDownload = false;
    }

    @Override
    public void error(Object tag, LargeAttachment largeAttachment, int error, String message) {
        LogUtil.i(TAG, largeAttachment.getAttName() + " error:" + message);
        isDownloading = false;
        if (callback != null)
            callback.failed(flag, message);
        isCancelDownload = false;
    }


    /**
     * Writes each attachment back to its folder in the local store of the account found by its
     * uuid; an id above 0 is passed as text, otherwise null. An exception on one attachment is
     * printed and the loop continues with the next, so a partial update is possible.
     */
    public void updateAttachment(LargeAttachment... largeAttachments) {
        if (largeAttachments != null && largeAttachments.length > 0) {
            for (LargeAttachment largeAttachment : largeAttachments) {
                try {
                    LocalStore.LocalFolder localFolder = AccountManager.getInstance().getAccount(AppInfo.getApp(), largeAttachment.getUuid()).
                            getLocalStore().getFolderById(largeAttachment.getFolder_id());
                    localFolder.open(0);
                    localFolder.updataLargeAttachment(largeAttachment, largeAttachment.getUid()
                            , largeAttachment.getId() > 0 ? "" + largeAttachment.getId() : null, localFolder.getId());
                    localFolder.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public boolean isDownloading() {
        return isDownloading;
    }

    /**
     * Used by AttachmentOperateLargeWeb when the download thread already holds a task for this
     * listener's flag.
     */
    public void setDownloading(boolean downloading) {
        isDownloading = downloading;
    }
}
