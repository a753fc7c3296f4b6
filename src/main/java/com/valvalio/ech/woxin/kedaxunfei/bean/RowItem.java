package com.valvalio.ech.woxin.kedaxunfei.bean;

import java.io.Serializable;

public class RowItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String url;
    private String imgUrl;
    private String action;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

}
