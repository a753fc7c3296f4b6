package com.valvalio.ech.woxin.model;

import java.io.Serializable;
import java.util.List;

public class PkgGroupBaseEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<PkgGprsBaseEntity> items;
    private String title;

    public List<PkgGprsBaseEntity> getItems() {
        return items;
    }

    public void setItems(List<PkgGprsBaseEntity> items) {
        this.items = items;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
