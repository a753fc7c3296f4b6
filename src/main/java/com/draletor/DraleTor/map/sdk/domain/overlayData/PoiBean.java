/*
 * Plain shop record holding an int id, a list of PointF points and a label; every setter stores
 * its argument as given, with no null or range checks.
 */
package com.draletor.DraleTor.map.sdk.domain.overlayData;

import android.graphics.PointF;

import java.util.List;

/**
 * <p>
 * 文件描述：商铺实体类
 */
public class PoiBean {
    /**
     * 商铺id
     */
     private int id;
    /**
     *  商铺的实例中，代表返回结果的点
     */
    private List<PointF> pointList;
    /**
     * 商铺实体的一个名字
     */
    private String label;

    private PointF f;
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<PointF> getPointList() {
        return pointList;
    }

    /**
     * The caller's list object is kept, not copied, so later changes to it show through this bean.
     */
    public void setPointList(List<PointF> pointList) {
        this.pointList = pointList;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public PointF getF() {
        return f;
    }

    public void setF(PointF f) {
        this.f = f;
    }
}
