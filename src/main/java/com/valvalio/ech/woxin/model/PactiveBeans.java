/*
 * Serializable holder for five separate PactiveBean lists, one for each floor from one to five,
 * each with its own getter and setter. The lists are independent: setting one never touches
 * another, and any list that is never set stays null. Java serialization of this object succeeds
 * only if each stored list and its elements are serializable.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;
import java.util.List;

public class PactiveBeans implements Serializable{
	private static final long serialVersionUID = 689045872095104802L;
    private List<PactiveBean> oneFloorList;
    private List<PactiveBean> twoFloorList;
    private List<PactiveBean> threeFloorList;
    private List<PactiveBean> fourFloorList;
    private List<PactiveBean> fiveFloorList;
    
    public List<PactiveBean> getOneFloorList() {
        return oneFloorList;
    }
    
    /**
     * Stores the caller's reference, so later changes to that list show through the getter; the
     * other four setters behave the same way.
     */
    public void setOneFloorList(List<PactiveBean> oneFloorList) {
        this.oneFloorList = oneFloorList;
    }
    
    public List<PactiveBean> getTwoFloorList() {
        return twoFloorList;
    }
    
    public void setTwoFloorList(List<PactiveBean> twoFloorList) {
        this.twoFloorList = twoFloorList;
    }

    public List<PactiveBean> getThreeFloorList() {
        return threeFloorList;
    }

    public void setThreeFloorList(List<PactiveBean> threeFloorList) {
        this.threeFloorList = threeFloorList;
    }

    public List<PactiveBean> getFourFloorList() {
        return fourFloorList;
    }

    public void setFourFloorList(List<PactiveBean> fourFloorList) {
        this.fourFloorList = fourFloorList;
    }

    public List<PactiveBean> getFiveFloorList() {
        return fiveFloorList;
    }

    public void setFiveFloorList(List<PactiveBean> fiveFloorList) {
        this.fiveFloorList = fiveFloorList;
    }
    
    
}
