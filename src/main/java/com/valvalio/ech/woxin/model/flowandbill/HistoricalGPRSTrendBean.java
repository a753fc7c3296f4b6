package com.valvalio.ech.woxin.model.flowandbill;

import java.io.Serializable;

public class HistoricalGPRSTrendBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String month;
    private String value;

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
