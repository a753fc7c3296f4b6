package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class PkgBaseAheadEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
