/*
 * Serializable record for one friend entry: an amount, a flag for what was given and whether an
 * SMS went out, the friend's head picture, nickname and phone, and a separate phone field. Each
 * value is stored and returned unchanged.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class VoucherFriendBean implements Serializable {

	private static final long serialVersionUID = 3101655488897869066L;
	
	private String money;
	/**
	 * The four codes combine two choices. 0 and 2 mean a red packet and 1 and 3 mean call credit;
	 * 0 and 1 mean the SMS was sent, while 2 and 3 mean it was not. Compare with "0" to "3" as
	 * text.
	 */
	private String sendSMSFlag;//0 送红包已发短信 1赠送话费已发短信 2发红包未发短信  3发赠送话费未发短信 
	
	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getSendSMSFlag() {
		return sendSMSFlag;
	}

	public void setSendSMSFlag(String sendSMSFlag) {
		this.sendSMSFlag = sendSMSFlag;
	}

	public String getFriend_head_pic() {
		return friend_head_pic;
	}

	public void setFriend_head_pic(String friend_head_pic) {
		this.friend_head_pic = friend_head_pic;
	}

	public String getFriend_nickname() {
		return friend_nickname;
	}

	public void setFriend_nickname(String friend_nickname) {
		this.friend_nickname = friend_nickname;
	}

	public String getFriend_phone() {
		return friend_phone;
	}

	public void setFriend_phone(String friend_phone) {
		this.friend_phone = friend_phone;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	private String friend_head_pic;
	private String friend_nickname;
	private String friend_phone;
	/**
	 * Kept apart from friend_phone. Each is stored through its own setter, and neither fills the
	 * other.
	 */
	private String phone;
	
}
