/*
 * Holds one road line: a 4-byte id, the ids of its first and last points and a point count, then
 * repeated float x/y pairs collected into pointList. The four top-level fields declare 16 bytes,
 * and each x/y pair declares a further 8. pointSize shares markId 1 with x and y and is flagged in
 * Circulation mode, and setX and setY carry the matching second-level orders. A point is appended
 * only when setY runs.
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
public class RoadLineAnalBean {
    @FieldType(order = 1, byteType = ByteType.Int, bytelength = 4)
    private int id;
    /**
     * firstPointId and lastPointId are plain ints; nothing here checks them against the points
     * held in pointList.
     */
    @FieldType(order = 2, byteType = ByteType.Int, bytelength = 4)
    private int firstPointId;
    @FieldType(order = 3, byteType = ByteType.Int, bytelength = 4)
    private int lastPointId;
    @FieldType(order = 4, byteType = ByteType.Int, bytelength = 4, haveLowerlevel = true, markId = 1, mode = LevelType.Circulation)
    private int pointSize;
    @SecondFieldType(order = 1, markId = 1, byteType = ByteType.Float, bytelength = 4)
    private float x;

    @SecondFieldType(order = 2, markId = 1, byteType = ByteType.Float, bytelength = 4)
    private float y;
    //多个point组成一条线,line是point的集合
    private List<PointF> pointList = new ArrayList<>();

    public int getId() {
        return id;
    }

    @MethodType(order = 1)
    public void setId(int id) {
        this.id = id;
    }

    public int getFirstPointId() {
        return firstPointId;
    }

    @MethodType(order = 2)
    public void setFirstPointId(int firstPointId) {
        this.firstPointId = firstPointId;
    }

    public int getLastPointId() {
        return lastPointId;
    }

    @MethodType(order = 3)
    public void setLastPointId(int lastPointId) {
        this.lastPointId = lastPointId;
    }


    public int getPointSize() {
        return pointSize;
    }

    @MethodType(order = 4)
    public void setPointSize(int pointSize) {
        this.pointSize = pointSize;
    }

    /**
     * Returns the most recently set x, which after a full read is the x of the last point, not the
     * first.
     */
    public float getX() {
        return x;
    }
    @SecondMethodType(markId = 1, order = 1)
    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }
    @SecondMethodType(markId = 1, order = 2)
    public void setY(float y) {
        // Pairs this y with the x from the latest setX call; for x = 10.0 and y = 4.0 the list
        // gains PointF(10.0, 4.0), and the getters then report that last pair.
        this.y = y;
        PointF pointF = new PointF(x, y);
        pointList.add(pointF);
    }

    public List<PointF> getPointList() {
        return pointList;
    }

    /**
     * Replacing the list drops the points gathered so far, and later setY calls append to the new
     * list.
     */
    public void setPointList(List<PointF> pointList) {
        this.pointList = pointList;
    }
}
