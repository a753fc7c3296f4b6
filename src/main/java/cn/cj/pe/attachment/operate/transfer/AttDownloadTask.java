/*
 * Wraps one stored attachment as a transfer task and downloads it through the messaging layer. run
 * does its work on a shared thread pool. If the attachment service already holds a waiting or
 * downloading task for the same account and attachment id, this object adopts that task and
 * attaches its own listener. A completed task is reported as finished. In any other case
 * initNewTask loads the INBOX message, finds the part with the attachment id and submits a new
 * AttachmentDownloadTask. The inner Listener turns messaging callbacks into onStarted, onProgress,
 * onFinished and onError, and it shares the mTask, time and isFirstProgress fields with the outer
 * methods.
 */
package cn.cj.pe.attachment.operate.transfer;

import android.os.SystemClock;
import android.support.annotation.NonNull;

import cn.cj.pe.Account;
import cn.cj.pe.AppInfo;
import cn.cj.pe.R;
import cn.cj.pe.attachment.AttachmentDownloadTask;
import cn.cj.pe.attachment.AttachmentInfo;
import cn.cj.pe.attachment.AttachmentService;
import cn.cj.pe.attachment.AttachmentUtils;
import cn.cj.pe.attachment.sort.bean.PeAttachmentWrapper;
import cn.cj.pe.controller.MessagingController;
import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.Multipart;
import cn.cj.pe.mail.Part;
import cn.cj.pe.mail.internet.MimeUtility;
import cn.cj.pe.mail.store.LocalStore;

import ralrivia.common.CommonThreadPool;
import ralrivia.mail139.common.application.BaseApp;
import ralrivia.mail139.common.module.attachment.AttachmentTransferTask;
import ralrivia.mail139.common.module.attachment.IPeAttachment;
import ralrivia.mail139.common.utils.AndroidUtil;
import ralrivia.mail139.common.utils.ToastUtils;
import ralrivia.utils.LogUtil;

import java.util.ArrayList;

public class AttDownloadTask extends AttachmentTransferTask {


    private final PeAttachmentWrapper attachmentWrapper;
    /**
     * Supplies the account, name, size, id and accountUuid for every lookup, and initNewTask
     * stamps lastModifyDate on each fresh start.
     */
    private       AttachmentInfo      mAttachmentInfo;
    /**
     * Time of the last progress report, which limits onProgress to one call per 500 ms.
     */
    private long time = 0;
    /**
     * run resets this to true, and while it stays true, progress callbacks with a percentage from
     * 1 to 6 are dropped.
     */
    private boolean isFirstProgress = true;
    /**
     * Null until run adopts a running download or loadAttachment creates one, and set back to null
     * by loadAttachmentFailed; isRunning and cancel both read it.
     */
    private AttachmentDownloadTask mTask;

    public AttDownloadTask(IPeAttachment attachment) {
        super(attachment);
        this.attachmentWrapper = (PeAttachmentWrapper) attachment;
        this.mAttachmentInfo = this.attachmentWrapper.getAttachmentInfo();
        // The reported size is the wrapper's attachment size times 0.73077, truncated to long, so
        // 1000 becomes 730; getSize then shows this value as the total in the progress text.
        this.size = (long) (attachmentWrapper.getAttachmentSize() * 0.73077F);
    }


    @Override
    public boolean isRunning() {
        if (mTask == null) {
            return false;
        }
        AttachmentDownloadTask.AttachmentTaskStatus attachmentTaskStatus = mTask.getStatus();
        // Only Waitting and Downloading count as running; no task, Complete or Cancle all return
        // false.
        return attachmentTaskStatus == AttachmentDownloadTask.AttachmentTaskStatus.Waitting
                || attachmentTaskStatus == AttachmentDownloadTask.AttachmentTaskStatus.Downloading;
    }


    private void initNewTask() {
        try {


            mAttachmentInfo.lastModifyDate = System.currentTimeMillis();

            String messageUid = attachmentWrapper.getMessageUid();
            // The folder is always INBOX. A MessagingException here is only printed, so no error
            // callback is sent from this path.
            loadMessage(
                    mAttachmentInfo.getAccount(BaseApp.app),
                    mAttachmentInfo.name,
                    mAttachmentInfo.size,
                    "INBOX",
                    messageUid,
                    mAttachmentInfo.id);

        } catch (MessagingException e) {
            e.printStackTrace();
        }
    }


