/*
 * Extends Flow with a category type, a category name and a lazily created list of FlowDetail
 * entries. hasMore reports whether the list holds more details than a threshold of 2.
 */
package com.valvalio.ech.woxin.model;

import java.util.ArrayList;
import java.util.List;

/** 流量使用情况分类信息 */
public class FlowGroup extends Flow {
    private static final int DEFALUT_MORE_VALUE = 2;
    /**
     * flowType starts at the same value, 2, as the threshold, until setFlowType changes it.
     */
    private int flowType = DEFALUT_MORE_VALUE;
    /** 类型名 如日常流量 等 */
    private String flowTypeName;
    /** 分类详情 多个 */
    private List<FlowDetail> flowDetails;

    public List<FlowDetail> getFlowDetails() {
        return flowDetails;
    }

    /**
     * Creates the ArrayList on the first add, so getFlowDetails returns null until then;
     * duplicates and null entries are added as given.
     */
    public void addFlowDetail(FlowDetail flowDetail) {
        if (flowDetails == null)
            flowDetails = new ArrayList<FlowDetail>();
        flowDetails.add(flowDetail);
    }

    public int getFlowType() {
        return flowType;
    }

    /**
     * Returns this so setters can be chained, for example
     * group.setFlowType(1).setFlowTypeName(name).
     */
    public FlowGroup setFlowType(int flowType) {
        this.flowType = flowType;
        return this;
    }

    public String getFlowTypeName() {
        return flowTypeName;
    }

    public FlowGroup setFlowTypeName(String flowTypeName) {
        this.flowTypeName = flowTypeName;
        return this;
    }

    public boolean hasMore() {
        // True only when more than 2 details exist: 3 details give true, while 2 details or a null
        // list give false.
        return flowDetails != null && flowDetails.size() > DEFALUT_MORE_VALUE;
    }
}
