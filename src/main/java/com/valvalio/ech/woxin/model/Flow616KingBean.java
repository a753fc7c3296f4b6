package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class Flow616KingBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String total;
    private String left;
    private String startTime;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

}
