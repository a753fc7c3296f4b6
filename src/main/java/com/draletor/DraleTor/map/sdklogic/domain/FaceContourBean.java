/*
 * Holds one face contour: a 1-byte face type, a 4-byte point count, then repeated float x/y pairs
 * that are collected as points. The top-level fields and setters pair up by orders 1 and 2. The
 * second-level x and y fields and their setters share markId 1 with pointSize, which is flagged as
 * having a lower level in Circulation mode. A point is added only when setPointY runs, and it uses
 * whatever x was last set.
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
public class FaceContourBean {
    @FieldType(order = 1, byteType = ByteType.Int, bytelength = 1)
    private int faceType;

    /**
     * The markId here links this count to the second-level x and y fields and their setters that
     * carry markId 1.
     */
    @FieldType(order = 2, byteType = ByteType.Int, bytelength = 4, haveLowerlevel = true, markId = 1, mode = LevelType.Circulation)
    private int pointSize;

    @SecondFieldType(order = 1, markId = 1, byteType = ByteType.Float, bytelength = 4)
    private float x;

    @SecondFieldType(order = 2, markId = 1, byteType = ByteType.Float, bytelength = 4)
    private float y;
    //多个point组成一条线,line是point的集合
    private List<PointF> pointList = new ArrayList<>();

    public int getFaceType() {
        return faceType;
    }

    @MethodType(order = 1)
    public void setFaceType(int faceType) {
        this.faceType = faceType;
    }

    public int getPointSize() {
        return pointSize;
    }

    @MethodType(order = 2)
    public void setPointSize(int pointSize) {
        this.pointSize = pointSize;
    }

    @SecondMethodType(markId = 1, order = 1)
    public void setPointX(float x) {
        // Only stores x; nothing is added to the list until the matching y arrives.
        this.x=x;
    }

    @SecondMethodType(markId = 1, order = 2)
    public void setPointY(float y) {
        // With x = 1.5 and then y = 2.0, a PointF(1.5, 2.0) is appended; a second y without a new
        // x would reuse 1.5.
        this.y=y;
        PointF point = new PointF(x,y);
        pointList.add(point);
    }

    public List<PointF> getPointList() {
        return pointList;
    }

    public void setPointList(List<PointF> pointList) {
        this.pointList = pointList;
    }
}
