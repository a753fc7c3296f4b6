package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class PkgBaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String used;
    private String total;
    private String name;
    private String useableDate;
    private String unit;
    private String left;
    private String busiCode;

    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUseableDate() {
        return useableDate;
    }

    public void setUseableDate(String useableDate) {
        this.useableDate = useableDate;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getBusiCode() {
        return busiCode;
    }

    public void setBusiCode(String busiCode) {
        this.busiCode = busiCode;
    }

}
