package com.valvalio.ech.woxin.model;

import java.io.Serializable;
import java.util.List;

public class FeeBaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<FeeBaseEntity> lists;
    private String name;
    private String fee;
    private String startTime;

    public List<FeeBaseEntity> getLists() {
        return lists;
    }

    public void setLists(List<FeeBaseEntity> lists) {
        this.lists = lists;
    }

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

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

}
