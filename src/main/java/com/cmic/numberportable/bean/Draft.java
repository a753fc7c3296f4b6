package com.cmic.numberportable.bean;

import java.io.Serializable;

public class Draft implements Serializable {
    private String body;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
