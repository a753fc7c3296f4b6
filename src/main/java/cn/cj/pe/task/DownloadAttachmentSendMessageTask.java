/*
 * Before a message is sent, this collects the attachments it still lacks locally (undownloaded
 * parts plus cloud parts) and downloads them one at a time, each by loading the stored message
 * that owns the original attachment. When the list is empty the message is sent. doWork starts the
 * chain, continueDownload resolves the head of the list, loadForwardMessage queues its download,
 * and mMessagingListener either starts the next download or sends. The list, the base percentage
 * and the part count are shared across these callbacks. Any failure marks the send as failed,
 * posts a retry notification and broadcasts a "fail" result.
 */
package cn.cj.pe.task;

import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.R;
import cn.cj.pe.attachment.AttachmentDownloadTask;
import cn.cj.pe.attachment.AttachmentService;
import cn.cj.pe.attachment.AttachmentUtils;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.mail.Folder;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.Part;
import cn.cj.pe.mail.internet.MimeUtility;
import cn.cj.pe.mail.store.LocalStore;

import com.melteza.account.modle.SendMailTask;
import com.melteza.notfication.NotificationCenter;
import com.melteza.utils.NetworkUtil;

import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.utils.LogicLog;

import java.util.List;

public class DownloadAttachmentSendMessageTask extends SyncTask {
    /**
     * Work queue whose head is always the next download; only removeNeedDownloadPart shrinks it.
     */
    private List<Part> mNeedDownloadParts;//需要下载的资源
    private Account mAccount;
    private Message mMessage;
    private String notifyKey;

    /**
     * Fixed when doWork runs; used as the divisor when each finished download advances the base
     * percentage.
     */
    private int partsSize;//附件总数
    /**
     * Base percentage for the notification, starting at 30. Each finished download adds
     * 20/partsSize using integer division, so with 3 parts it goes 36, 42, 48.
     */
    private int notifyProgress;//通知栏进度

    public DownloadAttachmentSendMessageTask(Account account, Message message, String key) {
        mAccount = account;
        mMessage = message;
        this.notifyKey = key;
    }

    @Override
    public void doWork() {
        mNeedDownloadParts = AttachmentUtils.getUnDownloadPart(mAccount, mMessage);
        // The list returned for undownloaded parts is extended in place with the cloud parts, so
        // that list must be mutable.
        mNeedDownloadParts.addAll(AttachmentUtils.getCloudPart(mAccount, mMessage));
        partsSize = mNeedDownloadParts.size();
        notifyProgress = 30;
        if (mNeedDownloadParts.isEmpty()) {
            // With nothing to fetch, the notification jumps to 60 of 100 and the message is sent
            // at once.
            NotificationCenter.getInstance().notifySendMail(notifyKey, mMessage.getSubject(), 100, 60);
            MessagingController.getInstance(AppInfo.getApp()).sendSingleMessage(mAccount, mMessage, null, true, notifyKey);
        } else {
            continueDownload();
        }
    }

