/*
 * Holds one row of a business-handling history list as seven strings (date, business number, brand
 * type, cost, product name, channel and promotion text), each with a plain getter and setter.
 */
package com.valvalio.ech.woxin.model;

/**
 * 办理历史CELL实体类
 * 
 */
public class DoBusinessHistoryEntity {

    /**
     * Every field stays null until its setter is called, and no setter checks or trims its input.
     */
    private String operateDate; // 支付时间 operate_date
    private String bisNum; // 支付名称 biz_num
    private String brandType;
    /**
     * cost is kept as text, so formatting it or summing it over several rows is up to the caller.
     */
    private String cost;
    private String proName; // 支付类型
    private String channel; // 渠道
    /**
     * proInfo is declared last, but its accessors come first in the class.
     */
    private String proInfo;// 促销信息

    public String getProInfo() {
        return proInfo;
    }

    public void setProInfo(String proInfo) {
        this.proInfo = proInfo;
    }

    public String getOperateDate() {
        return operateDate;
    }

    public void setOperateDate(String operateDate) {
        this.operateDate = operateDate;
    }

    public String getBisNum() {
        return bisNum;
    }

    public void setBisNum(String bisNum) {
        this.bisNum = bisNum;
    }

    public String getBrandType() {
        return brandType;
    }

    public void setBrandType(String brandType) {
        this.brandType = brandType;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

}
