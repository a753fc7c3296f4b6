/*
 * Parcelable creator that HomePageInfo installs as its CREATOR, through which Android rebuilds
 * HomePageInfo objects and arrays from a Parcel.
 */
package com.lorbemex.huilife.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.ali.fixHelper;

class HomePageInfo$1 implements Parcelable.Creator<HomePageInfo> {
    static {
        fixHelper.fixfunc(new int[]{10821, 10822, 10823, 10824, 10825});
    }

    HomePageInfo$1() {
    }

    @Override
    public native HomePageInfo createFromParcel(Parcel source);

    @Override
    public native HomePageInfo[] newArray(int size);
}
