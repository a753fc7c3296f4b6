/*
 * Holds the data of one large attachment: its server identifiers (attId, sendId, groupId, attUrl),
 * its local download state (localPath, progress, size, totalSize, remainTime) and a selection
 * flag. It travels as a Serializable extra inside LargeAttachmentBroadcast intents.
 * LargeAttachmentDownloadInfo fills attId, attSize, remainTime, sendId and attUrl from server
 * replies through the setters. Equality and hashing use only the identifying fields. Changes to
 * progress, sizes, paths, type, createTime or the check flag therefore never change equals or
 * hashCode.
 */
package cn.cj.pe.attachment;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.Serializable;

@SuppressWarnings("unused")
public class LargeAttachment implements Serializable {

    /**
     * Serialized copies can be read back only while this value matches, so changing it makes
     * instances written earlier unreadable.
     */
    private static final long serialVersionUID = 1L;
    private int id;
    private String uid;
    private long folder_id;
    private String attName;
    private String attId;
    private String attUrl;
    private String sendId;
    private String groupId;
    /**
     * Kept as text because it is overwritten with the server's fileSize string rather than parsed
     * into a number.
     */
    private String attSize = "1";
    private String localPath;
    private String remainTime = "";
    private String account = "";
    private int progress = -1;
    private long size;
    private long totalSize;
    private int type = 0;
    private String uuid;
    private String createTime;
    private boolean isCheck = false;

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uid) {
        this.uuid = uid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getSize() {
        return size;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setTotalSize(long size) {
        this.totalSize = size;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String ownerAccount) {
        this.uid = ownerAccount;
    }

    public long getFolder_id() {
        return folder_id;
    }

    public void setFolder_id(long folder_id) {
        this.folder_id = folder_id;
    }

    public String getAttName() {
        return attName;
    }

    /**
     * Returns the same localPath field as getLocalPath, so setLocalPath controls both.
     */
    public String downloadPath() {
        return localPath;
    }

    /**
     * createTime holds a millisecond value as decimal text. Null or empty text falls back to the
     * current clock, so each call returns a fresh time. Text such as "42" yields 42L, and
     * non-numeric text makes Long.parseLong throw NumberFormatException.
     */
    public long getFileCreateTime() {
        String createTime = getCreateTime();
        if (TextUtils.isEmpty(createTime))
            return System.currentTimeMillis();
        else
            return Long.parseLong(createTime);
    }

    public void setAttName(String attName) {
        this.attName = attName;
    }

    public String getAttId() {
        return attId;
    }

    public void setAttId(String attId) {
        this.attId = attId;
    }

    public String getAttUrl() {
        return attUrl;
    }

    public void setAttUrl(String attUrl) {
        this.attUrl = attUrl;
    }

    public String getSendId() {
        return sendId;
    }

    public void setSendId(String sendId) {
        this.sendId = sendId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getAttSize() {
        return attSize;
    }

    public void setAttSize(String attSize) {
        this.attSize = attSize;
    }

    public String getLocalPath() {
        return localPath;
    }

    public void setLocalPath(String localPath) {
        this.localPath = localPath;
    }

    public String getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(String remainTime) {
        this.remainTime = remainTime;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    /**
     * Two instances are equal when id, folder_id, uid, attName, attId, attUrl, sendId, groupId,
     * account and uuid all match. The string fields are compared null-safely, so two nulls count
     * as equal. attSize, localPath, remainTime, progress, size, totalSize, type, createTime and
     * isCheck are ignored.
     */
    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (other == null || getClass() != other.getClass()) return false;

        LargeAttachment that = (LargeAttachment) other;

        if (id != that.id) return false;
        if (folder_id != that.folder_id) return false;
        if (uid != null ? !uid.equals(that.uid) : that.uid != null) return false;
        if (attName != null ? !attName.equals(that.attName) : that.attName != null) return false;
        if (attId != null ? !attId.equals(that.attId) : that.attId != null) return false;
        if (attUrl != null ? !attUrl.equals(that.attUrl) : that.attUrl != null) return false;
        if (sendId != null ? !sendId.equals(that.sendId) : that.sendId != null) return false;
        if (groupId != null ? !groupId.equals(that.groupId) : that.groupId != null) return false;
        if (account != null ? !account.equals(that.account) : that.account != null) return false;
        return !(uuid != null ? !uuid.equals(that.uuid) : that.uuid != null);

    }

    /**
     * Mixes exactly the fields equals compares, in a fixed order with multiplier 31, so equal
     * objects always hash alike. A null field adds 0. folder_id is folded by XOR of its high and
     * low 32 bits: 1L << 32 gives (int)(0x100000000 ^ 0x1) = 1.
     */
    @Override
    public int hashCode() {
        int result = id;
        result = 31 * result + (uid != null ? uid.hashCode() : 0);
        result = 31 * result + (int) (folder_id ^ (folder_id >>> 32));
        result = 31 * result + (attName != null ? attName.hashCode() : 0);
        result = 31 * result + (attId != null ? attId.hashCode() : 0);
        result = 31 * result + (attUrl != null ? attUrl.hashCode() : 0);
        result = 31 * result + (sendId != null ? sendId.hashCode() : 0);
        result = 31 * result + (groupId != null ? groupId.hashCode() : 0);
        result = 31 * result + (account != null ? account.hashCode() : 0);
        result = 31 * result + (uuid != null ? uuid.hashCode() : 0);
        return result;
    }

    /**
     * Lists every field, including those that equals ignores, so two equal objects can still print
     * differently.
     */
    @Override
    @NonNull
    public String toString() {
        return "LargeAttachment [id=" + id + ", uid=" + uid + ", folder_id="
                + folder_id + ", attName=" + attName + ", attId=" + attId
                + ", attUrl=" + attUrl + ", sendId=" + sendId + ", groupId="
                + groupId + ", attSize=" + attSize + ", localPath="
                + localPath + ", remainTime=" + remainTime + ", account="
                + account + ", progress=" + progress + ", size=" + size
                + ", totalSize=" + totalSize + ", type=" + type + ", uuid=" + uuid
                + ", createTime=" + createTime + ", isCheck=" + isCheck
                + "]";
    }
}
