/*
 * Shared fill, line and alpha settings for polygon-style render configs. Each subclass sets its
 * GraphConfig tag and calls these setters in its constructor to install defaults. The colour
 * setters and setAlpha store a value only when ColorUtil accepts it; otherwise the current value
 * stays, which is null or 0 until a valid one arrives. Line type and width are stored unchecked.
 */
package com.draletor.DraleTor.map.sdk.domain.mapConfig;

import com.draletor.DraleTor.map.sdk.enums.LineType;
import com.draletor.DraleTor.map.sdk.utils.ColorUtil;

/**
 * 基础-多边形图对象
 */
public abstract class BasePolygonGraph extends BaseGraph {
    private String fillColor;//填充颜色
    private int alpha;//透明度
    private LineType lineType;//线型
    private float lineWidth;//线宽
    private String lineColor;//线颜色


    /**
     * @return获取填充颜色
     */
    public String getFillColor() {
        return fillColor;
    }

    /**
     * @param fillColor 设置填充颜色 取值为纯色，使用#+十六进制表示色
     */
    public void setFillColor(String fillColor) {
        // Rejected input is dropped silently, so getFillColor still returns the earlier value.
        if (ColorUtil.patternColor(fillColor)) {
            this.fillColor = fillColor;
        }
    }

    /**
     * @return 获取透明度
     */
    public int getAlpha() {
        return alpha;
    }

    /**
     * 设置透明度[0-255]
     * 0 表示完全透明
     * 255表示完全不透明
     *
     * @param alpha
     */
    public void setAlpha(int alpha) {
        if (ColorUtil.patternAlpha(alpha)) {
            this.alpha = alpha;
        }
    }

    /**
     * @return 获取线型
     */
    public LineType getLineType() {
        return lineType;
    }

    /**
     * 设置线型
     * 默认值为LineType.FullLine，即实线类型
     *
     * @param lineType
     */
    public void setLineType(LineType lineType) {
        // Stored as given, null included; the FullLine default comes from the subclass
        // constructors.
        this.lineType = lineType;
    }

    /**
     * @return 获取线宽
     */
    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * 设置线宽，单位px
     *
     * @param lineWidth
     */
    public void setLineWidth(float lineWidth) {
        // There is no range check, so zero or negative widths are kept as passed.
        this.lineWidth = lineWidth;
    }

    /**
     * 获取线颜色
     */
    public String getLineColor() {
        return lineColor;
    }

    /**
     * @param lineColor 设置线颜色
     *                  取值为纯色，使用#+十六进制表示色
     */
    public void setLineColor(String lineColor) {
        if (ColorUtil.patternColor(lineColor)) {
            this.lineColor = lineColor;
        }
    }
}
