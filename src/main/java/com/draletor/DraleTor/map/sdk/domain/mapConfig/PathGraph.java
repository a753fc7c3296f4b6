/*
 * Line styling for the navigation path, tagged GraphConfig.Path. Unlike the polygon configs, it
 * extends BaseGraph directly and has no fill or alpha. The constructor installs a solid, 8 px,
 * #0000ff line through the setters. Only the colour is validated, through ColorUtil.patternColor;
 * line type and width are stored as given.
 */
package com.draletor.DraleTor.map.sdk.domain.mapConfig;

import com.draletor.DraleTor.map.sdk.enums.GraphConfig;
import com.draletor.DraleTor.map.sdk.enums.LineType;
import com.draletor.DraleTor.map.sdk.utils.ColorUtil;

/**
 * 导航路径-渲染对象
 */
public class PathGraph extends BaseGraph {
    private LineType lineType;//线型
    private float lineWidth;//线宽
    private String lineColor;//线颜色

    private LineType DEFAULT_LINETYPE = LineType.FullLine;
    private float DEFAULT_LINEWIDTH = 8;//线宽 px
    private String DEFAULT_LINECOLOR = "#0000ff";//路径显示颜色

    /**
     * Field initialisers have already run here, so the DEFAULT_ values are not null or zero.
     */
    public PathGraph() {
        setLineType(DEFAULT_LINETYPE);
        setLineWidth(DEFAULT_LINEWIDTH);
        setLineColor(DEFAULT_LINECOLOR);
    }

    @Override
    void setType() {
        this.type = GraphConfig.Path;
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
        this.lineType = lineType;
    }

    /**
     * @return 获取线宽
     */
    public float getLineWidth() {
        return lineWidth;
    }

    /**
     * 设置线宽
     * 默认宽度为8，单位px
     *
     * @param lineWidth
     */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    /**
     * 获取路径线颜色
     */
    public String getLineColor() {
        return lineColor;
    }

    /**
     * @param lineColor 设置路径线颜色
     *                  取值为纯色，使用#+十六进制表示色
     *                  默认颜色：#0000ff
     */
    public void setLineColor(String lineColor) {
        // A colour that fails the pattern check is ignored, and the previous colour stays in
        // place.
        if (ColorUtil.patternColor(lineColor)) {
            this.lineColor = lineColor;
        }
    }
}
