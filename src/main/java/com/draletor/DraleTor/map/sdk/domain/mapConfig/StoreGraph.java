/*
 * Polygon render config for stores, tagged GraphConfig.Store, that adds a highlight colour to the
 * inherited fill, line and alpha settings. The constructor installs every default, including
 * #029896 for the highlight, through setters that validate colours with ColorUtil.patternColor.
 */
package com.draletor.DraleTor.map.sdk.domain.mapConfig;

import com.draletor.DraleTor.map.sdk.enums.GraphConfig;
import com.draletor.DraleTor.map.sdk.enums.LineType;
import com.draletor.DraleTor.map.sdk.utils.ColorUtil;

/**
 * 店铺-渲染对象
 */
public class StoreGraph extends BasePolygonGraph {
    private String highLightColor;//高亮颜色

    private String DEFAULT_FILL_COLOR = "#e5ebeb";
    private String DEFAULT_LINE_COLOR = "#ffffff";
    private float DEFAULT_LINE_WIDTH = 1;//线宽 px
    private String DEFAULT_HIGHLIGHT_COLOR = "#029896";
    private int DEFAULT_COLOR_ALPHA = 255;
    private LineType DEFAULT_LINETYPE = LineType.FullLine;

    public StoreGraph() {
        setLineType(DEFAULT_LINETYPE);
        setFillColor(DEFAULT_FILL_COLOR);
        setLineColor(DEFAULT_LINE_COLOR);
        setLineWidth(DEFAULT_LINE_WIDTH);
        setHighLightColor(DEFAULT_HIGHLIGHT_COLOR);
        setAlpha(DEFAULT_COLOR_ALPHA);
    }

    @Override
    void setType() {
        this.type = GraphConfig.Store;
    }

    /**
     * @return 获取点击高亮颜色
     */
    public String getHighLightColor() {
        return highLightColor;
    }

    /**
     * 设置轮廓高亮显示时的填充色
     * 取值为纯色，使用#+十六进制表示色
     *
     * @param highLightColor
     */
    public void setHighLightColor(String highLightColor) {
        // A colour that fails the check is dropped, and the highlight keeps its previous value,
        // which is null if no valid colour has been set.
        if (ColorUtil.patternColor(highLightColor)) {
            this.highLightColor = highLightColor;
        }
    }
}
