/*
 * Holds the state of one attachment download: the account, message, local body part, display name,
 * content type and size, the listeners, a caller tag, the remote folder, the status and progress.
 * The constructor fixes mKey from the account and attachment, and everything else can be read or
 * replaced through getters and setters. mSize and mProgress start at 0 and change only through
 * their setters, apart from the declared attachment size. The status moves among the
 * AttachmentTaskStatus values only when a caller sets it.
 */
package cn.cj.pe.attachment;

import android.support.annotation.NonNull;

import cn.cj.pe.Account;
import cn.cj.pe.controller.MessagingListener;
import cn.cj.pe.mail.Folder;
import cn.cj.pe.mail.Message;
import cn.cj.pe.mail.store.LocalStore;

/**
 * 下载附件任务对象
 */

public class AttachmentDownloadTask {


    /**
     * Lifecycle states of a task. The constructor's status argument sets the initial one.
     */
    public enum AttachmentTaskStatus{
        Waitting,   //等待中
        Downloading,    //下载中
        Complete,   //下载完成
        Fail,       //下载失败
        Cancle      //取消了
    }
    private Account mAccount;
    private Message mMessage;
    private LocalStore.LocalAttachmentBodyPart mPart;
    private String mAttachmentName ;
    private String mAttachementContentType;
    private long mAttachmentSize;
    private MessagingListener mMessagingListener;
    /**
     * A second listener slot, filled only through setHasRunnableMessagingListener and never by the
     * constructor.
     */
    private MessagingListener mHasRunnableMessagingListener;
    private Object mTag;
    private boolean isNotify;//是否已经通知UI

    private Folder mRemoteFolder;
    /**
     * The constructor always overwrites this default with its status argument.
     */
    private AttachmentTaskStatus mStatus = AttachmentTaskStatus.Waitting;
    private String mKey;
    /**
     * Transfer counters kept apart from mAttachmentSize. Both start at 0.
     */
    private long mSize;
    private long mProgress;


    public AttachmentDownloadTask(@NonNull Account account, Message message, @NonNull LocalStore.LocalAttachmentBodyPart part, String mAttachmentName, String attachementContentType, long mAttachmentSize, MessagingListener listener, Object tag, AttachmentTaskStatus status){
        // The key is the account UUID followed directly by the attachment id, for example "abc"
        // and 12 give "abc12". It is computed only here, so setAccount and setPart leave it
        // unchanged.
        mKey =account.getUuid()+ part.getAttachmentId();
        mAccount = account;
        mMessage = message;
        mPart = part;
        this.mAttachmentName = mAttachmentName;
        mAttachementContentType = attachementContentType;
        this.mAttachmentSize = mAttachmentSize;
        mMessagingListener = listener;
        mTag = tag;
        mStatus = status;
    }


    public Account getAccount() {
        return mAccount;
    }

    public void setAccount(Account mAccount) {
        this.mAccount = mAccount;
    }

    public Message getMessage() {
        return mMessage;
    }

    public void setMessage(Message mMessage) {
        this.mMessage = mMessage;
    }

    public LocalStore.LocalAttachmentBodyPart getPart() {
        return mPart;
    }

    public void setPart(LocalStore.LocalAttachmentBodyPart mPart) {
        this.mPart = mPart;
    }

    public MessagingListener getMessagingListener() {
        return mMessagingListener;
    }

    public void setMessagingListener(MessagingListener mMessagingListener) {
        this.mMessagingListener = mMessagingListener;
    }

    public void setHasRunnableMessagingListener(MessagingListener hasRunnableMessagingListener){
        this.mHasRunnableMessagingListener = hasRunnableMessagingListener;
    }

    public MessagingListener getHasRunnableMessagingListener() {
        return mHasRunnableMessagingListener;
    }

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object mTag) {
        this.mTag = mTag;
    }

    public Folder getRemoteFolder() {
        return mRemoteFolder;
    }
    public void setRemoteFolder(Folder folder) {
        this.mRemoteFolder = folder;
    }

    public AttachmentTaskStatus getStatus() {
        return mStatus;
    }

    public void setStatus(AttachmentTaskStatus status) {
        this.mStatus = status;
    }

    public String getAttachmentName() {
        return mAttachmentName;
    }

    public void setAttachmentName(String attachmentName) {
        this.mAttachmentName = attachmentName;
    }

    public String getAttachementContentType() {
        return mAttachementContentType;
    }

    public void setAttachementContentType(String attachementContentType) {
        mAttachementContentType = attachementContentType;
    }

    public long getAttachmentSize() {
        return mAttachmentSize;
    }

    public void setAttachmentSize(long attachmentSize) {
        this.mAttachmentSize = attachmentSize;
    }

    public String getKey() {
        return mKey;
    }

    public long getSize() {
        return mSize;
    }

    public void setSize(long size) {
        this.mSize = size;
    }

    public long getProgress() {
        return mProgress;
    }

    public void setProgress(long progress) {
        this.mProgress = progress;
    }

    public boolean isNotify() {
        return isNotify;
    }

    public void setNotify(boolean notify) {
        isNotify = notify;
    }
}
