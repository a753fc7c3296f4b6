package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class MyMobileRecommend implements Serializable {

    private static final long serialVersionUID = 1L;

    private String image;
    private String title;
    private String content;
    private String url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
