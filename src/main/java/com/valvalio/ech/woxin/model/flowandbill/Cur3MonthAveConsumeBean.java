package com.valvalio.ech.woxin.model.flowandbill;

import java.io.Serializable;

public class Cur3MonthAveConsumeBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String title;
    private String value;
    private String unit;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

}
