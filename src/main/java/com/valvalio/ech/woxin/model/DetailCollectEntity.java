package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class DetailCollectEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String fee;
    private String title;

    public String getFee() {
        return fee;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
