package com.lorbemex.huilife.bean;

import java.io.Serializable;

public class MatchShopInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String shopName;
    private String shopPrice;
    private float shopField;

    public String getShopName() {
        return shopName;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public void setShopPrice(String shopPrice) {
        this.shopPrice = shopPrice;
    }

    public float getShopField() {
        return shopField;
    }

    public void setShopField(float shopField) {
        this.shopField = shopField;
    }
}
