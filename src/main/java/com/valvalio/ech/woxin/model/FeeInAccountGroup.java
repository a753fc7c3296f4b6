/*
 * Groups this month's top-ups as a total title, a total value and a list of FeeHistoryInfo
 * entries.
 */
package com.valvalio.ech.woxin.model;

import java.util.List;

public class FeeInAccountGroup {

    private String inAccountTitle; //本月充值合计字符串
    private String inAccountVal; //本月充值合计
    public String getInAccountTitle() {
        return inAccountTitle;
    }
    public void setInAccountTitle(String inAccountTitle) {
        this.inAccountTitle = inAccountTitle;
    }
    public String getInAccountVal() {
        return inAccountVal;
    }
    public void setInAccountVal(String inAccountVal) {
        this.inAccountVal = inAccountVal;
    }
    public List<FeeHistoryInfo> getPayHistoryInfos() {
        return payHistoryInfos;
    }
    public void setPayHistoryInfos(List<FeeHistoryInfo> payHistoryInfos) {
        this.payHistoryInfos = payHistoryInfos;
    }
    /**
     * Declaring the field after its accessors is legal in Java. The list stays null until
     * setPayHistoryInfos is called, and inAccountVal is not derived from it.
     */
    private List<FeeHistoryInfo> payHistoryInfos;
}
