/*
 * A device image described by name, path and modification time. Two photos are equal only when all
 * three fields match. The photo can be passed in a Parcel, written and read back in the same field
 * order.
 */
package ralrivia.mail139.common.module.photo;

import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import java.util.Objects;

/**
 * 系统图片bean
 */

public class SystemPhoto implements Parcelable {
    //图片名称
    public String name;
    //图片地址
    public String path;
    //修改时间
    public long modifyDate;

    /**
     * getClass stops a subclass from ever equaling a SystemPhoto. TextUtils.equals treats two null
     * strings as equal.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    //在修改时间，名称，路径都一样情况下才能相等
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        SystemPhoto sysPhoto = (SystemPhoto) obj;
        return modifyDate == sysPhoto.modifyDate && TextUtils.equals(name, sysPhoto.name) && TextUtils.equals(path, sysPhoto.path);
    }

    /**
     * Hashes the same three fields that equals compares, keeping the two consistent for HashSet
     * and HashMap use. Objects.hash needs API 19, hence the KITKAT annotation.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public int hashCode() {
        return Objects.hash(name, path, modifyDate);
    }

    public SystemPhoto() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor. Reordering either
        // side would mix up the name and path.
        dest.writeString(name);
        dest.writeString(path);
        dest.writeLong(modifyDate);
    }

    protected SystemPhoto(Parcel in) {
        name = in.readString();
        path = in.readString();
        modifyDate = in.readLong();
    }

    /**
     * Parcelable requires this static CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<SystemPhoto> CREATOR = new Parcelable.Creator<SystemPhoto>() {
        @Override
        public SystemPhoto createFromParcel(Parcel source) {
            return new SystemPhoto(source);
        }

        @Override
        public SystemPhoto[] newArray(int size) {
            return new SystemPhoto[size];
        }
    };
}
