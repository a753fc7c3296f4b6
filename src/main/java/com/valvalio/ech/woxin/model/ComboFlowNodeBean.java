/*
 * Carries one package's flow and call figures and its monthly pay and balance, each as a string
 * behind a getter and setter. It implements Serializable so an instance can be written out and
 * read back as a whole.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;

/**
 * Serializable needs every field to be serializable too; all seven fields are String, so
 * ObjectOutputStream can write an instance whole.
 */
public class ComboFlowNodeBean implements Serializable {
    /**
     * Values are kept as text exactly as set, so any arithmetic on them needs parsing by the
     * caller, and a null field means it was never set.
     */
    private String extFlow;
    private String leftCall;
    private String curMonthPay;
    private String leftFlow;
    private String totalCall;
    private String totalFlow;
    private String curMonthBlance;
    public String getExtFlow() {
        return extFlow;
    }
    public void setExtFlow(String extFlow) {
        this.extFlow = extFlow;
    }
    public String getLeftCall() {
        return leftCall;
    }
    public void setLeftCall(String leftCall) {
        this.leftCall = leftCall;
    }
    public String getCurMonthPay() {
        return curMonthPay;
    }
    public void setCurMonthPay(String curMonthPay) {
        this.curMonthPay = curMonthPay;
    }
    public String getLeftFlow() {
        return leftFlow;
    }
    public void setLeftFlow(String leftFlow) {
        this.leftFlow = leftFlow;
    }
    public String getTotalCall() {
        return totalCall;
    }
    public void setTotalCall(String totalCall) {
        this.totalCall = totalCall;
    }
    public String getTotalFlow() {
        return totalFlow;
    }
    public void setTotalFlow(String totalFlow) {
        this.totalFlow = totalFlow;
    }
    public String getCurMonthBlance() {
        return curMonthBlance;
    }
    public void setCurMonthBlance(String curMonthBlance) {
        this.curMonthBlance = curMonthBlance;
    }
}
