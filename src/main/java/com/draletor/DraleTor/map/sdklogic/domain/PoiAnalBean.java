/*
 * Holds one point-of-interest record: a 4-byte int id followed by float x and y, 12 declared bytes
 * in all. Field orders 1 to 3 match the setter orders, so setId, setX and setY line up with id, x
 * and y.
 */
package com.draletor.DraleTor.map.sdklogic.domain;

import com.draletor.DraleTor.map.byteparse.annotations.ClassType;
import com.draletor.DraleTor.map.byteparse.annotations.FieldType;
import com.draletor.DraleTor.map.byteparse.annotations.MethodType;
import com.draletor.DraleTor.map.byteparse.enums.ByteType;

/**
 * Declares byteLength 4 and isCertainly false, the same class annotation used by most of the
 * record beans here.
 */
@ClassType(byteLength = 4, isCertainly = false)
public class PoiAnalBean {
    @FieldType(order = 1, byteType = ByteType.Int, bytelength = 4)
    private int id;
    @FieldType(order = 2, byteType = ByteType.Float, bytelength = 4)
    private float x;
    @FieldType(order = 3, byteType = ByteType.Float, bytelength = 4)
    private float y;

    public int getId() {
        return id;
    }

    @MethodType(order = 1)
    public void setId(int id) {
        this.id = id;
    }

    public float getX() {
        return x;
    }

    @MethodType(order = 2)
    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    @MethodType(order = 3)
    public void setY(float y) {
        this.y = y;
    }
}
