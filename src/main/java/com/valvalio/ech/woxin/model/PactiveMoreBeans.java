/*
 * Serializable holder for a single PactiveBean list named fiveFloorList; it is null until set, and
 * the setter keeps the caller's reference.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;
import java.util.List;

public class PactiveMoreBeans implements Serializable{
	private static final long serialVersionUID = 5842217242203635279L;
    private List<PactiveBean> fiveFloorList;

    public List<PactiveBean> getFiveFloorList() {
        return fiveFloorList;
    }

    public void setFiveFloorList(List<PactiveBean> fiveFloorList) {
        this.fiveFloorList = fiveFloorList;
    }
    
    
}
