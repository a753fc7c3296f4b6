/*
 * Carries the phone bill board: button text, tip text and URL, the current month's payment and
 * balance in a CurMonthInfoBean, and a list of Last3MonthBean entries for past months. It only
 * stores and returns values.
 */
package com.valvalio.ech.woxin.model.flowandbill;

import java.io.Serializable;
import java.util.List;

public class PhoneBillBoardBean implements Serializable{

	private String btnText;
	private CurMonthInfoBean curMonthInfo;
	private String tips;
	private String tipsUrl;
	/**
	 * Held by reference and may be null. Serializing needs the list and every entry in it to be
	 * serializable.
	 */
	private List<Last3MonthBean> last3Month;
	public String getBtnText() {
		return btnText;
	}
	public void setBtnText(String btnText) {
		this.btnText = btnText;
	}
	public CurMonthInfoBean getCurMonthInfo() {
		return curMonthInfo;
	}
	public void setCurMonthInfo(CurMonthInfoBean curMonthInfo) {
		this.curMonthInfo = curMonthInfo;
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
	public List<Last3MonthBean> getLast3Month() {
		return last3Month;
	}
	public void setLast3Month(List<Last3MonthBean> last3Month) {
		this.last3Month = last3Month;
	}
}
