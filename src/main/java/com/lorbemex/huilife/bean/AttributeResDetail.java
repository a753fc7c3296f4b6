package com.lorbemex.huilife.bean;

import java.io.Serializable;

public class AttributeResDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private String attrResName;
    private String chosenAttr;
    private String imgUrl;
    private java.util.List<Object> products;

    public String getAttrResName() {
        return attrResName;
    }

    public void setAttrResName(String attrResName) {
        this.attrResName = attrResName;
    }

    public String getChosenAttr() {
        return chosenAttr;
    }

    public void setChosenAttr(String chosenAttr) {
        this.chosenAttr = chosenAttr;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public java.util.List<Object> getProducts() {
        return products;
    }

    public void setProducts(java.util.List<Object> products) {
        this.products = products;
    }
}
