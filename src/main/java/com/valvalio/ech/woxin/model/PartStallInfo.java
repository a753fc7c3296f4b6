package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class PartStallInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String subName;
    private String startDate;
    private String endDate;
    private String totalMoney;
    private String everyMoney;
    private String time;
    private String curMonthIsPar;
    private String nextTimeDate;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubName() {
        return subName;
    }

    public void setSubName(String subName) {
        this.subName = subName;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getTotalMoney() {
        return totalMoney;
    }

    public void setTotalMoney(String totalMoney) {
        this.totalMoney = totalMoney;
    }

    public String getEveryMoney() {
        return everyMoney;
    }

    public void setEveryMoney(String everyMoney) {
        this.everyMoney = everyMoney;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getCurMonthIsPar() {
        return curMonthIsPar;
    }

    public void setCurMonthIsPar(String curMonthIsPar) {
        this.curMonthIsPar = curMonthIsPar;
    }

    public String getNextTimeDate() {
        return nextTimeDate;
    }

    public void setNextTimeDate(String nextTimeDate) {
        this.nextTimeDate = nextTimeDate;
    }

}
