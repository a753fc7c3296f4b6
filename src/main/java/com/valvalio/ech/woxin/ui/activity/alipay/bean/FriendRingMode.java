package com.valvalio.ech.woxin.ui.activity.alipay.bean;

import java.io.Serializable;

/**
 * 联系人：姓名和号码
 */
public class FriendRingMode implements Serializable {

    private String friendName;
    private String friendNumber;

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public String getFriendNumber() {
        return friendNumber;
    }

    public void setFriendNumber(String friendNumber) {
        this.friendNumber = friendNumber;
    }
}
