/*
 * Wraps one ordered list of BackPoiProp; the setter stores the given reference directly, and the
 * field is null until set.
 */
package com.draletor.DraleTor.net.bean.netBack;

import com.draletor.DraleTor.net.anno.Order;

import java.util.List;

public class BackPoiPropList {
    @Order(1)
    private List<BackPoiProp> poiPropList;

    public List<BackPoiProp> getPoiPropList() {
        return poiPropList;
    }

    public void setPoiPropList(List<BackPoiProp> poiPropList) {
        this.poiPropList = poiPropList;
    }
}
