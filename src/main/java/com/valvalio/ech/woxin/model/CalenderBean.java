package com.valvalio.ech.woxin.model;

import java.io.Serializable;
import java.util.List;

public class CalenderBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private List<ActivityConcernBean> activityList;
    private int type;
    private String year;
    private String month;
    private String day;
    private boolean attion;

    public List<ActivityConcernBean> getActivityList() {
        return activityList;
    }

    public void setActivityList(List<ActivityConcernBean> activityList) {
        this.activityList = activityList;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public boolean isAttion() {
        return attion;
    }

    public void setAttion(boolean attion) {
        this.attion = attion;
    }

}
