/*
 * Mirrors BackBuildingDetail field for field, with the same names and types, except that the floor
 * lists hold NetBuildingDetailFloorBean and no field carries an Order annotation. Accessors assign
 * and return references directly, with no copying or validation.
 */
package com.draletor.DraleTor.net.bean.netListenerBean;

import java.util.List;

public class NetBuildingDetailBean {
    private String buildingId;
    private int floorCount;
    private int defaultFloor;
    /**
     * floorCount is stored apart from these lists, so nothing here keeps it equal to their
     * combined size.
     */
    private List<NetBuildingDetailFloorBean> overgroundList;
    private List<NetBuildingDetailFloorBean> undergroundList;

    public String getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(String buildingId) {
        this.buildingId = buildingId;
    }

    public int getFloorCount() {
        return floorCount;
    }

    public void setFloorCount(int floorCount) {
        this.floorCount = floorCount;
    }

    public int getDefaultFloor() {
        return defaultFloor;
    }

    public void setDefaultFloor(int defaultFloor) {
        this.defaultFloor = defaultFloor;
    }

    public List<NetBuildingDetailFloorBean> getOvergroundList() {
        return overgroundList;
    }

    public void setOvergroundList(List<NetBuildingDetailFloorBean> overgroundList) {
        this.overgroundList = overgroundList;
    }

    public List<NetBuildingDetailFloorBean> getUndergroundList() {
        return undergroundList;
    }

    public void setUndergroundList(List<NetBuildingDetailFloorBean> undergroundList) {
        this.undergroundList = undergroundList;
    }
}
