/*
 * Represents a large attachment stored on the web rather than inside the message. Download runs in
 * two stages: startDownload first asks for the group's attachment info through
 * LargeAttachmentDownloadInfo, then, if a URL came back, queues the file on
 * LargeAttachmentDownloadThread keyed by getFlag. Progress flows back through the
 * AttachmentDownloadListener, whose running state together with the local file decides
 * isDownloaded. The local file is found from the stored path or by name inside the account's
 * attachment directory.
 */
package cn.cj.pe.attachment.operate;

import android.content.Context;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.activity.MessageCompose;
import cn.cj.pe.attachment.AttachmentInfo;
import cn.cj.pe.attachment.AttachmentUtils;
import cn.cj.pe.attachment.LargeAttachment;
import cn.cj.pe.attachment.LargeAttachmentDownloadInfo;
import cn.cj.pe.attachment.LargeAttachmentDownloadThread;
import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.mail.store.StorageManager;

import ralrivia.mail139.common.touch.CollectManager;
import ralrivia.mail139.common.touch.collect.datatype.ActionTypePE;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.ToastUtils;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AttachmentOperateLargeWeb extends AttachmentOperate {
    private LargeAttachment largeAttachment;

    @Override
    public void setListener(AttachmentDownloadListener listener) {
        super.setListener(listener);
        // The listener must be non-null, since its flag is read here. A non-null result from the
        // download thread marks the listener as downloading.
        if (LargeAttachmentDownloadThread.uploadListener(listener.getFlag(), listener, largeAttachment) != null) {
            listener.setDownloading(true);
        }
    }

    public AttachmentOperateLargeWeb(Account account, Context context, LargeAttachment largeAttachment) {
        this.largeAttachment = largeAttachment;
        this.account = account;
        this.context = context;
    }

    @Override
    public String getAttachmentSize() {
        if (largeAttachment == null)
            return "";
        return largeAttachment.getAttSize();
    }

    @Override
    public String getAttachmentName() {
        if (largeAttachment == null)
            return "";
        String name = largeAttachment.getAttName();
        if (!TextUtils.isEmpty(largeAttachment.getRemainTime())) {
            // An end time at or before now gives the expired suffix; an end time that cannot be
            // parsed counts as not expired. The suffixed name also becomes part of getFlag.
            if (compareTime(largeAttachment.getRemainTime())) {
                name = largeAttachment.getAttName() + " 已过期(" + largeAttachment.getRemainTime() + ")";
            } else {
                name = largeAttachment.getAttName() + " 过期时间(" + largeAttachment.getRemainTime() + ")";
            }
        }
        return name;
    }

    @Override
    public boolean isDownloaded() {
        // A file that exists counts as not downloaded while the listener still reports a running
        // download.
        return isAttachmentDownloaded() && !isDownloading();
    }

    /**
     * 监听器为正在下载的状态
     *
     * @return
     */
    @Override
    public boolean isDownloading() {
        if (listener != null)
            return listener.isDownloading();
        return false;
    }

    @Override
    public String getAttachmentLocalPath() {
        String localPath = largeAttachment.getLocalPath();
        // Without a stored path, a file named after the attachment in the account's attachment
        // directory is used, but only if it exists and its canonical path lies inside that
        // directory; the result is never null, only empty.
        if (TextUtils.isEmpty(localPath)) {
            File dir = StorageManager.getInstance(AppInfo.getApp()).getAttachmentDirectory(account.getUuid());
            if (dir != null && dir.exists()) {
                File file = new File(dir, largeAttachment.getAttName());
                if (file != null && file.exists() && isInsideDir(dir, file)) {
                    localPath = file.getAbsolutePath();
                }
            }
        }
        return TextUtils.isEmpty(localPath) ? "" : localPath;
    }

    @Override
    public boolean cancleDownload(boolean showToast) {
        if (listener != null)
            listener.setShowCancelToast(showToast);
        LargeAttachmentDownloadThread.cancel(getFlag());
        // Cancellation is requested by flag, and this method always returns false.
        return false;
    }

    @Override
    public void download(MessagingListener listener) {
        // The cast means only an AttachmentDownloadListener may be passed; any exception from
        // recording the action is ignored so it cannot stop the download.
        setListener((AttachmentDownloadListener) listener);
        startDownload();
        try {
            CollectManager.getInstance().onAction(ActionTypePE.ActionCode.COLLECT_DOWNLOAD_ATTACHMENT, account.getEmail(),
                    largeAttachment.getUid(), "", "", "", AppInfo.action);
        } catch (Exception e) {
        }
    }

    @Override
    public void open() {
        String attachmentLocalPath = getAttachmentLocalPath();
        File file = null;
        if (!TextUtils.isEmpty(attachmentLocalPath))
            file = new File(attachmentLocalPath);
        // isDownloaded rechecks the file and also the listener, so a download still running shows
        // the not-found toast.
        if (file != null && file.exists() && isDownloaded()) {
            AttachmentUtils.showFile(AppInfo.getApp(), file, largeAttachment.getAttName());
        } else {
            ToastUtils.show("该附件不存在或者已过期");
        }
    }

    @Override
    protected long getId() {
        return largeAttachment.getId();
    }

    @Override
    public void share() {
        AttachmentInfo attachmentInfo = new AttachmentInfo();
        attachmentInfo.contentUri = getAttachmentLocalPath();
        // The long id is narrowed to int, and the name carries any expiry suffix.
        attachmentInfo.id = (int) getId();
        attachmentInfo.name = getAttachmentName();
        attachmentInfo.accountUuid = account.getUuid();
        attachmentInfo.size = AndroidUtil.formatsSize(largeAttachment.getAttSize());
        MessageCompose.actionCompose(context, account, attachmentInfo);
    }

    private void startDownload() {
        List<LargeAttachment> largeAttachments = new ArrayList<>();
        largeAttachments.add(largeAttachment);
        new LargeAttachmentDownloadInfo(largeAttachment.getGroupId(), largeAttachments,
                new LargeAttachmentDownloadInfo.AttachmentInfoListener() {
                    @Override
                    public void started(String groupId) {
                        if (listener != null)
                            listener.started(getFlag(), largeAttachment);
                    }

                    @Override
                    public void success(String groupId, List<LargeAttachment> largeAttachments) {
                        // Only the first returned attachment's URL is checked, though every
                        // returned attachment is written to the local store first.
                        String attUrl = largeAttachments.get(0).getAttUrl();
                        if (listener != null)
                            listener.updateAttachment(largeAttachments.toArray(new LargeAttachment[largeAttachments.size()]));

                        if (!TextUtils.isEmpty(attUrl)) {
                            LargeAttachmentDownloadThread.addDownloadTasks(getFlag(), "", largeAttachment, listener);
                        } else {
                            ToastUtils.show("原附件已被删除");
                            if (listener != null)
                                listener.error(getFlag(), largeAttachment, 404, "原附件已被删除");
                        }
                    }

                    @Override
                    public void error(String groupId, String errCode, String errMsg) {
                        // Even on failure the attachment is written back to the local store before
                        // the error is reported with code -1.
                        if (listener != null)
                            listener.updateAttachment(largeAttachment);

                        if (listener != null)
                            listener.error(getFlag(), largeAttachment, -1, "下载失败，请重试");
                    }
                });
    }

    private boolean compareTime(String endTime) {
        if (TextUtils.isEmpty(endTime))
            return false;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date date = null;
        try {
            date = dateFormat.parse(endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            long nowTime = System.currentTimeMillis();
            long time = date.getTime();
            // For example, an end time one second in the past gives a positive difference and
            // true; a difference of exactly zero also counts as expired.
            if (nowTime - time >= 0) {
                return true;
            }
        }
        return false;
    }

    private boolean isInsideDir(File dir, File file) {
        try {
            // The separator is appended so that a sibling such as /data/att2/f is not taken as
            // inside /data/att; a path that cannot be resolved counts as outside.
            return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    private boolean isAttachmentDownloaded() {
        String path = getAttachmentLocalPath();
        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
            return false;
        }
        return true;
    }
}