    private void continueDownload() {
        if (!mNeedDownloadParts.isEmpty()) {
            try {
                // Only the head is handled here; the next part is started from
                // loadAttachmentFinished once this one has been removed.
                Part sourcePart = mNeedDownloadParts.iterator().next();
                // Every queued part is cast to LocalAttachmentBodyPart; any other type throws and
                // ends in notifySendError through the catch below.
                int partId = (int) ((LocalStore.LocalAttachmentBodyPart) sourcePart).getAttachmentId();
                String contentType = MimeUtility.unfoldAndDecode(sourcePart.getContentType());
                String contentDisposition = MimeUtility.unfoldAndDecode(sourcePart.getDisposition());
                String name = MimeUtility.getHeaderParameter(contentType, "name");
                String size = MimeUtility.getHeaderParameter(contentDisposition, "size");
                String id = MimeUtility.getHeaderParameter(contentDisposition, "id");
                String uuid = MimeUtility.getHeaderParameter(contentDisposition, "uuid");
                // The source id is the disposition "id" parameter when it is numeric and positive,
                // otherwise -1. For example, id="57" gives 57, while id="0" or id="abc" gives -1.
                int sourceId = (AndroidUtil.isNumeric(id) && Integer.valueOf(id) > 0) ? Integer.valueOf(id) : -1;
                long fileSize = 0;
                // A missing or unparsable size leaves fileSize at 0.
                if (size != null) {
                    try {
                        fileSize = Long.parseLong(size);
                    } catch (NumberFormatException e) {
                    }
                }

                int messageId;
                // Find the stored message that owns the original attachment, falling back to this
                // part's own attachment id when there is no source id.
                if (sourceId <= 0) {
                    messageId = mAccount.getLocalStore().getMessageIdByPartId(partId);
                } else {
                    messageId = mAccount.getLocalStore().getMessageIdByPartId(sourceId);
                }

                String uid = mAccount.getLocalStore().getMessageUidByMessageId(String.valueOf(messageId));
                // If the controller has recorded a replacement for this old uid, the new uid is
                // used instead.
                String newId = MessagingController.getInstance(AppInfo.getApp()).getOldUidToOldAndNewUidMap(mAccount.getUuid(), uid);
                if (!TextUtils.isEmpty(newId)) {
                    uid = newId;
                }
                LogicLog.i("FSend_Mail", "需要下载id:" + partId + "的附件,找到源id:" + sourceId);
                // A message id of -1 means no owning message was found.
                if (messageId != -1) {
                    LogicLog.i("FSend_Mail", "找到源附件的邮件id:" + messageId + " 属于UUID:" + uuid);
                    String folderName = mAccount.getLocalStore().getFolderNameByMessageId(String.valueOf(messageId));
                    // A message still in the internal outbox is looked up in the drafts folder on
                    // the server.
                    if (folderName.equals("K9MAIL_INTERNAL_OUTBOX")) {
                        folderName = mAccount.getDraftsFolderName();
                    }
                    // An empty uid, or a local-only uid, cannot be loaded from the server. In that
                    // case the remote uid is resolved from the message's Mid in the remote folder.
                    if (TextUtils.isEmpty(uid) || uid.startsWith("m9LOCAL:")) {
                        String messageMid = mAccount.getLocalStore().getMessageMidById(messageId);
                        Folder folderObject = mAccount.getRemoteStore().getFolder(folderName);
                        folderObject.open(0);
                        uid = folderObject.getUidFromMessageId(messageMid);
                    }
                    // Only a real server uid leads to a download; if it is still empty or local
                    // after resolution, the send fails.
                    if (!TextUtils.isEmpty(uid) && !uid.startsWith("m9LOCAL:")) {
                        // The id passed on is the same one removeNeedDownloadPart later compares
                        // against: the source id if positive, else the part id.
                        loadForwardMessage(mAccount, name, fileSize, folderName, uid, sourceId > 0 ? sourceId : partId);
                    } else {
                        notifySendError();
                    }
                } else {
                    notifySendError();
                }
            } catch (Exception e) {
                e.printStackTrace();
                notifySendError();
            }
        }
    }

