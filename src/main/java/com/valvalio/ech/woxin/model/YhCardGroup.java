/*
 * Wraps a list of YhCardBean gift cards together with the receive-card status, prompt text and
 * jump URL. Unlike YhCardBean, it does not implement Serializable.
 */
package com.valvalio.ech.woxin.model;

import java.util.List;

public class YhCardGroup {
	
	/**
	 * Kept by reference and null until set, so callers must handle a missing list.
	 */
	private List<YhCardBean> cardList;
	
	private String receivecardstatus;// 融合卡 领取状态 >0显示,=1的时候不可点击

	private String receivecardprompt;// 提示语

	private String receivecardurl;// 跳转地址

	public List<YhCardBean> getCardList() {
		return cardList;
	}

	public void setCardList(List<YhCardBean> cardList) {
		this.cardList = cardList;
	}

	public String getReceivecardstatus() {
		return receivecardstatus;
	}

	public void setReceivecardstatus(String receivecardstatus) {
		this.receivecardstatus = receivecardstatus;
	}

	public String getReceivecardprompt() {
		return receivecardprompt;
	}

	public void setReceivecardprompt(String receivecardprompt) {
		this.receivecardprompt = receivecardprompt;
	}

	public String getReceivecardurl() {
		return receivecardurl;
	}

	public void setReceivecardurl(String receivecardurl) {
		this.receivecardurl = receivecardurl;
	}

}
