/*
 * Pairs a POINameGraph configuration with the TextBean list it applies to; both fields stay null
 * until their setters run, and neither setter checks its argument.
 */
package com.draletor.DraleTor.map.sdk.domain.overlayData;

import com.draletor.DraleTor.map.sdk.domain.mapConfig.POINameGraph;

import java.util.List;

/**
 * <p>
 * 文件描述：Text数据实体类
 */
public class TextData {
    /**
     * 配置
     */
    private POINameGraph poiNameGraph;
    /**
     * 渲染数据
     */
    private List<TextBean> list;
    public POINameGraph getPoiNameGraph() {
        return poiNameGraph;
    }

    public void setPoiNameGraph(POINameGraph poiNameGraph) {
        this.poiNameGraph = poiNameGraph;
    }

    public List<TextBean> getList() {
        return list;
    }

    public void setList(List<TextBean> list) {
        this.list = list;
    }
}
