package com.lorbemex.huilife.bean;

import java.io.Serializable;

public class BusTicketFilterBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private String carTypes;
    private String from;
    private String stationInfos;
    private String timeInteovals;
    private String to;

    public String getCarTypes() {
        return carTypes;
    }

    public void setCarTypes(String carTypes) {
        this.carTypes = carTypes;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getStationInfos() {
        return stationInfos;
    }

    public void setStationInfos(String stationInfos) {
        this.stationInfos = stationInfos;
    }

    public String getTimeInteovals() {
        return timeInteovals;
    }

    public void setTimeInteovals(String timeInteovals) {
        this.timeInteovals = timeInteovals;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }
}
