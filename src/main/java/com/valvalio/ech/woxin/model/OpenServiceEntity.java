/*
 * Splits subscribed services into two OpenService lists, a base list and one reached through
 * setAddValue and getAddValue; each stays null until its setter stores the caller's reference.
 */
package com.valvalio.ech.woxin.model;

import java.util.List;

/**
 * 已开通业务
 * */
public class OpenServiceEntity {

    // 基本业务
    private List<OpenService> baseBuiness;
    private List<OpenService> addValueBuniess;

    public void setBaseBuiness(List<OpenService> baseBuiness) {
        this.baseBuiness = baseBuiness;
    }

    public List<OpenService> getBaseBuiess() {
        return baseBuiness;
    }

    public void setAddValue(List<OpenService> addValueBuniess) {
        this.addValueBuniess = addValueBuniess;
    }

    public List<OpenService> getAddValue() {
        return addValueBuniess;
    }

}
