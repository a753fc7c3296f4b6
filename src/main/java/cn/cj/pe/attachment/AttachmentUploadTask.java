/*
 * Holds the data for one attachment upload, built in one of two ways. The first constructor
 * describes a local file by name, size and path. The second describes a cloud upload of an
 * existing message attachment by account, password, folder and uids. Callers check isCloudUpload
 * to know which getters carry values; the others stay null.
 */
package cn.cj.pe.attachment;

import android.support.annotation.NonNull;

import cn.cj.pe.Account;

/**
 * @DESC: 附件上传任务
 */

public class AttachmentUploadTask {

    private String mLocalFilePath;
    private String mFileName;
    private String mAttachmentSize;
    private String mAttachmentName;
    private String mMessageId;
    private String mFolderName;
    private String mPassWord;
    private Account mAccount;
    private boolean isCloudUpload;
    private boolean isSimLogin;

    /**
     * Leaves isCloudUpload false and every cloud field null.
     */
    public AttachmentUploadTask(String fileName, String attachmentSize, String localPath) {
        mLocalFilePath = localPath;
        mFileName = fileName;
        mAttachmentSize = attachmentSize;
    }

    /**
     * Sets isCloudUpload true; mLocalFilePath and mFileName stay null.
     */
    public AttachmentUploadTask(Account account, String passWord, String folderName, String messageUid, String attachmentUid, String attachSize,boolean isSimLogin) {
        isCloudUpload = true;
        mAccount = account;
        mPassWord = passWord;
        mFolderName = folderName;
        mMessageId = messageUid;
        // The attachment uid is stored as the attachment name, so getKey includes it.
        mAttachmentName = attachmentUid;
        mAttachmentSize = attachSize;
        setSimLogin(isSimLogin);

    }

    public String getLocalFilePath() {
        return mLocalFilePath;
    }

    public boolean isCloudUpload() {
        return isCloudUpload;
    }

    public Account getmAccount() {
        return mAccount;
    }

    public String getPassWord() {
        return mPassWord;
    }

    public String getFolderName() {
        return mFolderName;
    }

    public String getMessageId() {
        return mMessageId;
    }

    public String getAttachmentName() {
        return mAttachmentName;
    }

    public String getAttachmentSize() {
        return mAttachmentSize;
    }

    public String getFileName() {
        return mFileName;
    }

    @NonNull
    public String getKey() {
        // String concatenation writes a null field as the text null. A local task therefore gives
        // "null" + size + path, and a cloud task gives uid + size + "null".
        return mAttachmentName + mAttachmentSize + mLocalFilePath;
    }

    public boolean isSimLogin() {
        return isSimLogin;
    }

    public void setSimLogin(boolean simLogin) {
        isSimLogin = simLogin;
    }
}
