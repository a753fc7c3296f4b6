/*
 * Wraps a single list of HasOpenAcDetailBean entries; the list is kept as passed and is null until
 * set.
 */
package com.valvalio.ech.woxin.model;

import java.util.List;

/**
 * Description：已开营销活动<br>
 */
public class HasOpenAcGroupBean {
	
	private List<HasOpenAcDetailBean> marketingInfo;

	public List<HasOpenAcDetailBean> getMarketingInfo() {
		return marketingInfo;
	}

	public void setMarketingInfo(List<HasOpenAcDetailBean> marketingInfo) {
		this.marketingInfo = marketingInfo;
	}
}
