package com.lorbemex.huilife.bean;

import java.io.Serializable;
import java.util.List;

public class BusTicketFilterBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<CarType> carTypes;
    private String from;
    private List<StationInfo> stationInfos;
    private List<TimeInteoval> timeInteovals;
    private String to;
    /** 只看未发车的班次 */
    private boolean notStartTime;

    public List<CarType> getCarTypes() {
        return carTypes;
    }

    public void setCarTypes(List<CarType> carTypes) {
        this.carTypes = carTypes;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public List<StationInfo> getStationInfos() {
        return stationInfos;
    }

    public void setStationInfos(List<StationInfo> stationInfos) {
        this.stationInfos = stationInfos;
    }

    public List<TimeInteoval> getTimeInteovals() {
        return timeInteovals;
    }

    public void setTimeInteovals(List<TimeInteoval> timeInteovals) {
        this.timeInteovals = timeInteovals;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public boolean IsNotStartTime() {
        return notStartTime;
    }

    public void setNotStartTime(boolean notStartTime) {
        this.notStartTime = notStartTime;
    }
}
