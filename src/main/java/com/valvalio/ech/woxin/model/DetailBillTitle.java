package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class DetailBillTitle implements Serializable {

    private static final long serialVersionUID = 1L;

    private String prop;
    private String title;

    public String getProp() {
        return prop;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
