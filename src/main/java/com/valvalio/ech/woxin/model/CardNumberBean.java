package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class CardNumberBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String mobile;
    private String type;
    private String money;
    private String url;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
