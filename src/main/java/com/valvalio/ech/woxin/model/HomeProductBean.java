/*
 * Carries three product lists, each with its own element type: MobileProductBean, CardNumberBean
 * and CyypBean. The lists are stored and returned by reference, so changes made through a getter's
 * result show up in the bean, and any of them may be null.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;
import java.util.List;

public class HomeProductBean implements Serializable {
	private static final long serialVersionUID = 1283526578341156687L;

	private List<MobileProductBean> mailProductData;// 话费商城

	private List<CardNumberBean> mailSalePhones;// 号卡福利

	private List<CyypBean> cyypProductData;// 超级云朵

	public List<CardNumberBean> getMailSalePhones() {
		return mailSalePhones;
	}

	public void setMailSalePhones(List<CardNumberBean> mailSalePhones) {
		this.mailSalePhones = mailSalePhones;
	}

	public List<MobileProductBean> getMailProductData() {
		return mailProductData;
	}

	public void setMailProductData(List<MobileProductBean> mailProductData) {
		this.mailProductData = mailProductData;
	}

	public List<CyypBean> getCyypProductData() {
		return cyypProductData;
	}

	public void setCyypProductData(List<CyypBean> cyypProductData) {
		this.cyypProductData = cyypProductData;
	}
}
