/*
 * Holds one planar face record: a 4-byte id, a 1-byte label length and a 4-byte point count, then
 * a label string and repeated float x/y pairs gathered into pointList. It has two second-level
 * groups. markId 1 ties labelLength to label, and markId 2 ties pointSize to x and y, with each
 * group numbering its own setters from order 1. The point list grows only through setPointY, which
 * pairs the incoming y with the last x set.
 */
package com.draletor.DraleTor.map.sdklogic.domain;

import android.graphics.PointF;

import com.draletor.DraleTor.map.byteparse.annotations.ClassType;
import com.draletor.DraleTor.map.byteparse.annotations.FieldType;
import com.draletor.DraleTor.map.byteparse.annotations.MethodType;
import com.draletor.DraleTor.map.byteparse.annotations.SecondFieldType;
import com.draletor.DraleTor.map.byteparse.annotations.SecondMethodType;
import com.draletor.DraleTor.map.byteparse.enums.ByteType;
import com.draletor.DraleTor.map.byteparse.enums.LevelType;

import java.util.ArrayList;
import java.util.List;

@ClassType(byteLength = 4, isCertainly = false)
public class FacePlanarBean {

    @FieldType(order = 1, byteType = ByteType.Int, bytelength = 4)
    private int poiId;

    /**
     * Flagged with mode Length rather than Circulation, and it shares markId 1 with label, whose
     * own declared width is 0.
     */
    @FieldType(order = 2, byteType = ByteType.Int, bytelength = 1, haveLowerlevel = true, markId = 1, mode = LevelType.Length)
    private int labelLength;

    @FieldType(order = 3, byteType = ByteType.Int, bytelength = 4, haveLowerlevel = true, markId = 2, mode = LevelType.Circulation)
    private int pointSize;

    @SecondFieldType(order = 1, markId = 1, byteType = ByteType.String, bytelength = 0)
    private String label;

    /**
     * Order restarts at 1 because ordering is counted per markId; label also uses order 1, under
     * markId 1.
     */
    @SecondFieldType(order = 1, markId = 2, byteType = ByteType.Float, bytelength = 4)
    private float x;

    @SecondFieldType(order = 2, markId = 2, byteType = ByteType.Float, bytelength = 4)
    private float y;
    private List<PointF> pointList = new ArrayList<>();

    public int getPoiId() {
        return poiId;
    }

    @MethodType(order = 1)
    public void setPoiId(int poiId) {
        this.poiId = poiId;
    }

    public int getLabelLength() {
        return labelLength;
    }

    @MethodType(order = 2)
    public void setLabelLength(int labelLength) {
        this.labelLength = labelLength;
    }

    public int getPointSize() {
        return pointSize;
    }

    @MethodType(order = 3)
    public void setPointSize(int pointSize) {
        this.pointSize = pointSize;
    }

    public String getLabel() {
        return label;
    }

    @SecondMethodType(markId = 1, order = 1)
    public void setLabel(String label) {
        this.label = label;
    }

    @SecondMethodType(markId = 2, order = 1)
    public void setPointX(float x) {
        this.x = x;
    }

    @SecondMethodType(markId = 2, order = 2)
    public void setPointY(float y) {
        // Reads the x from the preceding setPointX call, so x must be set before y for every point
        // or the new point takes a stale x.
        this.y = y;
        PointF pointF = new PointF(x, y);
        pointList.add(pointF);
    }

    public List<PointF> getPointList() {
        return pointList;
    }

    /**
     * Replacing the list drops the points gathered so far, and later setPointY calls append to the
     * new list.
     */
    public void setPointList(List<PointF> pointList) {
        this.pointList = pointList;
    }
}
