package com.lorbemex.huilife.bean;

import java.io.Serializable;

public class AttributeResDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private String attrResName;
    private ChildProduct chosenAttr;
    private String imgUrl;
    private java.util.ArrayList<ChildProduct> products;
    private int orderCount;

    public String getAttrResName() {
        return attrResName;
    }

    public void setAttrResName(String attrResName) {
        this.attrResName = attrResName;
    }

    public ChildProduct getChosenAttr() {
        return chosenAttr;
    }

    public void setChosenAttr(ChildProduct chosenAttr) {
        this.chosenAttr = chosenAttr;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public java.util.ArrayList<ChildProduct> getProducts() {
        return products;
    }

    public void setProducts(java.util.ArrayList<ChildProduct> products) {
        this.products = products;
    }

    public int getOrderCount() {
        return orderCount;
    }

    public void setOrderCount(int orderCount) {
        this.orderCount = orderCount;
    }
}
