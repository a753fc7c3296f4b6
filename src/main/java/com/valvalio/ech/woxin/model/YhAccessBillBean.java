/*
 * Groups one bill: a YhAccessBean at the root of an item tree, string totals (total, discnt,
 * realTotal) and a package flag. Nothing here computes the totals, so whoever fills the bean must
 * keep them consistent with the items.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;

/**
 * 账单bean
 * @ClassName: YhAccessBillBean
 */
public class YhAccessBillBean  implements Serializable {
	
	/**
	 * Changing this id breaks deserialization of bills that were stored earlier.
	 */
	private static final long serialVersionUID = 8039434678777648222L;

	/**
	 * Held by reference, so serializing the bill also writes this item and all of its children.
	 */
	private YhAccessBean accessBean;
	
	private String realTotal;

	public String getRealTotal() {
		return realTotal;
	}

	public void setRealTotal(String realTotal) {
		this.realTotal = realTotal;
	}
	
	public YhAccessBean getAccessBean() {
		return accessBean;
	}

	public void setAccessBean(YhAccessBean accessBean) {
		this.accessBean = accessBean;
	}

	private String packAgeFlag;
	
	private String total;
	
	private String discnt;

	public String getPackAgeFlag() {
		return packAgeFlag;
	}

	public void setPackAgeFlag(String packAgeFlag) {
		this.packAgeFlag = packAgeFlag;
	}

	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getDiscnt() {
		return discnt;
	}

	public void setDiscnt(String discnt) {
		this.discnt = discnt;
	}
	
	
}
