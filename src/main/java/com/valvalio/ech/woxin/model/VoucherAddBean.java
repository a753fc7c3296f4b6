/*
 * Serializable holder for a friend to add: phone number, nickname and head picture link. Each is a
 * String, stored and returned unchanged.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;

/**
 * The property names are all lower case (friendphone, friendnickname, friendheadpic), unlike the
 * underscore names in VoucherFriendBean, so name-based mappers see different keys for the two
 * classes.
 */
public class VoucherAddBean implements Serializable {

	private static final long serialVersionUID = 7723357871190117287L;
	private String friendphone;
	private String friendnickname;
	private String friendheadpic;
	
	public String getFriendphone() {
		return friendphone;
	}
	public void setFriendphone(String friendphone) {
		this.friendphone = friendphone;
	}
	public String getFriendnickname() {
		return friendnickname;
	}
	public void setFriendnickname(String friendnickname) {
		this.friendnickname = friendnickname;
	}
	public String getFriendheadpic() {
		return friendheadpic;
	}
	public void setFriendheadpic(String friendheadpic) {
		this.friendheadpic = friendheadpic;
	}
	
}
