/*
 * Holds the data for the flow home page: a button text, a list of PkgGroupBaseEntity groups,
 * reminder and tip texts with a tip URL, a business code, and many flow amounts split into total,
 * left and used across several buckets, plus a unit. Every amount is a string as received, so the
 * class does no sums or unit conversion; a screen picks the bucket fields it needs. Every field
 * stays null until set.
 */
package com.valvalio.ech.woxin.model;

import java.util.List;

/**
 * * 流量首页数据对象 *
 */
public class FlowDetailHomeBean {
    private String btnText; // 俱乐部按钮

    /**
     * data is stored as passed, not copied, and stays null when no package groups were set.
     */
    private List<PkgGroupBaseEntity> data;
    /**
     * 元宝可抵扣流量
     */
    private String extFlow;
    /**
     * kindlyTip字段 提示的内容信息
     */
    private String kindlyReminder;
    /**
     * 请求业务类型 0：高速流量 1：5M免流量
     */
    private String businessCode;

    /**
     * 剩余流量
     */
    private String leftFlow;
    /**
     * totalFlow sits beside leftFlow and usedFlow, but nothing here checks that left plus used
     * equals total, so the three can disagree if they are set that way.
     */
    private String totalFlow;
    /**
     * 已用流量(高速流量与低速流量的汇总)
     */
    private String usedFlow;
    /**
     * 剩余高速流量
     */
    private String highSpeedLeftFlow;
    /**
     * 高速流量已用
     */
    private String highSpeedUsedFlow;
    /**
     * 低速流量已用
     */
    private String lowSpeedUsedFlow;
    /**
     * This pair has a total and a left amount but no used field in this class.
     */
    private String dxTotalFlow;
    private String dxLeftFlow;
    /**
     * safeUsedFlow is a lone used amount, with no total or left field paired to it.
     */
    private String safeUsedFlow;
    /**
     * tips and tipsUrl are separate strings, and nothing here checks that a URL is present when
     * tips is set.
     */
    private String tips;

    /**
     * tipsUrl 判断跳到俱乐部是否提示获取yb的界面
     */
    private String tipsUrl;

    /**
     * The common bucket has all three of total, left and used.
     */
    private String commonTotalFlow;// 通用的总量
    private String commonLeftFlow;// 通用的剩余
    private String commonUsedFlow;// 通用的已用

    /**
     * The high-speed bucket gets its total here, while its left and used amounts are the fields
     * declared further up.
     */
    private String highSpeedTotalFlow;// 高速总量
    /**
     * unit is one string for the whole bean, not one per amount.
     */
    private String unit;

    public String getBtnText() {
        return btnText;
    }
    public void setBtnText(String btnText) {
        this.btnText = btnText;
    }
    public String getKindlyReminder() {
        return kindlyReminder;
    }
    public void setKindlyReminder(String kindlyReminder) {
        this.kindlyReminder = kindlyReminder;
    }
    public String getUnit() {
        return unit;
    }
    public void setUnit(String unit) {
        this.unit = unit;
    }
    public String getExtFlow() {
        return extFlow;
    }
    public void setExtFlow(String extFlow) {
        this.extFlow = extFlow;
    }
    public String getTips() {
        return tips;
    }
    public void setTips(String tips) {
        this.tips = tips;
    }
    public String getTipsUrl() {
        return tipsUrl;
    }
    public void setTipsUrl(String tipsUrl) {
        this.tipsUrl = tipsUrl;
    }
    public List<PkgGroupBaseEntity> getData() {
        return data;
    }
    public void setData(List<PkgGroupBaseEntity> data) {
        this.data = data;
    }
    public String getTotalFlow() {
        return totalFlow;
    }
    public void setTotalFlow(String totalFlow) {
        this.totalFlow = totalFlow;
    }
    public String getLeftFlow() {
        return leftFlow;
    }
    public void setLeftFlow(String leftFlow) {
        this.leftFlow = leftFlow;
    }
    public String getHighSpeedLeftFlow() {
        return highSpeedLeftFlow;
    }
    public void setHighSpeedLeftFlow(String highSpeedLeftFlow) {
        this.highSpeedLeftFlow = highSpeedLeftFlow;
    }
    public String getLowSpeedUsedFlow() {
        return lowSpeedUsedFlow;
    }
    public void setLowSpeedUsedFlow(String lowSpeedUsedFlow) {
        this.lowSpeedUsedFlow = lowSpeedUsedFlow;
    }
    public String getCommonTotalFlow() {
        return commonTotalFlow;
    }
    public void setCommonTotalFlow(String commonTotalFlow) {
        this.commonTotalFlow = commonTotalFlow;
    }
    public String getDxLeftFlow() {
        return dxLeftFlow;
    }
    public void setDxLeftFlow(String dxLeftFlow) {
        this.dxLeftFlow = dxLeftFlow;
    }
    public String getHighSpeedTotalFlow() {
        return highSpeedTotalFlow;
    }
    public void setHighSpeedTotalFlow(String highSpeedTotalFlow) {
        this.highSpeedTotalFlow = highSpeedTotalFlow;
    }
    public String getCommonUsedFlow() {
        return commonUsedFlow;
    }
    public void setCommonUsedFlow(String commonUsedFlow) {
        this.commonUsedFlow = commonUsedFlow;
    }
    public String getHighSpeedUsedFlow() {
        return highSpeedUsedFlow;
    }
    public void setHighSpeedUsedFlow(String highSpeedUsedFlow) {
        this.highSpeedUsedFlow = highSpeedUsedFlow;
    }
    public String getDxTotalFlow() {
        return dxTotalFlow;
    }
    public void setDxTotalFlow(String dxTotalFlow) {
        this.dxTotalFlow = dxTotalFlow;
    }
    public String getCommonLeftFlow() {
        return commonLeftFlow;
    }
    public void setCommonLeftFlow(String commonLeftFlow) {
        this.commonLeftFlow = commonLeftFlow;
    }
    public String getUsedFlow() {
        return usedFlow;
    }
    public void setUsedFlow(String usedFlow) {
        this.usedFlow = usedFlow;
    }
    public String getSafeUsedFlow() {
        return safeUsedFlow;
    }
    public void setSafeUsedFlow(String safeUsedFlow) {
        this.safeUsedFlow = safeUsedFlow;
    }
    /**
     * businessCode is a string, so the values named in its field comment must be compared as text,
     * for example "0".equals(code), not as ints.
     */
    public String getBusinessCode() {
        return businessCode;
    }
    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
    }


}
