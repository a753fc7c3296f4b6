package com.valvalio.ech.woxin.model.flowandbill;

import java.io.Serializable;

public class Last3MonthBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String money;
    private String month;

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

}
