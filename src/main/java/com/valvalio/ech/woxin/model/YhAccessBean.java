/*
 * Holds one discount line item as strings (bill item id and name, bill month, fee, initial fee,
 * a_discnt and level), plus a list of child items of the same type, so items can nest into a tree
 * of any depth. The getters and setters store and return values exactly as given, with no parsing
 * or checks.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;
import java.util.List;

 /**
  * 优惠项bean
  * @ClassName: YhAccessBean
  */
public class YhAccessBean implements Serializable{
	
	/**
	 * Fixed version id: if it is changed, instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = -7825659595944871258L;

	/**
	 * Children use this same class, so serializing one item also serializes every item below it.
	 * The list is kept by reference, so edits made through the getter change this bean, and the
	 * list implementation must itself be serializable.
	 */
	private List<YhAccessBean> childAccList;
	
    public String getBill_item_id() {
		return bill_item_id;
	}
	public void setBill_item_id(String bill_item_id) {
		this.bill_item_id = bill_item_id;
	}
	public String getInit_fee() {
		return init_fee;
	}
	public void setInit_fee(String init_fee) {
		this.init_fee = init_fee;
	}
	public String getA_discnt() {
		return a_discnt;
	}
	public void setA_discnt(String a_discnt) {
		this.a_discnt = a_discnt;
	}
	private String bill_item_id;
	
	private String init_fee;
	
	private String a_discnt;

	private String bill_item_name;
	private String bill_month;
	private String fee;
	private String level;
	public String getBill_item_name() {
		return bill_item_name;
	}
	public void setBill_item_name(String bill_item_name) {
		this.bill_item_name = bill_item_name;
	}
	public String getBill_month() {
		return bill_month;
	}
	public void setBill_month(String bill_month) {
		this.bill_month = bill_month;
	}
	public String getFee() {
		return fee;
	}
	public void setFee(String fee) {
		this.fee = fee;
	}
	public String getLevel() {
		return level;
	}
	public void setLevel(String level) {
		this.level = level;
	}
	public List<YhAccessBean> getChildAccList() {
		return childAccList;
	}
	public void setChildAccList(List<YhAccessBean> childAccList) {
		this.childAccList = childAccList;
	}
}
