/*
 * Groups a month's spending as a total title, a total value and a list of FeeBaseEntity items,
 * each behind a getter and setter.
 */
package com.valvalio.ech.woxin.model;

import java.util.List;

public class FeeCurConsume {

    private String monthPayTitle;  /** 当月消费合计字符串 **/
    /**
     * The total is stored as given and is not computed from monthPayList, so the two can disagree
     * if they are set from different sources.
     */
    private String monthPayVal; /** 当月消费合计 **/
    public String getMonthPayTitle() {
        return monthPayTitle;
    }

    public void setMonthPayTitle(String monthPayTitle) {
        this.monthPayTitle = monthPayTitle;
    }
    /**
     * The list field is declared between accessors, which Java allows; it stays null until set.
     */
    private List<FeeBaseEntity> monthPayList;  /** 当月消费List**/

    public String getMonthPayVal() {
        return monthPayVal;
    }

    public void setMonthPayVal(String monthPayVal) {
        this.monthPayVal = monthPayVal;
    }

    public List<FeeBaseEntity> getMonthPayList() {
            return monthPayList;
        }

    public void setMonthPayList(List<FeeBaseEntity> monthPayList) {
        this.monthPayList = monthPayList;
    }
}
