/*
 * Wraps the list of BackPoiBigType entries at Order 1, the root of the big and small type tree.
 */
package com.draletor.DraleTor.net.bean.netBack;

import com.draletor.DraleTor.net.anno.Order;

import java.util.List;

public class BackPoiType {
    @Order(1)
    private List<BackPoiBigType> list;

    public List<BackPoiBigType> getList() {
        return list;
    }

    public void setList(List<BackPoiBigType> list) {
        this.list = list;
    }
}
