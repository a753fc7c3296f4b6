package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class VoucPopwin implements Serializable {

    private static final long serialVersionUID = 1L;

    private String image;
    private String url;
    private String title;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
