package com.valvalio.ech.woxin.model;

import java.io.Serializable;
import java.util.List;

public class PkgGprsGroupEntity implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<PkgGroupBaseEntity> data;
    private String left;
    private String kindlyReminder;
    private String tips;
    private String tipsUrl;
    private String btnText;

    public List<PkgGroupBaseEntity> getData() {
        return data;
    }

    public void setData(List<PkgGroupBaseEntity> data) {
        this.data = data;
    }

    public String getLeft() {
        return left;
    }

    public void setLeft(String left) {
        this.left = left;
    }

    public String getKindlyReminder() {
        return kindlyReminder;
    }

    public void setKindlyReminder(String kindlyReminder) {
        this.kindlyReminder = kindlyReminder;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTipsUrl() {
        return tipsUrl;
    }

    public void setTipsUrl(String tipsUrl) {
        this.tipsUrl = tipsUrl;
    }

    public String getBtnText() {
        return btnText;
    }

    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }

}
