package com.cmic.numberportable.bean;

import java.io.Serializable;

public class FuHaoBean implements Serializable {
    private String callingId;
    private String fuHaoNumber;
    private String contactNumber;
    private String contactName;
    private String contactId;
    private String fuHaoName;
    private String photoId;

    public String getCallingId() {
        return callingId;
    }

    public void setCallingId(String callingId) {
        this.callingId = callingId;
    }

    public String getFuHaoNumber() {
        return fuHaoNumber;
    }

    public void setFuHaoNumber(String fuHaoNumber) {
        this.fuHaoNumber = fuHaoNumber;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public String getFuHaoName() {
        return fuHaoName;
    }

    public void setFuHaoName(String fuHaoName) {
        this.fuHaoName = fuHaoName;
    }

    public String getPhotoId() {
        return photoId;
    }

    public void setPhotoId(String photoId) {
        this.photoId = photoId;
    }
}
