package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class PkgBalanceDetailEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String total;
    private String used;
    private String left;
    private String name;
    private String unit;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public String getLeft() {
        return left;
    }

    public void seLeft(String left) {
        this.left = left;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

}