    private void loadMessage(final Account account, final String attName, final long attSize, String folderName, final String uid, final int attachmentId) {
        // The load is asynchronous, and its result arrives on the anonymous listener below.
        MessagingController.getInstance(AppInfo.getApp()).loadMessageForView(account, folderName, uid,
                new MessagingListener() {
                    @Override
                    public void loadMessageForViewFinished(Account account2, String folder, String uid2, @NonNull Message message) {

                        // The listener unregisters itself first so that later message loads do not
                        // call it again.
                        MessagingController.getInstance(AppInfo.getApp()).removeListener(this);

                        try {
                            ArrayList<Part> attachments = new ArrayList<>(1);
                            renderAttachments(attachments, message, attachmentId);
                            // If no part carries the id, get(0) throws and the catch reports
                            // onError with -2; if several parts match, the first one found
                            // depth-first is used.
                            LocalStore.LocalAttachmentBodyPart attachment = (LocalStore.LocalAttachmentBodyPart) attachments.get(0);
                            // The MIME type used for the download is worked out from the part's
                            // own type together with the attachment name.
                            String type = MimeUtility.getMimeTypeForViewing(attachment.getMimeType(), attName);

                            attachment.setBody(null);

                            loadAttachment(account2, message, attachment, attName, type, attSize);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // The toast appears only in non-public builds, but onError(-2) is sent
                            // in every case.
                            if (!AndroidUtil.isPublicVersion()) {
                                ToastUtils.showShort("下载附件异常");

                            }
                            onError(getId(), -2);
                        }


                    }

                    @Override
                    public void loadMessageForViewFailed(Account account2, String folder, String uid2, Throwable t) {
                        // On failure the listener only unregisters itself.
                        MessagingController.getInstance(AppInfo.getApp()).removeListener(this);
                    }
                });
    }


    /**
     * Walks the part tree depth-first and recurses into multipart bodies in order; a leaf is
     * collected only if it is a LocalAttachmentBodyPart whose id equals attachmentId.
     */
    private void renderAttachments(@NonNull ArrayList<Part> attachments, @NonNull Part part, int attachmentId) {
        if (part.getBody() instanceof Multipart) {
            Multipart mp = (Multipart) part.getBody();
            for (int i = 0; i < mp.getCount(); i++) {
                renderAttachments(attachments, mp.getBodyPart(i), attachmentId);
            }
        } else if (part instanceof LocalStore.LocalAttachmentBodyPart) {
            LocalStore.LocalAttachmentBodyPart attachment = (LocalStore.LocalAttachmentBodyPart) part;
            if (attachment.getAttachmentId() == attachmentId) {
                attachments.add(part);
            }
        }
    }

    @Override
    public int getProgress() {
        return progress;
    }

    @Override
    public void cancel(String reason) {
        // Marking the shared task Cancle makes a later loadAttachmentFailed report -2. The
        // progress is reset, and the service is asked to stop the download for this account uuid
        // and attachment id.
        if (mTask != null) {
            mTask.setStatus(AttachmentDownloadTask.AttachmentTaskStatus.Cancle);
        }
        setProgress(0);
        AttachmentService.getInstance().stopLoadAttachment(mAttachmentInfo.accountUuid, mAttachmentInfo.id);
    }

    private void loadAttachment(Account account, Message message, LocalStore.LocalAttachmentBodyPart part, String fileName, String contentType, long size) {
        // The new task starts in Waitting and reports to a fresh Listener. If the service refuses
        // it, only a toast is shown, and mTask keeps the refused task.
        mTask = new AttachmentDownloadTask(account, message, part, fileName, contentType, size, new Listener(), null, AttachmentDownloadTask.AttachmentTaskStatus.Waitting);
        if (!AttachmentService.getInstance().downLoadAttachment(mTask, true)) {
            ToastUtils.showShort(R.string.pe_sdk_service_error2);
        }
    }

