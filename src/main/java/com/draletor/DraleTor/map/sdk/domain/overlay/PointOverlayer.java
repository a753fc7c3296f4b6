package com.draletor.DraleTor.map.sdk.domain.overlay;

import android.graphics.PointF;

/**
 *  标注点  经纬度--楼层地图坐标点
 */
public class PointOverlayer extends Overlayer {
    private PointF pointF;
    private String color;//颜色
    private float radius;//半径


    @Override
    void setType() {
        this.type = Overlayer.MARK_POINT;
    }

    /**
     * 设置楼层地图点信息
     *
     * @param pointF 点信息pointf
     */
    public void setPointF(PointF pointF) {
        this.pointF = pointF;
    }


    /**
     * @return 获取点信息
     */
    public PointF getPointF() {
        return pointF;
    }

    /**
     * @return 获取颜色
     */
    public String getColor() {
        return color;
    }

    /**
     * 设置标注点对应的颜色
     *
     * @param color
     */
    public void setColor(String color) {
        // Stored without any format check, unlike the color setters on the graph classes.
        this.color = color;
    }

    /**
     * @param color 设置标注点对应的颜色
     */
    public void setColor(int color) {
        // pad to 8 hex digits (AARRGGBB) so low-alpha colors stay valid
        String hexString = String.format("%08x", color);
        // Example: 0x0A00FF00 gives "#0a00ff00". A negative int such as 0xFF0000FF prints as its
        // unsigned hex, "#ff0000ff".
        setColor("#"+hexString);
    }

    /**
     * @return 获取标注点半径
     */
    public float getRadius() {
        return radius;
    }

    /**
     * 设置标注点半径
     *
     * @param radius 地图上的半径
     */
    public void setRadius(float radius) {
        this.radius = radius;
    }
}
