/*
 * Parcelable summary of one SMS thread entry, carrying an optional ThreadMsgBean with contact
 * details.
 */
package com.cmic.numberportable.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * bean类
 */
public class SmsInfo implements Parcelable {
    public int threadId = -1;

    public int count = 0;

    public String body = "";

    public String address = "";

    public long date = 0;

    // 是否存在联系人信息；否则返回null
    public ThreadMsgBean tmb = null;

    public int _id = 0;

    public SmsInfo() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding a field means
     * changing both methods in step.
     */
    public SmsInfo(Parcel in) {
        threadId = in.readInt();
        count = in.readInt();
        body = in.readString();
        address = in.readString();
        date = in.readLong();
        tmb = (ThreadMsgBean) in.readSerializable();
        _id = in.readInt();
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(threadId);
        dest.writeInt(count);
        dest.writeString(body);
        dest.writeString(address);
        dest.writeLong(date);

        // tmb is written as a Serializable. It may be null, and a null value reads back as null.
        dest.writeSerializable(tmb);
        dest.writeInt(_id);
    }

    public static final Parcelable.Creator<SmsInfo> CREATOR = new Parcelable.Creator<SmsInfo>() {
        public SmsInfo createFromParcel(Parcel in) {
            return new SmsInfo(in);
        }

        public SmsInfo[] newArray(int size) {
            return new SmsInfo[size];
        }
    };
}
