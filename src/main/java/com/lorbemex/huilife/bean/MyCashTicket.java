package com.lorbemex.huilife.bean;

import java.io.Serializable;

public class MyCashTicket implements Serializable {
    private static final long serialVersionUID = 1L;

    private String description;
    private String nowCount;
    private double price;
    private double salePrice;
    private String totalCount;
    /** 面额、券名与有效期的起止日 (卡包列表直接读) */
    public double showCashValue;
    public String cashticketName;
    public String validtimeStart;
    public String validtimeEnd;

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getNowCount() {
        return nowCount;
    }

    public void setNowCount(String nowCount) {
        this.nowCount = nowCount;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getSalePrice() {
        return salePrice;
    }

    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }
}
