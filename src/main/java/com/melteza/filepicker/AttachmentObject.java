/*
 * Carries one chosen attachment between Android components as a Parcelable: a path, name, size
 * text, numeric type, two large-file flags and an optional compose attachment. writeToParcel
 * writes the fields in a fixed order, and CREATOR rebuilds an instance by calling the protected
 * Parcel constructor, which reads them back in that same order.
 */
package com.melteza.filepicker;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.NonNull;

import cn.cj.pe.activity.MessageCompose;

public class AttachmentObject implements Parcelable {
    private static final long serialVersionUID = 1L;

    public String path;

    public String name;

    public String size;

    public MessageCompose.Attachment object;

    public int type;

    public boolean isLarge;

    public boolean isLargeAndForword;

    /**
     * Defaults are an empty path, type 3 and both flags false; name, size and object stay null
     * until a caller sets them.
     */
    public AttachmentObject() {
        path = "";
        type = 3;
        isLarge = false;
        isLargeAndForword = false;
    }

    protected AttachmentObject(@NonNull Parcel in) {
        // The reads must follow writeToParcel's order exactly (object, path, name, size, type,
        // then two flag bytes); moving any one of them shifts every later field to the wrong
        // value.
        object = in.readParcelable(MessageCompose.Attachment.class.getClassLoader());
        path = in.readString();
        name = in.readString();
        size = in.readString();
        type = in.readInt();
        // Each boolean travels as a single byte, where 1 means true and 0 means false.
        isLarge = in.readByte() != 0;
        isLargeAndForword = in.readByte() != 0;
    }

    /**
     * The framework calls createFromParcel to rebuild an instance and newArray to size typed
     * arrays.
     */
    public static final Creator<AttachmentObject> CREATOR = new Creator<AttachmentObject>() {
        @NonNull
        @Override
        public AttachmentObject createFromParcel(@NonNull Parcel in) {
            return new AttachmentObject(in);
        }

        @NonNull
        @Override
        public AttachmentObject[] newArray(int size) {
            return new AttachmentObject[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        // object may be null; writeParcelable writes a null marker, and readParcelable turns that
        // marker back into null.
        dest.writeParcelable(object, flags);
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(size);
        dest.writeInt(type);
        dest.writeByte((byte) (isLarge ? 1 : 0));
        dest.writeByte((byte) (isLargeAndForword ? 1 : 0));
    }
}
