/*
 * Holds one equipment record that is read field by field from bytes. Each field carries its order,
 * value kind and byte width, and each setter carries the same order number as its field, so orders
 * 1 to 4 map to type, id, x and y in turn. The declared widths total 13 bytes: 1 + 4 + 4 + 4.
 */
package com.draletor.DraleTor.map.sdklogic.domain;

import com.draletor.DraleTor.map.byteparse.annotations.ClassType;
import com.draletor.DraleTor.map.byteparse.annotations.FieldType;
import com.draletor.DraleTor.map.byteparse.annotations.MethodType;
import com.draletor.DraleTor.map.byteparse.enums.ByteType;

@ClassType(byteLength = 4, isCertainly = false)
public class EquipmentAnalBean {
    /**
     * Only a 1-byte width is declared here, though the value is kept in an int.
     */
    @FieldType(order = 1, byteType = ByteType.Int, bytelength = 1)
    private int type;
    @FieldType(order = 2, byteType = ByteType.Int, bytelength = 4)
    private int id;
    @FieldType(order = 3, byteType = ByteType.Float, bytelength = 4)
    private float x;
    @FieldType(order = 4, byteType = ByteType.Float, bytelength = 4)
    private float y;

    public int getType() {
        return type;
    }

    @MethodType(order = 1)
    public void setType(int type) {
        this.type = type;
    }

    public int getId() {
        return id;
    }

    @MethodType(order = 2)
    public void setId(int id) {
        this.id = id;
    }

    public float getX() {
        return x;
    }

    @MethodType(order = 3)
    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    @MethodType(order = 4)
    public void setY(float y) {
        this.y = y;
    }
}
