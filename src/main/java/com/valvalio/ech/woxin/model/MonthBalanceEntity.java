package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class MonthBalanceEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String monthConsume;
    private String month;

    public String getMonthConsume() {
        return monthConsume;
    }

    public void setMonthConsume(String monthConsume) {
        this.monthConsume = monthConsume;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

}
