/*
 * Holds one building's detail: an id, a floor count, a default floor, and separate lists of floors
 * above and below ground. Each private field carries an Order number from 1 to 5 in declaration
 * order. Getters and setters pass values straight through, so setters keep the given list
 * references rather than copying them.
 */
package com.draletor.DraleTor.net.bean.netBack;

import com.draletor.DraleTor.net.anno.Order;

import java.util.List;

public class BackBuildingDetail {
    @Order(1)
    private String buildingId;

    @Order(2)
    private int floorCount;
    @Order(3)
    private int defaultFloor;
    @Order(4)
    private List<BackBuildingDetailFloor> overgroundList;
    @Order(5)
    private List<BackBuildingDetailFloor> undergroundList;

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

    public List<BackBuildingDetailFloor> getOvergroundList() {
        return overgroundList;
    }

    public void setOvergroundList(List<BackBuildingDetailFloor> overgroundList) {
        this.overgroundList = overgroundList;
    }

    public List<BackBuildingDetailFloor> getUndergroundList() {
        return undergroundList;
    }

    public void setUndergroundList(List<BackBuildingDetailFloor> undergroundList) {
        this.undergroundList = undergroundList;
    }
}
