/*
 * A message summary (id, subject, folder id, read and flag state, two timestamps, senders) that
 * can be passed through Android Parcels. writeToParcel and the Parcel constructor must handle the
 * fields in the same order, since a Parcel carries values by position, not by name. CREATOR is the
 * hook Android uses to rebuild instances and typed arrays. equals and hashCode cover all eight
 * fields, so two details are equal only when every field matches. toString leaves out
 * internal_date.
 */
package cn.cj.pe.enterprise.modle;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

public class MessageCardDetail implements Parcelable {

    /**
     * 消息id, 用于标识消息
     */
    private String uid;

    /*
        消息的标题
     */
    private String subject;

    /*
        消息所属的分类id
     */
    private long folderId;

    /*
        标识消息是否已读
     */
    private boolean isRead;

    /*
        标识消息是否已被标记
     */
    private boolean isFlag;

    /*
        消息被接收的日期
     */
    private long date;
    /**
     * Kept separately from date. It is parcelled and compared in equals, but it is absent from
     * toString output.
     */
    private long internal_date;
    private String senders;

    public MessageCardDetail() {
    }

    /**
     * Reads in the order writeToParcel writes: uid, subject, folderId, isRead, isFlag, date,
     * internal_date, senders. A new field must go at the same position on both sides, or every later field
     * is misread.
     */
    protected MessageCardDetail(@NonNull Parcel in) {
        uid = in.readString();
        subject = in.readString();
        folderId = in.readLong();
        // Booleans travel as a single byte. Any non-zero byte reads back as true, matching the 1
        // or 0 written by writeToParcel.
        isRead = in.readByte() != 0;
        isFlag = in.readByte() != 0;
        date = in.readLong();
        internal_date = in.readLong();
        senders = in.readString();

    }

    /**
     * Android finds this through reflection by its exact name CREATOR, so it must stay public,
     * static and final.
     */
    @NonNull
    public static final Creator<MessageCardDetail> CREATOR = new Creator<MessageCardDetail>() {
        @NonNull
        @Override
        public MessageCardDetail createFromParcel(@NonNull Parcel dest) {
            return new MessageCardDetail(dest);
        }

        @NonNull
        @Override
        public MessageCardDetail[] newArray(int size) {
            // Returns an array of nulls of the requested size for Parcel to fill.
            return new MessageCardDetail[size];
        }
    };

    /**
     * 设置Id
     *
     * @param uid 消息id字符串
     */
    public void setUid(String uid) {
        this.uid = uid;
    }

    /**
     * 获取Id
     *
     * @return 消息id字符串
     */
    public String getUid() {
        return uid;
    }

    /**
     * 获取标题
     *
     * @return 标题
     */
    public String getSubject() {
        return this.subject;
    }

    /**
     * 设置标题
     *
     * @param subject 标题
     */
    public void setSubject(String subject) {
        this.subject = subject;
    }

    /**
     * 设置分类id
     *
     * @param folderId 分类id
     */
    public void setFolderId(long folderId) {
        this.folderId = folderId;
    }

    /**
     * 获取所属的分类id
     *
     * @return 分类id
     */
    public long getFolderId() {
        return folderId;
    }

    /**
     * 标记消息已读
     *
     * @param isRead 是否已读的状态
     */
    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    /**
     * 消息是否已读
     *
     * @return 消息是否已读
     */
    public boolean isRead() {
        return isRead;
    }

    /**
     * 标记消息
     *
     * @param isFlag 是否标记的状态
     */
    public void setFlag(boolean isFlag) {
        this.isFlag = isFlag;
    }

    /**
     * 消息是否已标记
     *
     * @return 消息是否已标记
     */
    public boolean isFlag() {
        return isFlag;
    }

    /**
     * 设置消息接收的日期
     *
     * @param date 日期
     */
    public void setDate(long date) {
        this.date = date;
    }

    /**
     * 获取日期
     *
     * @return 消息接收的日期
     */
    public long getDate() {
        return date;
    }

    public String getSenders() {
        return senders;
    }

    public void setSenders(String senders) {
        this.senders = senders;
    }

    public long getInternal_date() {
        return internal_date;
    }

    public void setInternal_date(long internal_date) {
        this.internal_date = internal_date;
    }

    /**
     * Returns the same CREATOR instance, for code that prefers an accessor over the field.
     */
    public static Parcelable.Creator<MessageCardDetail> getCREATOR() {
        return CREATOR;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // Strings may be null. Parcel writes a null marker and readString returns null on the
        // other side.
        dest.writeString(uid);
        dest.writeString(subject);
        dest.writeLong(folderId);
        // Encodes true as 1 and false as 0, the inverse of the != 0 test in the Parcel
        // constructor.
        dest.writeByte((byte) (isRead ? 1 : 0));
        dest.writeByte((byte) (isFlag ? 1 : 0));
        dest.writeLong(date);
        dest.writeLong(internal_date);
        dest.writeString(senders);

    }

    @Override
    public boolean equals(Object o) {
        // Requires the exact same class, so a subclass instance never equals a MessageCardDetail.
        // It checks primitives first, then the three strings with null-safe comparison, where two
        // null strings count as equal.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        MessageCardDetail that = (MessageCardDetail) o;

        if (folderId != that.folderId) return false;
        if (isRead != that.isRead) return false;
        if (isFlag != that.isFlag) return false;
        if (date != that.date) return false;
        if (internal_date != that.internal_date) return false;
        if (uid != null ? !uid.equals(that.uid) : that.uid != null) return false;
        if (subject != null ? !subject.equals(that.subject) : that.subject != null) return false;
        return senders != null ? senders.equals(that.senders) : that.senders == null;
    }

    @Override
    public int hashCode() {
        // Uses the same eight fields as equals, so equal objects share a hash. Each long is folded
        // to an int by XORing its high and low halves. For example, date 0x100000002 becomes
        // 0x100000002 ^ 0x1 = 0x100000003, which truncates to 3.
        int result = uid != null ? uid.hashCode() : 0;
        result = 31 * result + (subject != null ? subject.hashCode() : 0);
        result = 31 * result + (int) (folderId ^ (folderId >>> 32));
        result = 31 * result + (isRead ? 1 : 0);
        result = 31 * result + (isFlag ? 1 : 0);
        result = 31 * result + (int) (date ^ (date >>> 32));
        result = 31 * result + (int) (internal_date ^ (internal_date >>> 32));
        result = 31 * result + (senders != null ? senders.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        // Omits internal_date, so two objects that print identically can still be unequal.
        return "MessageCardDetail{" +
                "uid='" + uid + '\'' +
                ", subject='" + subject + '\'' +
                ", folderId=" + folderId +
                ", isRead=" + isRead +
                ", isFlag=" + isFlag +
                ", date=" + date +
                ", senders='" + senders + '\'' +
                '}';
    }
}
