/*
 * Serializable group of VoucherFriendBean entries, plus one callBalanceFlag string for the whole
 * group.
 */
package com.valvalio.ech.woxin.model;

import java.io.Serializable;
import java.util.List;

public class VoucherFriendGroup implements Serializable {

	private static final long serialVersionUID = -5913545707290028028L;
	
	private String callBalanceFlag;

	/**
	 * Null until setFriendlist runs. The setter keeps the caller's list, so later changes to that
	 * list show through getFriendlist.
	 */
	private List<VoucherFriendBean> friendlist;
	
	public String getCallBalanceFlag() {
		return callBalanceFlag;
	}

	public void setCallBalanceFlag(String callBalanceFlag) {
		this.callBalanceFlag = callBalanceFlag;
	}

	public List<VoucherFriendBean> getFriendlist() {
		return friendlist;
	}

	public void setFriendlist(List<VoucherFriendBean> friendlist) {
		this.friendlist = friendlist;
	}
	
}
