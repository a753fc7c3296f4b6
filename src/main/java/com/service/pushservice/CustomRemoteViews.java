package com.service.pushservice;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 应用自定义的推送通知布局：布局和其中标题、内容、时间三个控件的 id，经 IPushService 交给推送服务
 */
public class CustomRemoteViews implements Parcelable {
    public int mRemoteViewsLayout;
    public int mTitleId;
    public int mContentId;
    public int mDateId;

    public CustomRemoteViews(int remoteViewsLayout, int titleId, int contentId, int dateId) {
        mRemoteViewsLayout = remoteViewsLayout;
        mTitleId = titleId;
        mContentId = contentId;
        mDateId = dateId;
    }

    protected CustomRemoteViews(Parcel in) {
        this(in.readInt(), in.readInt(), in.readInt(), in.readInt());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mRemoteViewsLayout);
        dest.writeInt(mTitleId);
        dest.writeInt(mContentId);
        dest.writeInt(mDateId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<CustomRemoteViews> CREATOR = new Creator<CustomRemoteViews>() {
        @Override
        public CustomRemoteViews createFromParcel(Parcel in) {
            return new CustomRemoteViews(in);
        }

        @Override
        public CustomRemoteViews[] newArray(int size) {
            return new CustomRemoteViews[size];
        }
    };
}
