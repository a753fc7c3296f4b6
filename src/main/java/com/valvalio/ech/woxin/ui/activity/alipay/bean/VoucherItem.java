package com.valvalio.ech.woxin.ui.activity.alipay.bean;

import java.io.Serializable;

/**
 * 支付方式项
 */
public class VoucherItem implements Serializable {

    private double gradeValue;
    private int id;
    private String image;
    private String itemDes;
    private int state;

    public double getGradeValue() {
        return gradeValue;
    }

    public void setGradeValue(double gradeValue) {
        this.gradeValue = gradeValue;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getItemDes() {
        return itemDes;
    }

    public void setItemDes(String itemDes) {
        this.itemDes = itemDes;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
