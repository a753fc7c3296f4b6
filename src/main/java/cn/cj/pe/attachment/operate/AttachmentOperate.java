/*
 * Abstract model of one attachment shown in a message, with factory methods that choose the
 * subclass: large web attachments by their type, MIME parts by whether their disposition is
 * inline. Subclasses supply identity, size, name, state and the download, share and open
 * behaviour. The listener held here carries download events, and getFlag gives the key used to
 * match those events to this attachment.
 */
package cn.cj.pe.attachment.operate;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import cn.cj.pe.Account;
import cn.cj.pe.attachment.LargeAttachment;
import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.MessagingException;
import cn.cj.pe.mail.Part;
import cn.cj.pe.mail.internet.MimeUtility;

import ralrivia.mail139.common.utils.ToastUtils;

public abstract class AttachmentOperate {
    protected Context context;
    protected boolean isInlineAttachment = false;
    protected Account account;
    protected AttachmentDownloadListener listener;
    protected Message message;
    /**
     * Stays -1 until setProgress is called.
     */
    private int progress = -1;

    public AttachmentDownloadListener getListener() {
        return listener;
    }

    public void setListener(AttachmentDownloadListener listener) {
        this.listener = listener;
    }

    protected abstract long getId();

    public abstract String getAttachmentSize();

    public abstract String getAttachmentName();

    public boolean isInlineAttachment() {
        return isInlineAttachment;
    }

    public abstract boolean isDownloaded();

    public abstract boolean isDownloading();

    public abstract String getAttachmentLocalPath();

    public abstract boolean cancleDownload(boolean showToast);

    public abstract void download(MessagingListener listener);

    public abstract void share();

    public void open() {
        ToastUtils.show("open");
    }

    public static AttachmentOperate getAttachmentOperate(Account account, Context context, @NonNull LargeAttachment largeAttachment) {
        AttachmentOperate attachmentOperate = null;
        // Only type 2 yields an operator; type 1 and any other type return null, so callers must
        // check the result.
        if (largeAttachment.getType() != 1) {
            if (largeAttachment.getType() == 2) {
                attachmentOperate = new AttachmentOperateLargeWeb(account, context, largeAttachment);
            }
        }
        return attachmentOperate;
    }


    public static AttachmentOperate getAttachmentOperate(Account account, Context context, Message message, @NonNull Part part) {
        AttachmentOperate attachmentOperate = null;
        if (isInlineAttachment(part)) {
            attachmentOperate = new AttachmentOperateInline(account, context, message, part);
        } else {
            attachmentOperate = new AttachmentOperateOrdinary(account, context, message, part);
        }
        return attachmentOperate;
    }

    private static boolean isInlineAttachment(@NonNull Part part) {
        String contentDisposition = null;
        try {
            contentDisposition = MimeUtility.unfoldAndDecode(part.getDisposition());
        } catch (MessagingException e) {
            e.printStackTrace();
        }
        // The disposition is matched as a substring, so any value containing it counts as inline;
        // a disposition that is empty or fails to decode counts as not inline.
        if (!TextUtils.isEmpty(contentDisposition) && contentDisposition.contains("inlin")) {
            return true;
        }
        return false;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getProgress() {
        return progress;
    }

    @NonNull
    public String getFlag() {
        // Built from the id and the displayed name; for example id 42 and name a.pdf give
        // 42:a.pdf. Subclasses that add text to the name change the flag too.
        return getId() + ":" + getAttachmentName();
    }
}
