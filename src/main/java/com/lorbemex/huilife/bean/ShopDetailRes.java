/*
 * Carries a car wash shop's detail response: a package ticket, subscription status, a
 * recommendation banner and text, a pop-up image and message, and the shop's voucher activities.
 * fromJsonObject reads the flat fields first. It then builds the nested ticket with
 * CarWashTicket.fromJsonObject and each voucher with CarWashTicket.fromVoucherJson, so the two
 * nested parts use different parsers. The voucher list has no setter and is written only here.
 */
package com.lorbemex.huilife.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//洗车套餐详情对象
public class ShopDetailRes implements Serializable{
	
	private static final long serialVersionUID = 8963719041553370082L;

	private CarWashTicket ticket;					//洗车套餐详情
	private int status;								//订阅卡券状态
	private String bannerUrl;						//洗车推荐中的轮播图片url
	private String remark;							//推荐洗车说明文字
	private String diaglogUrl;						//系统推送弹框图片url
	private String diaglogRemark;					//系统推送弹框文字消息
	private List<CarWashTicket> newCarWashVouchersRes;	//店铺的洗车券活动

	public List<CarWashTicket> getNewCarWashVouchersRes() {
		return newCarWashVouchersRes;
	}

	public CarWashTicket getTicket() {
		return ticket;
	}

	public void setTicket(CarWashTicket ticket) {
		this.ticket = ticket;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getBannerUrl() {
		return bannerUrl;
	}

	public void setBannerUrl(String bannerUrl) {
		this.bannerUrl = bannerUrl;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getDiaglogUrl() {
		return diaglogUrl;
	}

	public void setDiaglogUrl(String diaglogUrl) {
		this.diaglogUrl = diaglogUrl;
	}

	public String getDiaglogRemark() {
		return diaglogRemark;
	}

	public void setDiaglogRemark(String diaglogRemark) {
		this.diaglogRemark = diaglogRemark;
	}

	public static ShopDetailRes fromJsonObject(JSONObject jsonObj)
			throws Exception {
		ShopDetailRes subscribeWashCarBusRes = new ShopDetailRes();
		subscribeWashCarBusRes.setStatus(jsonObj.optInt("status"));
		subscribeWashCarBusRes.setBannerUrl(jsonObj.optString("bannerUrl"));
		subscribeWashCarBusRes.setRemark(jsonObj.optString("remark"));
		subscribeWashCarBusRes.setDiaglogUrl(jsonObj.optString("diaglogUrl"));
		subscribeWashCarBusRes.setDiaglogRemark(jsonObj.optString("diaglogRemark"));
		
		JSONObject ticketJson=jsonObj.optJSONObject("ticket");
		// A missing or non-object ticket leaves ticket null.
		if(ticketJson!=null){
			subscribeWashCarBusRes.setTicket(CarWashTicket.fromJsonObject(ticketJson));
		}
		JSONArray vouchers = jsonObj.optJSONArray("newCarWashVouchersRes");
		// Without the array the voucher list stays null; an empty array gives an empty list.
		if (vouchers != null) {
			subscribeWashCarBusRes.newCarWashVouchersRes = new ArrayList<CarWashTicket>();
			for (int i = 0; i < vouchers.length(); i++) {
				// getJSONObject throws JSONException when an element is not an object, which ends
				// the whole parse through the method's throws clause.
				subscribeWashCarBusRes.newCarWashVouchersRes.add(CarWashTicket.fromVoucherJson(vouchers.getJSONObject(i)));
			}
		}
			
		return subscribeWashCarBusRes;
	}


	@Override
	public String toString() {
		// The voucher list is not included in this text.
		return "ShopDetailRes [ticket=" + ticket + ", status=" + status
				+ ", bannerUrl=" + bannerUrl + ", remark=" + remark
				+ ", diaglogUrl=" + diaglogUrl + ", diaglogRemark="
				+ diaglogRemark + "]";
	}	
	
}
