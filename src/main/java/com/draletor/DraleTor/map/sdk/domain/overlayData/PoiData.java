/*
 * Pairs the shop beans to render with the StoreGraph that configures them; both are plain fields
 * with unchecked accessors, so either stays null until set.
 */
package com.draletor.DraleTor.map.sdk.domain.overlayData;

import com.draletor.DraleTor.map.sdk.domain.mapConfig.StoreGraph;

import java.util.List;

/**
 * <p>
 * 文件描述：商铺数据
 */
public class PoiData {
    /**
     *  实际数据
     */
    private List<PoiBean> list;
    /**
     * 配置信息
     */
    private StoreGraph storeGraph;

    public List<PoiBean> getList() {
        return list;
    }

    public void setList(List<PoiBean> list) {
        this.list = list;
    }

    public StoreGraph getStoreGraph() {
        return storeGraph;
    }

    public void setStoreGraph(StoreGraph storeGraph) {
        this.storeGraph = storeGraph;
    }
}
