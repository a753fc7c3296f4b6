/*
 * Input bundle for BaseMapBuilder, filled through setters; every field starts null or 0. build
 * requires head and configuration to be non-null and at least one of contourList and planList to
 * be non-empty, and treats poiList and equipmentList as optional.
 */
package com.draletor.DraleTor.map.sdk.domain;

import java.util.List;

public class MapBuilderData {

    private int length;

    private GraphHead head;

    private List<GraphContour> contourList;

    private List<GraphPlan> planList;

    /**
     * POI ids are matched against plan ids to place store anchors and name labels; entries with id
     * 0 are never used.
     */
    private List<GraphPoi> poiList;

    private List<GraphEquipment> equipmentList;

    private GraphConfiguration configuration;

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public GraphHead getHead() {
        return head;
    }

    public void setHead(GraphHead head) {
        this.head = head;
    }

    public List<GraphContour> getContourList() {
        return contourList;
    }

    public void setContourList(List<GraphContour> contourList) {
        this.contourList = contourList;
    }

    public List<GraphPlan> getPlanList() {
        return planList;
    }

    public void setPlanList(List<GraphPlan> planList) {
        this.planList = planList;
    }

    public List<GraphPoi> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<GraphPoi> poiList) {
        this.poiList = poiList;
    }

    public List<GraphEquipment> getEquipmentList() {
        return equipmentList;
    }

    public void setEquipmentList(List<GraphEquipment> equipmentList) {
        this.equipmentList = equipmentList;
    }

    public GraphConfiguration getConfiguration() {
        return configuration;
    }

    public void setConfiguration(GraphConfiguration configuration) {
        this.configuration = configuration;
    }
}
