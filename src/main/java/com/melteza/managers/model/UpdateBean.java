package com.melteza.managers.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 升级接口返回的版本信息；经 Intent 传给升级对话框
 */
public class UpdateBean implements Parcelable {
    public String upgrade;
    public String version;
    public String force;
    public String url;
    public String content;
    public String hash;
    /**
     * 0 客户端内下载，1 应用商店，2 浏览器下载
     */
    public int updateMode;

    public UpdateBean() {
    }

    protected UpdateBean(Parcel in) {
        upgrade = in.readString();
        version = in.readString();
        force = in.readString();
        url = in.readString();
        content = in.readString();
        hash = in.readString();
        updateMode = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(upgrade);
        dest.writeString(version);
        dest.writeString(force);
        dest.writeString(url);
        dest.writeString(content);
        dest.writeString(hash);
        dest.writeInt(updateMode);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UpdateBean> CREATOR = new Creator<UpdateBean>() {
        @Override
        public UpdateBean createFromParcel(Parcel in) {
            return new UpdateBean(in);
        }

        @Override
        public UpdateBean[] newArray(int size) {
            return new UpdateBean[size];
        }
    };

    @Override
    public String toString() {
        return "UpdateBean{upgrade=" + upgrade + ", version=" + version + ", force=" + force
                + ", updateMode=" + updateMode + ", url=" + url + "}";
    }
}
