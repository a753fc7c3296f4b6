/*
 * Holds one flow scene: an int type, four amount strings, and a map from int keys to Flow objects
 * that addFlow fills and getFlow reads. Nine int TYPE_ constants are declared with distinct values
 * from 1 to 9.
 */
package com.valvalio.ech.woxin.model;

import java.util.HashMap;
import java.util.Map;

/**
 * 元宝可抵扣的流量
 */
public class FlowScence {

    /**
     * The values are not in declaration order, so code must use the names rather than their
     * position here.
     */
    public static final int TYPE_GN = 2;
    public static final int TYPE_DQ = 1;
    public static final int TYPE_XS = 5;
    public static final int TYPE_SX = 6;
    public static final int TYPE_DX = 4;
    public static final int TYPE_OT = 7;
    public static final int TYPE_SN = 3;

    public static final int TYPE_GJ = 8;
    public static final int TYPE_HY = 9;

    /** 类型 */
    private int type;
    /** 差额 */
    private String dy;
    /** 实际 */
    private String jr;

    /**
     * Created only on the first addFlow, so it is null until then.
     */
    private Map<Integer, Flow> flows;

    /** 已超出 */
    private String taocaowai;

    private String jjsr;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDy() {
        return dy;
    }

    public void setDy(String dy) {
        this.dy = dy;
    }

    public String getJr() {
        return jr;
    }

    public void setJr(String jr) {
        this.jr = jr;
    }

    public String getTaocaowai() {
        return taocaowai;
    }

    public void setTaocaowai(String taocaowai) {
        this.taocaowai = taocaowai;
    }

    public String getJjsr() {
        return jjsr;
    }

    public void setJjsr(String jjsr) {
        this.jjsr = jjsr;
    }

    public Flow getFlow(int key) {
        // Returns null both when no flow has been added yet and when the key is absent; the int
        // key is autoboxed to Integer for the lookup.
        return flows != null ? flows.get(key) : null;
    }

    public void addFlow(int key, Flow flow) {
        if (flows == null)
            flows = new HashMap<Integer, Flow>();
        // A repeated key replaces the earlier Flow, as HashMap.put does.
        flows.put(key, flow);
    }
}
