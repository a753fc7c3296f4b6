package com.valvalio.ech.woxin.model;

import java.io.Serializable;
import java.util.List;

public class GprsGroup implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<GprsBean> items;
    private String title;

    public List<GprsBean> getItems() {
        return items;
    }

    public void setItems(List<GprsBean> items) {
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
