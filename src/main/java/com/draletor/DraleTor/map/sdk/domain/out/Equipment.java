/*
 * Holds an equipment id and its centre point on the floor map, built empty or from an
 * EquipmentBean.
 */
package com.draletor.DraleTor.map.sdk.domain.out;

import android.graphics.PointF;

import com.draletor.DraleTor.map.sdk.domain.overlayData.EquipmentBean;

/**
 * 设备
 */
public class Equipment {

    private int id; //设备唯ID
    private PointF f;//在楼层地图中的中心点

    public Equipment() {
    }

    public Equipment(EquipmentBean equipmentBean) {
        this.id = equipmentBean.getId();
        PointF pointF = equipmentBean.getF();
        // A new PointF is made so later changes to the bean's point do not reach f; a null point
        // leaves f null.
        if (pointF != null) {
            this.f = new PointF(pointF.x, pointF.y);
        }

    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * @return 获取设备中心点
     */
    public PointF getF() {
        return f;
    }

    /**
     * 设置设备中心点
     *
     * @param f
     */
    public void setF(PointF f) {
        this.f = f;
    }
}
