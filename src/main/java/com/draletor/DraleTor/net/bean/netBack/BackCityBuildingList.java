/*
 * Wraps a single ordered list of BackCityBuilding; the getter returns the stored reference, so a
 * caller who changes that list changes this object's list.
 */
package com.draletor.DraleTor.net.bean.netBack;

import com.draletor.DraleTor.net.anno.Order;

import java.util.List;

public class BackCityBuildingList {
    @Order(1)
    private List<BackCityBuilding> buildingList;

    public List<BackCityBuilding> getBuildingList() {
        return buildingList;
    }

    public void setBuildingList(List<BackCityBuilding> buildingList) {
        this.buildingList = buildingList;
    }
}
