/*
 * Holds a single name string at Order 1, the leaf entry of a BackPoiBigType's smallTypeList.
 */
package com.draletor.DraleTor.net.bean.netBack;

import com.draletor.DraleTor.net.anno.Order;

public class BackPoiSmallType {
    @Order(1)
    private String smallTypeName;

    public String getSmallTypeName() {
        return smallTypeName;
    }

    public void setSmallTypeName(String smallTypeName) {
        this.smallTypeName = smallTypeName;
    }
}
