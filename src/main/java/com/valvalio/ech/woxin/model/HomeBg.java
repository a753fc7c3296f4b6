package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class HomeBg implements Serializable {

    private static final long serialVersionUID = 1L;

    private String imageUrl;

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

}
