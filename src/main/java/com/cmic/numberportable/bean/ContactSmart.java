package com.cmic.numberportable.bean;

import java.io.Serializable;

public class ContactSmart implements Serializable {
    private String contactId;
    private int priority;
    private String number;
    private int fullMatch;
    private Integer matchNumber;
    private Integer matchIndex;
    private String name;
    private String searchCallingId;
    private String quanpin;
    private String shoupin;
    private int callRecordType;
    private String callRecordId;
    private String date;
    private String crudeNumber;

    public ContactSmart() {
    }

    public ContactSmart(String contactId, String name, String number, String crudeNumber, String quanpin,
                        String shoupin, int callRecordType, String searchCallingId) {
        this.contactId = contactId;
        this.name = name;
        this.number = number;
        this.crudeNumber = crudeNumber;
        this.quanpin = quanpin;
        this.shoupin = shoupin;
        this.callRecordType = callRecordType;
        this.searchCallingId = searchCallingId;
    }

    public String getContactId() {
        return contactId;
    }

    public void setContactId(String contactId) {
        this.contactId = contactId;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public int getFullMatch() {
        return fullMatch;
    }

    public void setFullMatch(int fullMatch) {
        this.fullMatch = fullMatch;
    }

    public Integer getMatchNumber() {
        return matchNumber;
    }

    public void setMatchNumber(Integer matchNumber) {
        this.matchNumber = matchNumber;
    }

    public Integer getMatchIndex() {
        return matchIndex;
    }

    public void setMatchIndex(Integer matchIndex) {
        this.matchIndex = matchIndex;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSearchCallingId() {
        return searchCallingId;
    }

    public void setSearchCallingId(String searchCallingId) {
        this.searchCallingId = searchCallingId;
    }

    public String getQuanpin() {
        return quanpin;
    }

    public void setQuanpin(String quanpin) {
        this.quanpin = quanpin;
    }

    public String getShoupin() {
        return shoupin;
    }

    public void setShoupin(String shoupin) {
        this.shoupin = shoupin;
    }

    public int getCallRecordType() {
        return callRecordType;
    }

    public void setCallRecordType(int callRecordType) {
        this.callRecordType = callRecordType;
    }

    public String getCallRecordId() {
        return callRecordId;
    }

    public void setCallRecordId(String callRecordId) {
        this.callRecordId = callRecordId;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
