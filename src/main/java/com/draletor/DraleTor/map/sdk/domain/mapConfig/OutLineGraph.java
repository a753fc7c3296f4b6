/*
 * Polygon render config tagged GraphConfig.OutLine. Its constructor sets line type, line colour,
 * width and alpha but no fill colour, so getFillColor returns null until a caller sets one.
 */
package com.draletor.DraleTor.map.sdk.domain.mapConfig;

import com.draletor.DraleTor.map.sdk.enums.GraphConfig;
import com.draletor.DraleTor.map.sdk.enums.LineType;

/**
 * 地图轮廓-渲染对象
 */
public class OutLineGraph extends BasePolygonGraph {

    private String DEFAULT_LINE_COLOR = "#c8d7d4";
    private float DEFAULT_LINE_WIDTH = 2;//线宽 px
    private int DEFAULT_COLOR_ALPHA = 255;
    private LineType DEFAULT_LINETYPE = LineType.FullLine;

    public OutLineGraph() {
        setLineType(DEFAULT_LINETYPE);
        setLineColor(DEFAULT_LINE_COLOR);
        setLineWidth(DEFAULT_LINE_WIDTH);
        setAlpha(DEFAULT_COLOR_ALPHA);
    }


    @Override
    void setType() {
        this.type = GraphConfig.OutLine;
    }
}
