package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class BasePkgItemBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String text;
    private String value;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