    @Override
    public void pause(String reason) {

    }

    @Override
    public void run() {
        // Reset on every run so that the first small percentages are skipped again.
        isFirstProgress = true;
        CommonThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // This lookup runs on the pool thread, not on the caller's thread.
                AttachmentDownloadTask downloadTask = AttachmentService.getInstance().getRunningDownloadAttachmentTask(mAttachmentInfo.accountUuid, mAttachmentInfo.id);
                if (downloadTask != null) {
                    if (downloadTask.getStatus() == AttachmentDownloadTask.AttachmentTaskStatus.Waitting
                            || downloadTask.getStatus() == AttachmentDownloadTask.AttachmentTaskStatus.Downloading) {
                        mTask = downloadTask;
                        if (downloadTask.getMessagingListener() != null) {
                            // The adopted task's previous listener is unregistered from the
                            // controller and replaced with this object's Listener, so further
                            // callbacks from that download reach this task.
                            MessagingController.getInstance(AppInfo.getApp()).removeListener(downloadTask.getMessagingListener());
                        }
                        // Seeds this task's progress with the adopted download's current value
                        // before new callbacks arrive.
                        setProgress((int) downloadTask.getProgress());
                        downloadTask.setMessagingListener(new Listener());
                    } else if (downloadTask.getStatus() == AttachmentDownloadTask.AttachmentTaskStatus.Complete) {
                        onFinished(getId());
                    } else {
                        // A task found in any other status, such as Cancle, is replaced by a fresh
                        // load.
                        initNewTask();
                    }
                } else {
                    initNewTask();
                }
            }
        });

    }

    private class Listener extends MessagingListener {
        @Override
        public void loadAttachmentStarted(Account account, Message message, Part part, Object tag, boolean requiresDownload) {
            // Sets the baseline for the 500 ms progress throttle.
            time = System.currentTimeMillis();
            onStarted(getId());
        }

        @Override
        public void loadAttachmentProgress(Account account, Message message, Part part, long totalProgress, long toTal, int progress) {
            LogUtil.i("AttDownloadTask", "loadAttachmentProgress =  " + totalProgress + "  progressPercentage =  " + progress + "   attName =" + mAttachmentInfo.name);
            if (isFirstProgress) {
                // While the flag is set, percentages 1 to 6 return early. The first value outside
                // that range, such as 0 or 7, clears the flag, and every later value passes on to
                // the throttle.
                if (progress == 2 || progress == 5 || progress == 6 || progress == 4 || progress == 3 || progress == 1) {
                    return;
                }
                isFirstProgress = false;
            }
            // For example, after a start at time t, a callback at t+300 ms is dropped, while one
            // at t+600 ms is reported and becomes the new baseline. Completion is signalled
            // separately by loadAttachmentFinished.
            if ((System.currentTimeMillis() - time) > 500) {
                time = System.currentTimeMillis();
                onProgress(getId(), progress, AttachmentUtils.formatSize(totalProgress) + "/" + AttachmentUtils.formatSize(getSize()));
            }
        }

        @Override
        public void loadAttachmentFinished(Account account, Message message, Part part, Object tag) {
            onFinished(getId());
        }

        @Override
        public void loadAttachmentFailed(Account account, Message message, Part part, Object tag, String reason) {
            // Waits 100 ms, then picks the code: Cancle gives -2, any other status gives 404, and
            // no network connection overrides either with -99. If mTask is null, the code stays
            // -2. The task is detached and cleared, so isRunning then returns false.
            SystemClock.sleep(100);
            int code = -2;
            if (mTask != null) {
                if (mTask.getStatus() == AttachmentDownloadTask.AttachmentTaskStatus.Cancle) {
                    code = -2;
                } else {
                    code = 404;
                }
                if (!AndroidUtil.isNetworkConnected(BaseApp.app)) {
                    code = -99;
                }
                mTask.setMessagingListener(null);
                mTask = null;
            }
            onError(getId(), code);
        }

        @Override
        public void loadAttachmentsCancel(String reason, long messageId) {

        }
    }
}
