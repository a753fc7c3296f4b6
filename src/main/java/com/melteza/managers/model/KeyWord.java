/*
 * Model of one menu-bar policy entry: an int id, a click link, an activity title and a long
 * timestamp. Each field has a plain getter and setter that store the value with no checks, so null
 * strings and any long, zero included, pass through unchanged.
 */
package com.melteza.managers.model;

/**
 * 菜单栏策略下发数据模型
 */

public class KeyWord {
    //key string 无
    private int informationId; //入参value参数
    //key string 无
    private String clickUrl;//点击跳转链接
    //key string 无
    private String activityTitle;
    //key long 无
    private long date;//时间戳

    public int getInformationId() {
        return informationId;
    }

    public void setInformationId(int informationId) {
        this.informationId = informationId;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getActivityTitle() {
        return activityTitle;
    }

    public void setActivityTitle(String activityTitle) {
        this.activityTitle = activityTitle;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

}
