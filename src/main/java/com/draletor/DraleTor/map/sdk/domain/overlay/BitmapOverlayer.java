/*
 * Icon overlay that carries a Bitmap and the geographic point of its centre; the Overlayer
 * constructor tags it MARK_BITMAP. Both setters store the passed references as they are, so later
 * changes to the same PointF show through getPointF.
 */
package com.draletor.DraleTor.map.sdk.domain.overlay;

import android.graphics.Bitmap;
import android.graphics.PointF;

/**
 * 图标
 */
public class BitmapOverlayer extends Overlayer {

    private Bitmap bitmap;
    private PointF pointF;


    @Override
    void setType() {
        this.type = Overlayer.MARK_BITMAP;
    }

    /**
     * @return 获取图标
     */
    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * 设置图标Bitmap
     *
     * @param bitmap 原图标
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /**
     * @return 获取图标中心点地理坐标
     */
    public PointF getPointF() {
        return pointF;
    }

    /**
     * 设置图标中心点地理坐标
     *
     * @param pointF
     */
    public void setPointF(PointF pointF) {
        this.pointF = pointF;
    }
}
