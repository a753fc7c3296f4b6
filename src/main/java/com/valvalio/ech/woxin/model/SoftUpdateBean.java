package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class SoftUpdateBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;
    private String updateInfo;
    private String apkUrl;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getUpdateInfo() {
        return updateInfo;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public String getApkUrl() {
        return apkUrl;
    }

    public void setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
    }

}
