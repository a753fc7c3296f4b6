package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class PayMode implements Serializable {

    private static final long serialVersionUID = 1L;

    private String image;
    private String name;
    private int id;
    private String isSelect;

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

}
