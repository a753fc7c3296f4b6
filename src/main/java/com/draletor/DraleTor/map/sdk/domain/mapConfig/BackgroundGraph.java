/*
 * Holds the map background's solid colour and alpha, tagged GraphConfig.Background by the
 * BaseGraph constructor's call to setType. The constructor applies a white default and full
 * opacity through the same setters callers use. A value that fails ColorUtil's checks is ignored,
 * so the field keeps its previous value.
 */
package com.draletor.DraleTor.map.sdk.domain.mapConfig;

import com.draletor.DraleTor.map.sdk.enums.GraphConfig;
import com.draletor.DraleTor.map.sdk.utils.ColorUtil;

/**
 * 地图背景色-渲染对象
 */
public class BackgroundGraph extends BaseGraph {
    private String color;//纯色
    private int alpha;//透明度

    private String DEFAULT_FILL_COLOR = "#ffffff";
    private int DEFAULT_COLOR_ALPHA = 255;

    /**
     * Field initialisers run after super() returns, so the DEFAULT_ values are already set when
     * these calls run.
     */
    public BackgroundGraph() {
        setColor(DEFAULT_FILL_COLOR);
        setAlpha(DEFAULT_COLOR_ALPHA);
    }


    @Override
    void setType() {
        this.type = GraphConfig.Background;
    }

    /**
     * @return获取背景色
     */
    public String getColor() {
        return color;
    }

    /**
     * 设置背景色取值为纯色，使用#+十六进制表示色
     * 默认背景色为#ffffff，即为白色
     *
     * @param color
     */
    public void setColor(String color) {
        // A rejected colour is dropped without error, and getColor keeps returning the earlier
        // value.
        if (ColorUtil.patternColor(color)) {
            this.color = color;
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
     * 默认透明度为255，即不透明
     *0 表示完全透明
     255表示完全不透明
     * @param alpha
     */
    public void setAlpha(int alpha) {
        if (ColorUtil.patternAlpha(alpha)) {
            this.alpha = alpha;
        }
    }
}
