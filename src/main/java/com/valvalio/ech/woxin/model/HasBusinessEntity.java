package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class HasBusinessEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String effectTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEffectTime() {
        return effectTime;
    }

    public void setEffectTime(String effectTime) {
        this.effectTime = effectTime;
    }

}
