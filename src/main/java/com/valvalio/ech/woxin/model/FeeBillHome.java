/*
 * Gathers what the balance home page reads: a reminder text, the month's consumption as a
 * FeeCurConsume, the month's top-ups as a FeeInAccountGroup, three balance strings and a list of
 * BannerEntity items. Each part is a separate object reached through its getter; for example,
 * getPayList().getMonthPayList() lists the month's spending, so every hop must handle null while
 * unset.
 */
package com.valvalio.ech.woxin.model;

import java.util.List;

/**
 * 余额查询　余额首页
 */
public class FeeBillHome {

    /**
     * 温馨提示语
     */
    private String kindlyReminder;
    /**
     * 当月消费实体类
     */
    private FeeCurConsume payList;

    /**
     * queryMonthBlance, curBlance and lastMonthBalance are three separate balance strings, and
     * nothing here derives one from another.
     */
    private String queryMonthBlance;
    /**
     * 本月充值详单
     */
    private FeeInAccountGroup inAccount;

    private String curBlance;

    private String lastMonthBalance;

    /**
     * advs is stored as passed, not copied, and stays null when no banners were set.
     */
    private List<BannerEntity> advs;

    public String getKindlyReminder() {
        return kindlyReminder;
    }

    public void setKindlyReminder(String kindlyReminder) {
        this.kindlyReminder = kindlyReminder;
    }

    public FeeCurConsume getPayList() {
        return payList;
    }

    public void setPayList(FeeCurConsume payList) {
        this.payList = payList;
    }

    public String getQueryMonthBlance() {
        return queryMonthBlance;
    }

    public void setQueryMonthBlance(String queryMonthBlance) {
        this.queryMonthBlance = queryMonthBlance;
    }

    public FeeInAccountGroup getInAccount() {
        return inAccount;
    }

    public void setInAccount(FeeInAccountGroup inAccount) {
        this.inAccount = inAccount;
    }

    public String getCurBlance() {
        return curBlance;
    }

    public void setCurBlance(String curBlance) {
        this.curBlance = curBlance;
    }

    public String getLastMonthBalance() {
        return lastMonthBalance;
    }

    public void setLastMonthBalance(String lastMonthBalance) {
        this.lastMonthBalance = lastMonthBalance;
    }

    public List<BannerEntity> getAdvs() {
        return advs;
    }

    public void setAdvs(List<BannerEntity> advs) {
        this.advs = advs;
    }
}
