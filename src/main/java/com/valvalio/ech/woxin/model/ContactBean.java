package com.valvalio.ech.woxin.model;

import android.graphics.Bitmap;
import java.io.Serializable;

public class ContactBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String id;
    private String phoneNum;
    private transient Bitmap photoBmp;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public Bitmap getPhotoBmp() {
        return photoBmp;
    }

    public void setPhotoBmp(Bitmap photoBmp) {
        this.photoBmp = photoBmp;
    }

}
