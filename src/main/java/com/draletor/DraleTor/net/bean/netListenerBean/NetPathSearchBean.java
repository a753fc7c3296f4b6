/*
 * Same four-field shape as BackPath, with points held as Android PointF instead of BackPoint and
 * no Order annotations.
 */
package com.draletor.DraleTor.net.bean.netListenerBean;

import android.graphics.PointF;

import java.util.List;

public class NetPathSearchBean {
    private String floorIdA;
    /**
     * Each point list pairs with the floor id declared just before it; lists are stored and
     * returned by reference.
     */
    private List<PointF> listA;
    private String floorIdB;
    private List<PointF> listB;

    public String getFloorIdA() {
        return floorIdA;
    }

    public void setFloorIdA(String floorIdA) {
        this.floorIdA = floorIdA;
    }

    public List<PointF> getListA() {
        return listA;
    }

    public void setListA(List<PointF> listA) {
        this.listA = listA;
    }

    public String getFloorIdB() {
        return floorIdB;
    }

    public void setFloorIdB(String floorIdB) {
        this.floorIdB = floorIdB;
    }

    public List<PointF> getListB() {
        return listB;
    }

    public void setListB(List<PointF> listB) {
        this.listB = listB;
    }
}
