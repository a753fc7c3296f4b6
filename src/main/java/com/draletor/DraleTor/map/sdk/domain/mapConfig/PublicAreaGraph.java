/*
 * Polygon render config tagged GraphConfig.PublicArea. Its constructor installs a #c8d7d4 fill, a
 * white 1 px solid outline and alpha 255 through the inherited validating setters. It matches
 * BlankAreaGraph except for the fill.
 */
package com.draletor.DraleTor.map.sdk.domain.mapConfig;

import com.draletor.DraleTor.map.sdk.enums.GraphConfig;
import com.draletor.DraleTor.map.sdk.enums.LineType;

/**
 * 公共区域-渲染对象
 */
public class PublicAreaGraph extends BasePolygonGraph {
    private String DEFAULT_FILL_COLOR = "#c8d7d4";
    private String DEFAULT_LINE_COLOR = "#ffffff";
    private float DEFAULT_LINE_WIDTH = 1;//线宽 px
    private int DEFAULT_COLOR_ALPHA = 255;
    private LineType DEFAULT_LINETYPE = LineType.FullLine;

    public PublicAreaGraph() {
        setLineType(DEFAULT_LINETYPE);
        setFillColor(DEFAULT_FILL_COLOR);
        setLineColor(DEFAULT_LINE_COLOR);
        setLineWidth(DEFAULT_LINE_WIDTH);
        setAlpha(DEFAULT_COLOR_ALPHA);
    }

    @Override
    void setType() {
        this.type = GraphConfig.PublicArea;
    }

}