    /**
     * Loads the owning message. Every attachment whose attachment id equals partId is queued on
     * AttachmentService with its own notification off. Its progress and completion are routed
     * through mMessagingListener.
     */
    private void loadForwardMessage(Account account, final String attachmentName, final long attachmentSize, String folderName, String uid, final int partId) {
        MessagingController.getInstance(AppInfo.getApp()).loadMessageForView(account, folderName, uid, new MessagingListener() {
            @Override
            public void loadMessageForViewFinished(Account account, String folder, String uid, @NonNull Message message) {
                try {
                    for (Part part : MimeUtility.extractPartsFromDraft2(message).attachments) {
                        if (part instanceof LocalStore.LocalAttachmentBodyPart && ((LocalStore.LocalAttachmentBodyPart) part).getAttachmentId() == partId) {
                            final String type = MimeUtility.getMimeTypeForViewing(part.getMimeType(), attachmentName);
                            AttachmentDownloadTask task = new AttachmentDownloadTask(account, message, (LocalStore.LocalAttachmentBodyPart) part, attachmentName, type, attachmentSize, null, null, AttachmentDownloadTask.AttachmentTaskStatus.Waitting);
                            task.setNotify(false);
                            LogicLog.i("FSend_Mail", "开始下载 key:" + task.getKey());
                            task.setHasRunnableMessagingListener(mMessagingListener);
                            // A false return from downLoadAttachment is treated as a failed
                            // download.
                            if (!AttachmentService.getInstance().downLoadAttachment(task, false)) {
                                notifySendError();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    notifySendError();
                }
            }

            @Override
            public void loadMessageForViewFailed(Account account, String folder, String uid, Throwable t) {
                notifySendError();
            }
        });
    }

    /**
     * Posts a failure notification whose action resends the message, or only shows a toast when
     * offline. It then sets the draft's "isshow" flag to 1 and broadcasts a SendMailTask marked
     * "fail".
     */
    private void notifySendError() {
        //设置显示为失败
        NotificationCenter.getInstance().notifySendMailFail(notifyKey, mMessage.getSubject(), new NotificationCenter.NotificationRunnable() {
            @Override
            public void run() {
                if (!NetworkUtil.isNetworkConnected(AppInfo.getApp())) {
                    ToastUtils.showShort(R.string.pe_sdk_service_error2);
                } else {
                    MessagingController.getInstance(AppInfo.getApp()).sendSingleMessage(mAccount, mMessage, null, true, notifyKey);
                    // After a resend, every registered change handler is told about this notify
                    // key.
                    for (MessagingController.NotifyChangeHandler notifyChangeHandler : MessagingController.getListener()) {
                        notifyChangeHandler.onNotifyChange(notifyKey);
                    }
                }
            }
        });

        try {
            // A failure to update the flag is only logged; the failure broadcast below still goes
            // out.
            mAccount.getLocalStore().getFolder(mAccount.getDraftsFolderName()).updateMailFlag("isshow", 1, mMessage.getUid());
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        SendMailTask task = new SendMailTask();
        task.accountUuid = mAccount.getUuid();
        task.notifyKey = notifyKey;
        task.uid = mMessage.getUid();
        task.result = "fail";
        Intent intentNotify = new Intent();
        intentNotify.setAction("cn.cj.pe.sendingmail.result");
        intentNotify.putExtra("resultData", task);
        intentNotify.putExtra("notifyKey", notifyKey);
        AppInfo.getApp().sendBroadcast(intentNotify);
    }

    /**
     * One listener serves every download of this task. downloadProgress is never reset between
     * parts, so it carries over from one download to the next.
     */
    private MessagingListener mMessagingListener = new MessagingListener() {
        int downloadProgress = 0;

        @Override
        public void loadAttachmentStarted(Account account, Message message, @NonNull Part part, Object tag, boolean requiresDownload) {
            try {
                LocalStore.LocalAttachmentBodyPart localPart = (LocalStore.LocalAttachmentBodyPart) part;
                String contentType = MimeUtility.unfoldAndDecode(part.getContentType());
                String name = MimeUtility.getHeaderParameter(contentType, "name");
                LogicLog.i("FSend_Mail", "下载开始:" + localPart.getAttachmentId());
            } catch (Exception e) {
                notifySendError();
            }
        }

        @Override
        public void loadAttachmentProgress(Account account, Message message, @NonNull Part part, long current, long total, int progress) {
            try {
                LocalStore.LocalAttachmentBodyPart localPart = (LocalStore.LocalAttachmentBodyPart) part;
                String contentType = MimeUtility.unfoldAndDecode(part.getContentType());
                String name = MimeUtility.getHeaderParameter(contentType, "name");
                LogicLog.i("FSend_Mail", "下载进度:" + localPart.getAttachmentId() + "--" + progress);
                // Half the download percentage is added to the base, so one download covers up to
                // 50 points. The notification is posted only when that half changes. For example,
                // with a base of 30 and progress 61, i is 30 and the bar shows 60.
                int i = progress / 2;
                if (i != downloadProgress) {
                    downloadProgress = i;
                    int size = notifyProgress + downloadProgress;
                    NotificationCenter.getInstance().notifySendMail(notifyKey, mMessage.getSubject(), 100, size);
                    notifyProgeress(notifyKey, size);
                }
            } catch (Exception e) {
                notifySendError();
            }
        }

        @Override
        public void loadAttachmentFinished(Account account, Message message, @NonNull Part part, Object tag) {
            try {
                LogicLog.i("FSend_Mail", "下载完成:" + ((LocalStore.LocalAttachmentBodyPart) part).getAttachmentId());
                // If a matching queued part is removed, the message is sent at 80 when the queue
                // is empty, or the next part is started otherwise. If nothing matched, the message
                // is sent anyway.
                if (removeNeedDownloadPart(part)) {
                    LogicLog.i("FSend_Mail", "执行完 removeNeedDownloadPart(part)");
                    if (mNeedDownloadParts.isEmpty()) {
                        LogicLog.i("FSend_Mail", "判断了mNeedDownloadParts.isEmpty() 执行发邮件");
                        NotificationCenter.getInstance().notifySendMail(notifyKey, mMessage.getSubject(), 100, 80);
                        MessagingController.getInstance(AppInfo.getApp()).sendSingleMessage(mAccount, mMessage, null, true, notifyKey);
                    } else {
                        LogicLog.i("FSend_Mail", "判断了mNeedDownloadParts.isEmpty() 为 false 执行下载附件");
                        continueDownload();
                    }
                } else {
                    LogicLog.i("FSend_Mail", "判断了removeNeedDownloadPart(part) 为 false 执行发邮件");
                    MessagingController.getInstance(AppInfo.getApp()).sendSingleMessage(mAccount, mMessage, null, true, notifyKey);
                }
                // partsSize is at least 1 here, because downloads are only started when the list
                // was non-empty in doWork. This runs after the send or the next download has
                // already been started.
                notifyProgress = notifyProgress + 20 / partsSize;
                NotificationCenter.getInstance().notifySendMail(notifyKey, mMessage.getSubject(), 100, notifyProgress);
            } catch (Exception e) {
                notifySendError();
            }
        }

        @Override
        public void loadAttachmentFailed(Account account, Message message, Part part, Object tag, String reason) {
            try {
                LogicLog.i("FSend_Mail", "下载失败:" + ((LocalStore.LocalAttachmentBodyPart) part).getAttachmentId());
            } catch (Exception ignored) {
            }
            // The failure is reported even if the cast used for logging throws.
            notifySendError();
        }
    };

    /**
     * Broadcasts progress on a fixed scale of 100 for receivers that track this notify key.
     */
    private void notifyProgeress(String key, int size) {
        Intent intent = new Intent();
        intent.setAction("cn.cj.pe.sendingmail.progress");
        intent.putExtra("size", 100);
        intent.putExtra("notifyKey", key);
        intent.putExtra("progress", size);
        AppInfo.getApp().sendBroadcast(intent);
    }

    /**
     * Looks for the queued part whose source id matches the finished part's attachment id. It
     * stores the downloaded content URI and the declared size on that part's local row, then
     * removes the part. It returns false when there is no match, when the downloaded body or its
     * URI is missing, or when an exception occurs.
     */
    private boolean removeNeedDownloadPart(@NonNull Part part) {
        if (mNeedDownloadParts != null) {
            try {
                Part removePart = null;
                for (Part sourcePart : mNeedDownloadParts) {
                    int partId = (int) ((LocalStore.LocalAttachmentBodyPart) sourcePart).getAttachmentId();
                    String contentDisposition = MimeUtility.unfoldAndDecode(sourcePart.getDisposition());
                    String id = MimeUtility.getHeaderParameter(contentDisposition, "id");
                    LogicLog.i("FSend_Mail", "partId=" + partId + " id=" + id + " sourceId=" + partId);
                    // Here the fallback is the part's own id rather than -1. That matches the id
                    // that continueDownload passed to loadForwardMessage.
                    int sourceId = (AndroidUtil.isNumeric(id) && Integer.valueOf(id) > 0) ? Integer.valueOf(id) : partId;
                    // These checks are on the finished part's body, not the queued part's, so they
                    // give the same result on every pass of the loop.
                    if (part.getBody() == null) {
                        LogicLog.i("FSend_Mail", "sourcePart.getBody() == null");
                        continue;
                    }
                    Uri contentUri = ((LocalStore.LocalAttachmentBody) part.getBody()).getContentUri();
                    if (contentUri == null) {
                        LogicLog.i("FSend_Mail", "contentUri == null");
                        continue;
                    }
                    String uri = contentUri.toString();
                    String size = MimeUtility.getHeaderParameter(contentDisposition, "size");
                    int fileSize = 0;
                    if (size != null) {
                        try {
                            // Unlike continueDownload, the size is parsed as an int here. A
                            // missing size, a parse failure or a value beyond int range stores 0.
                            fileSize = Integer.parseInt(size);
                        } catch (NumberFormatException e) {
                        }
                    }
                    if (((LocalStore.LocalAttachmentBodyPart) part).getAttachmentId() == sourceId) {
                        mAccount.getLocalStore().updateUriAndSizeByPartId(partId, uri, fileSize);
                        removePart = sourcePart;
                        break;
                    }
                }
                if (removePart != null) {
                    return mNeedDownloadParts.remove(removePart);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }
}
