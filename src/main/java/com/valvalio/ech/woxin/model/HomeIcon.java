package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class HomeIcon implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String wsClick;
    private String url;
    private String loginFlag;
    private String image;
    private String color;
    private int sort;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWsClick() {
        return wsClick;
    }

    public void setWsClick(String wsClick) {
        this.wsClick = wsClick;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLoginFlag() {
        return loginFlag;
    }

    public void setLoginFlag(String loginFlag) {
        this.loginFlag = loginFlag;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
