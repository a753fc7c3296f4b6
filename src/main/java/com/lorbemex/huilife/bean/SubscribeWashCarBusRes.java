/*
 * Holds the result of subscribing to a car wash service: status, remark, the ticket, a service
 * name, a card-swipe tip and a list of notices with links. fromJsonObject reads the notices as
 * text and parses that text as a JSON array through MsgAndUrl.parseFromJsonArray. It builds the
 * ticket with CarWashTicket.fromJsonObject only when a ticket object is present.
 */
package com.lorbemex.huilife.bean;

import java.io.Serializable;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

//订阅洗车业务结果的返回对象
public class SubscribeWashCarBusRes implements Serializable{

	private static final long serialVersionUID = 8963719041553370082L;
	
	private CarWashTicket ticket;					//洗车卡券详情
	private int status;								//订阅卡券状态
	private String remark;							//订阅卡券的备注信息
	private List<MsgAndUrl> washCarNotices;	//洗车业务的注意事项及标准
	private String serviceName;						//服务单名称
	private String tips;							//请求刷卡的提示

	public String getServiceName() {
		return serviceName;
	}

	public String getTips() {
		return tips;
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


	public String getRemark() {
		return remark;
	}


	public void setRemark(String remark) {
		this.remark = remark;
	}

	public List<MsgAndUrl> getWashCarNotices() {
		return washCarNotices;
	}

	public void setWashCarNotices(List<MsgAndUrl> washCarNotices) {
		this.washCarNotices = washCarNotices;
	}

	@Override
	public String toString() {
		return "SubscribeWashCarBusRes [ticket=" + ticket + ", status="
				+ status + ", remark=" + remark + ", washCarNotices="
				+ washCarNotices + "]";
	}

	public static SubscribeWashCarBusRes fromJsonObject(JSONObject jsonObj)
			throws Exception {
		SubscribeWashCarBusRes subscribeWashCarBusRes = new SubscribeWashCarBusRes();
		subscribeWashCarBusRes.setRemark(jsonObj.optString("remark"));
		
		// Reading the value as text accepts both an array and a string holding array JSON, since
		// optString turns an array into its JSON text. Text that is not a JSON array makes new
		// JSONArray throw JSONException, which leaves the method.
		String noticesObj = jsonObj.optString("notices");
		// optString yields "" for a missing key
		if(noticesObj!=null && noticesObj.length()>0){
			subscribeWashCarBusRes.setWashCarNotices(MsgAndUrl.parseFromJsonArray(new JSONArray(noticesObj)));
		}
		
		subscribeWashCarBusRes.setStatus(jsonObj.optInt("status"));
		// serviceName and tips have no setters and are written only here.
		subscribeWashCarBusRes.serviceName = jsonObj.optString("serviceName");
		subscribeWashCarBusRes.tips = jsonObj.optString("tips");
		JSONObject ticketJson=jsonObj.optJSONObject("ticket");
		if(ticketJson!=null){
			subscribeWashCarBusRes.setTicket(CarWashTicket.fromJsonObject(ticketJson));
		}
			
		return subscribeWashCarBusRes;
	}
	
	
}
