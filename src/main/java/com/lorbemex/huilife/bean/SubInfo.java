/*
 * Pairs a car wash ticket with its status string, read from one JSON object. fromJsonObject stores
 * ticketStatus as text, which is empty when the key is missing. It builds the ticket with
 * CarWashTicket.fromJsonObject only when a ticket object is present, and otherwise leaves it null.
 */
package com.lorbemex.huilife.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class SubInfo implements Serializable{
	private static final long serialVersionUID = 8963719041553370082L;

	private CarWashTicket ticket;	//洗车卡券信息
	private String ticketStatus;	//卡券状态

	public SubInfo(){
		super();
	}
	
	public CarWashTicket getTicket() {
		return ticket;
	}

	public void setTicket(CarWashTicket ticket) {
		this.ticket = ticket;
	}


	public String getTicketStatus() {
		return ticketStatus;
	}

	public void setTicketStatus(String ticketStatus) {
		this.ticketStatus = ticketStatus;
	}

	public static SubInfo fromJsonObject(JSONObject jsonObj)
			throws Exception {
		SubInfo subscribeWashCarBusRes = new SubInfo();
		subscribeWashCarBusRes.setTicketStatus(jsonObj.optString("ticketStatus"));
		
		JSONObject ticketJson=jsonObj.optJSONObject("ticket");
		if(ticketJson!=null){
			subscribeWashCarBusRes.setTicket(CarWashTicket.fromJsonObject(ticketJson));
		}
			
		return subscribeWashCarBusRes;
	}
}
