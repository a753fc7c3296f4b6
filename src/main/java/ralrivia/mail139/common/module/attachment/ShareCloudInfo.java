/*
 * Holds one cloud file to share: its name, id, content Uri, byte size and a type code. It can be
 * passed between Android components as a Parcelable. Equality and hashing use name, id, Uri and
 * size but not type, so two entries that differ only in type count as the same entry in sets and
 * maps.
 */
package ralrivia.mail139.common.module.attachment;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class ShareCloudInfo implements Parcelable {
    public String name;
    public String fileID;
    public Uri fileUri;
    public long fileSizeLong;
    public int type;

    @Override
    public boolean equals(Object o) {
        // If the object is compared with itself then return true
        if (this == o) {
            return true;
        }

        // Comparing with getClass rather than instanceof means a subclass instance never equals a
        // plain ShareCloudInfo.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ShareCloudInfo info = (ShareCloudInfo) o;

        return fileSizeLong == info.fileSizeLong
                && Objects.equals(name, info.name)
                && Objects.equals(fileID, info.fileID)
                && Objects.equals(fileUri, info.fileUri);
    }

    @Override
    public int hashCode() {
        // Uses the same four fields as equals, so equal objects always produce equal hashes.
        return Objects.hash(name, fileID, fileUri, fileSizeLong);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order (name, id, Uri, size, type) must match the read order in the Parcel
        // constructor exactly, or fields are read back shifted.
        dest.writeString(this.name);
        dest.writeString(this.fileID);
        dest.writeParcelable(this.fileUri, flags);
        dest.writeLong(this.fileSizeLong);
        dest.writeInt(this.type);
    }

    public ShareCloudInfo() {
    }

    protected ShareCloudInfo(Parcel in) {
        this.name = in.readString();
        this.fileID = in.readString();
        // The Uri class loader is passed so the nested Parcelable can be rebuilt.
        this.fileUri = in.readParcelable(Uri.class.getClassLoader());
        this.fileSizeLong = in.readLong();
        this.type = in.readInt();
    }

    /**
     * Android looks up this field by name to recreate instances from a Parcel.
     */
    public static final Creator<ShareCloudInfo> CREATOR = new Creator<ShareCloudInfo>() {
        @Override
        public ShareCloudInfo createFromParcel(Parcel source) {
            return new ShareCloudInfo(source);
        }

        @Override
        public ShareCloudInfo[] newArray(int size) {
            return new ShareCloudInfo[size];
        }
    };
}
