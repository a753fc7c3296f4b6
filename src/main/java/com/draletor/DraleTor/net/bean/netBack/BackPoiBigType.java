/*
 * A named type with its list of BackPoiSmallType entries, Order 1 then 2; BackPoiType holds a list
 * of these, and each BackPoiSmallType holds only a name, forming a two-level tree of names.
 */
package com.draletor.DraleTor.net.bean.netBack;

import com.draletor.DraleTor.net.anno.Order;

import java.util.List;

public class BackPoiBigType {
    @Order(1)
    private String bigTypeName;
    @Order(2)
    private List<BackPoiSmallType> smallTypeList;

    public String getBigTypeName() {
        return bigTypeName;
    }

    public void setBigTypeName(String bigTypeName) {
        this.bigTypeName = bigTypeName;
    }

    public List<BackPoiSmallType> getSmallTypeList() {
        return smallTypeList;
    }

    public void setSmallTypeList(List<BackPoiSmallType> smallTypeList) {
        this.smallTypeList = smallTypeList;
    }
}
