/*
 * Bundles a list of month strings with a list of DetailBillType entries; each setter keeps the
 * caller's list itself rather than a copy.
 */
package com.valvalio.ech.woxin.model;

import java.util.List;

/**
 * 封装的所有Entity
 */
public class DetailAllBillEntity {

    /**
     * 月份
     */
    private List<String> mMonthList;

    /**
     * 详单集合List
     */
    private List<DetailBillType> billTypeList;

    /**
     * Since the list is not copied, later changes made by the caller to the same list show through
     * getMonthList.
     */
    public void setMonthList(List<String> monthList){
        this.mMonthList = monthList;
    }

    public List<String> getMonthList(){
        return mMonthList;
    }

    /**
     * 保存List<DetailBillType>集合
     * 
     */
    public void setListDetailBillType(List<DetailBillType> list){
        this.billTypeList = list;
    }

    /**
     * 返回List<DetailBillType>集合
     * 
     */
    public List<DetailBillType> getListDetailBillType(){
        return billTypeList;
    }
}
