package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class SearchHotBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String value;
    private String name;
    private String url;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
