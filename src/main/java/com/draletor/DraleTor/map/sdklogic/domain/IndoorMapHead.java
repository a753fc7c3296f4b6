/*
 * Holds the header of an indoor map file as nine fixed-width fields in orders 1 to 9, each matched
 * by the setter with the same order number. The declared widths add up to 64 bytes: 4 for the
 * flag, 4 for the version, 32 for the map id, four 4-byte floats for the bounds, and 4 each for
 * the north angle and the offset parameter. Unlike the other beans, it uses the class annotation
 * with no arguments.
 */
package com.draletor.DraleTor.map.sdklogic.domain;

import com.draletor.DraleTor.map.byteparse.annotations.ClassType;
import com.draletor.DraleTor.map.byteparse.annotations.FieldType;
import com.draletor.DraleTor.map.byteparse.annotations.MethodType;
import com.draletor.DraleTor.map.byteparse.enums.ByteType;

@ClassType()
public class IndoorMapHead {
    //文件头标识
    @FieldType(order = 1, byteType = ByteType.Long, bytelength = 4)
    private long documentFlag;
    //地图版本
    @FieldType(order = 2, byteType = ByteType.Int, bytelength = 4)
    private int versions;
    //地图ID
    @FieldType(order = 3, byteType = ByteType.String, bytelength = 32)
    private String mapId;
    //坐标x最小值
    @FieldType(order = 4, byteType = ByteType.Float, bytelength = 4)
    private float x0;
    //坐标y最小值
    @FieldType(order = 5, byteType = ByteType.Float, bytelength = 4)
    private float y0;
    //坐标x最大值
    @FieldType(order = 6, byteType = ByteType.Float, bytelength = 4)
    private float x1;
    //坐标y最大值
    @FieldType(order = 7, byteType = ByteType.Float, bytelength = 4)
    private float y1;
    /**
     * The annotation sits above the comment but still applies to northAngle, the next declaration.
     */
    @FieldType(order = 8, byteType = ByteType.Int, bytelength = 4)
    //指北角的角度
    private int northAngle;
    /**
     * A plain 4-byte int, the last field in the header's order.
     */
    @FieldType(order = 9, byteType = ByteType.Int, bytelength = 4)
    private int offsetParam;

    public long getDocumentFlag() {
        return documentFlag;
    }

    @MethodType(order = 1)
    public void setDocumentFlag(long documentFlag) {
        this.documentFlag = documentFlag;
    }

    public int getVersions() {
        return versions;
    }

    @MethodType(order = 2)
    public void setVersions(int versions) {
        this.versions = versions;
    }

    public String getMapId() {
        return mapId;
    }

    @MethodType(order = 3)
    public void setMapId(String mapId) {
        this.mapId = mapId;
    }

    public float getX0() {
        return x0;
    }

    @MethodType(order = 4)
    public void setX0(float x0) {
        this.x0 = x0;
    }

    public float getY0() {
        return y0;
    }

    @MethodType(order = 5)
    public void setY0(float y0) {
        this.y0 = y0;
    }

    public float getX1() {
        return x1;
    }

    @MethodType(order = 6)
    public void setX1(float x1) {
        this.x1 = x1;
    }

    public float getY1() {
        return y1;
    }

    @MethodType(order = 7)
    public void setY1(float y1) {
        this.y1 = y1;
    }

    public int getNorthAngle() {
        return northAngle;
    }

    @MethodType(order = 8)
    public void setNorthAngle(int northAngle) {
        this.northAngle = northAngle;
    }

    public int getOffsetParam() {
        return offsetParam;
    }

    @MethodType(order = 9)
    public void setOffsetParam(int offsetParam) {
        this.offsetParam = offsetParam;
    }
}
