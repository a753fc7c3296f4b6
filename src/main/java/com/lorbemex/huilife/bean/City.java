package com.lorbemex.huilife.bean;

import java.io.Serializable;

public class City implements Serializable {
    private static final long serialVersionUID = 1L;

    private String cityId;
    private String name;
    /** 该市电力公司的合作编号 */
    private String coopId;

    public String getCityId() {
        return cityId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoopId() {
        return coopId;
    }

    public void setCoopId(String coopId) {
        this.coopId = coopId;
    }
}
