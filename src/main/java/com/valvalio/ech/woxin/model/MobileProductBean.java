package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class MobileProductBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String image;
    private String name;
    private String realMoney;
    private String url;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRealMoney() {
        return realMoney;
    }

    public void setRealMoney(String realMoney) {
        this.realMoney = realMoney;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
