/*
 * Parcelable mark attached to an unknown phone number, with plain getters and setters.
 */
package com.cmic.numberportable.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 陌生号码标记
 */
public class StrangerSignBean implements Parcelable, Cloneable {

    private int id;
    private String number;// 号码
    private String signcontent;// 标记

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getSigncontent() {
        return signcontent;
    }

    public void setSigncontent(String signcontent) {
        this.signcontent = signcontent;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Only number and signcontent are written. id is not parcelled, so a bean rebuilt from a
        // parcel has id 0.
        dest.writeString(number);
        dest.writeString(signcontent);
    }

    public static final Creator<StrangerSignBean> CREATOR = new Creator<StrangerSignBean>() {

        @Override
        public StrangerSignBean createFromParcel(Parcel source) {
            // Reads the two strings in the same order that writeToParcel wrote them.
            StrangerSignBean bean = new StrangerSignBean();
            bean.number = source.readString();
            bean.signcontent = source.readString();
            return bean;
        }

        @Override
        public StrangerSignBean[] newArray(int size) {
            return new StrangerSignBean[size];
        }

    };
}
