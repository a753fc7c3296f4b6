package com.valvalio.ech.woxin.model;

import java.io.Serializable;
import java.util.List;
import java.util.ArrayList;

public class ContactDetailMode implements Serializable {

    private static final long serialVersionUID = 1L;

    private String friendName;
    private ArrayList<String> numbers;
    private long contactId;

    public String getFriendName() {
        return friendName;
    }

    public void setFriendName(String friendName) {
        this.friendName = friendName;
    }

    public ArrayList<String> getNumbers() {
        return numbers;
    }

    public void setNumbers(ArrayList<String> numbers) {
        this.numbers = numbers;
    }

    public long getContactId() {
        return contactId;
    }

    public void setContactId(long contactId) {
        this.contactId = contactId;
    }

}
