/*
 * Polygon render config tagged GraphConfig.BlankArea. Its constructor sets every BasePolygonGraph
 * setting: a #f4f4f4 fill and a white, 1 px, solid outline at alpha 255.
 */
package com.draletor.DraleTor.map.sdk.domain.mapConfig;

import com.draletor.DraleTor.map.sdk.enums.GraphConfig;
import com.draletor.DraleTor.map.sdk.enums.LineType;

/**
 * 空白区域-渲染对象
 */
public class BlankAreaGraph extends BasePolygonGraph {
    private String DEFAULT_FILL_COLOR = "#f4f4f4";
    private String DEFAULT_LINE_COLOR = "#ffffff";
    private float DEFAULT_LINE_WIDTH = 1;//线宽 px
    private int DEFAULT_COLOR_ALPHA = 255;
    private LineType DEFAULT_LINETYPE = LineType.FullLine;

    /**
     * The defaults go through the validating setters, so each must pass ColorUtil's checks to take
     * effect.
     */
    public BlankAreaGraph() {
        setLineType(DEFAULT_LINETYPE);
        setFillColor(DEFAULT_FILL_COLOR);
        setLineColor(DEFAULT_LINE_COLOR);
        setLineWidth(DEFAULT_LINE_WIDTH);
        setAlpha(DEFAULT_COLOR_ALPHA);
    }

    @Override
    void setType() {
        this.type = GraphConfig.BlankArea;
    }

}
