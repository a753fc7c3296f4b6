package com.valvalio.ech.woxin.model;

import java.io.Serializable;
import java.util.List;

public class FeeHistoryInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<FeeInAccountNewEntity> data;
    private String type;

    public List<FeeInAccountNewEntity> getData() {
        return data;
    }

    public void setData(List<FeeInAccountNewEntity> data) {
        this.data = data;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

}
