package com.valvalio.ech.woxin.model;

import java.io.Serializable;
import java.util.List;

public class BasePkgGroupBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<BasePkgItemBean> items;
    private String title;

    public List<BasePkgItemBean> getItems() {
        return items;
    }

    public void setItems(List<BasePkgItemBean> items) {
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
