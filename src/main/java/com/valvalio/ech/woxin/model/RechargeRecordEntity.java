package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class RechargeRecordEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String payTime;
    private String payMode;
    private String payType;
    private String payMoney;

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    public String getPayMode() {
        return payMode;
    }

    public void setPayMode(String payMode) {
        this.payMode = payMode;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getPayMoney() {
        return payMoney;
    }

    public void setPayMoney(String payMoney) {
        this.payMoney = payMoney;
    }

}
