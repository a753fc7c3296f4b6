package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class MyIconsBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String image;
    private String url;
    private String name;
    private String loginFlag;
    private String wsClick;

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLoginFlag() {
        return loginFlag;
    }

    public void setLoginFlag(String loginFlag) {
        this.loginFlag = loginFlag;
    }

    public String getWsClick() {
        return wsClick;
    }

    public void setWsClick(String wsClick) {
        this.wsClick = wsClick;
    }

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
