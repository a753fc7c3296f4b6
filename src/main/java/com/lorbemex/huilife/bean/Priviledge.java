package com.lorbemex.huilife.bean;

import java.io.Serializable;

public class Priviledge implements Serializable {
    private static final long serialVersionUID = 1L;

    private String priviledgeIdList;

    public String getPriviledgeIdList() {
        return priviledgeIdList;
    }

    public void setPriviledgeIdList(String priviledgeIdList) {
        this.priviledgeIdList = priviledgeIdList;
    }
}
