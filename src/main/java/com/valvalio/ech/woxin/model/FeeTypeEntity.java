package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class FeeTypeEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String fee;
    private String endTime;
    private String startTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

}
