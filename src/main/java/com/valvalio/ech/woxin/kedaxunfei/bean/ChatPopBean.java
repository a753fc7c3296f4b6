package com.valvalio.ech.woxin.kedaxunfei.bean;

import java.io.Serializable;

public class ChatPopBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String imageURL;
    private String title;
    private String url;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
