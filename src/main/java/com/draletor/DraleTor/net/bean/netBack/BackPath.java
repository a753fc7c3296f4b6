/*
 * Holds two point lists, each paired with the floor id declared just before it, in the sequence A
 * id, A points, B id, B points. The accessors store and return references directly.
 */
package com.draletor.DraleTor.net.bean.netBack;

import com.draletor.DraleTor.net.anno.Order;

import java.util.List;

public class BackPath {
    @Order(1)
    private String floorIdA;
    @Order(2)
    private List<BackPoint> listA;
    /**
     * The B fields mirror the A fields, taking Order 3 and 4 after them.
     */
    @Order(3)
    private String floorIdB;
    @Order(4)
    private List<BackPoint> listB;

    public String getFloorIdA() {
        return floorIdA;
    }

    public void setFloorIdA(String floorIdA) {
        this.floorIdA = floorIdA;
    }

    public List<BackPoint> getListA() {
        return listA;
    }

    public void setListA(List<BackPoint> listA) {
        this.listA = listA;
    }

    public String getFloorIdB() {
        return floorIdB;
    }

    public void setFloorIdB(String floorIdB) {
        this.floorIdB = floorIdB;
    }

    public List<BackPoint> getListB() {
        return listB;
    }

    public void setListB(List<BackPoint> listB) {
        this.listB = listB;
    }
}
