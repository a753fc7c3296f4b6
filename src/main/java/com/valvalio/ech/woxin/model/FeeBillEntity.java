/*
 * Holds a fee bill: a bill entry and a cash entry, two sets of FeeTypeEntity lists for current and
 * other spending, and last-month balance, current balance and real billing month strings. Each
 * list pairs a flat list with a list of lists, and the lists are stored and returned as the same
 * objects the caller passed.
 */
package com.valvalio.ech.woxin.model;

import java.util.List;

/**
 * All fields stay null until set, and no setter copies or checks what it receives.
 */
public class FeeBillEntity {

    /**
     * feeBill and cash are single FeeTypeEntity values kept apart from the lists below.
     */
    private FeeTypeEntity feeBill; //话费账单

    private FeeTypeEntity cash;  //现金键值
    /** 当前消费 Child*/
    private List<FeeTypeEntity> childCurConsuList;
    /** 当前消费 Group*/
    private List<List<FeeTypeEntity>> childCurStoreList;
    /** 其他消费　Group */
    private List<FeeTypeEntity> groupFeeTypeList;
    /** 其他消费　Child*/
    private List<List<FeeTypeEntity>> childFeeTypeList;

    /**
     * The balances and the month are stored as received, so they are shown as text and need
     * parsing before any arithmetic.
     */
    private String lastMonthBalance;  //上月结余
    private String curMonthBlance;  //　当期余额
    private String curRealMonth;    //实际计费月份

    public FeeTypeEntity getCash() {
        return cash;
    }

    public void setCash(FeeTypeEntity cash) {
        this.cash = cash;
    }

    public FeeTypeEntity getFeeBill() {
        return feeBill;
    }

    public void setFeeBill(FeeTypeEntity feeBill) {
        this.feeBill = feeBill;
    }

    /**
     * Returns the nested current-spending list, which is a list of lists. By contrast,
     * childCurConsuList is flat.
     */
    public List<List<FeeTypeEntity>> getChildCurStoreList() {
        return childCurStoreList;
    }

    public void setChildCurStoreList(List<List<FeeTypeEntity>> childCurStoreList) {
        this.childCurStoreList = childCurStoreList;
    }
    /**
     * Nothing here ties the size of this flat list to the nested one, so a caller pairing entry i
     * of one with entry i of the other must keep them the same length.
     */
    public List<FeeTypeEntity> getChildCurConsuList() {
        return childCurConsuList;
    }

    public void setChildCurConsuList(List<FeeTypeEntity> childCurConsuList) {
        this.childCurConsuList = childCurConsuList;
    }

    public List<FeeTypeEntity> getGroupFeeTypeList() {
        return groupFeeTypeList;
    }

    public void setGroupFeeTypeList(List<FeeTypeEntity> groupFeeTypeList) {
        this.groupFeeTypeList = groupFeeTypeList;
    }

    /**
     * The same rule holds for the other-spending pair: groupFeeTypeList is flat and this list is
     * nested, and their lengths are only kept in step by whoever fills them.
     */
    public List<List<FeeTypeEntity>> getChildFeeTypeList() {
        return childFeeTypeList;
    }

    public void setChildFeeTypeList(List<List<FeeTypeEntity>> childFeeTypeList) {
        this.childFeeTypeList = childFeeTypeList;
    }

    public String getLastMonthBalance() {
        return lastMonthBalance;
    }

    public void setLastMonthBalance(String lastMonthBalance) {
        this.lastMonthBalance = lastMonthBalance;
    }

    public String getCurMonthBlance() {
        return curMonthBlance;
    }

    public void setCurMonthBlance(String curMonthBlance) {
        this.curMonthBlance = curMonthBlance;
    }

    public String getCurRealMonth() {
        return curRealMonth;
    }

    public void setCurRealMonth(String curRealMonth) {
        this.curRealMonth = curRealMonth;
    }
}
