package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class YouHuiEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String adiscntFee;
    private String fee;
    private String unit;
    private String beforeAdiscntFee;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAdiscntFee() {
        return adiscntFee;
    }

    public void setAdiscntFee(String adiscntFee) {
        this.adiscntFee = adiscntFee;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getBeforeAdiscntFee() {
        return beforeAdiscntFee;
    }

    public void setBeforeAdiscntFee(String beforeAdiscntFee) {
        this.beforeAdiscntFee = beforeAdiscntFee;
    }

}
