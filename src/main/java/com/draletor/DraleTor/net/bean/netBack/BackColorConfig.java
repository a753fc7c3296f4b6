/*
 * Groups five lists whose element types are BackColorConfigGenGegion, BackColorConfigPath,
 * BackColorConfigObjGegion, BackColorConfigPoi and BackColorConfigBackground, tagged Order 1 to 5
 * in that sequence. Getters and setters pass list references through without copying, and any list
 * never set stays null.
 */
package com.draletor.DraleTor.net.bean.netBack;

import com.draletor.DraleTor.net.anno.Order;

import java.util.List;

public class BackColorConfig {
    @Order(1)
    private List<BackColorConfigGenGegion> genList;
    @Order(2)
    private List<BackColorConfigPath> pathList;
    @Order(3)
    private List<BackColorConfigObjGegion> objList;
    @Order(4)
    private List<BackColorConfigPoi> poiList;
    /**
     * Highest Order value in this class, so this list comes last in the annotated sequence;
     * renumbering any of these values moves that list's position.
     */
    @Order(5)
    private List<BackColorConfigBackground> backgroundList;

    public List<BackColorConfigGenGegion> getGenList() {
        return genList;
    }

    public void setGenList(List<BackColorConfigGenGegion> genList) {
        this.genList = genList;
    }

    public List<BackColorConfigPath> getPathList() {
        return pathList;
    }

    public void setPathList(List<BackColorConfigPath> pathList) {
        this.pathList = pathList;
    }

    public List<BackColorConfigObjGegion> getObjList() {
        return objList;
    }

    public void setObjList(List<BackColorConfigObjGegion> objList) {
        this.objList = objList;
    }

    public List<BackColorConfigPoi> getPoiList() {
        return poiList;
    }

    public void setPoiList(List<BackColorConfigPoi> poiList) {
        this.poiList = poiList;
    }

    public List<BackColorConfigBackground> getBackgroundList() {
        return backgroundList;
    }

    public void setBackgroundList(List<BackColorConfigBackground> backgroundList) {
        this.backgroundList = backgroundList;
    }
}
