package com.valvalio.ech.woxin.model;

import java.io.Serializable;

public class HasOpenAcDetailBean implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;
    private String startDate;
    private String endDate;
    private String mgmtDistrict;
    private String offerId;
    private String offerInsId;
    private String relationTradeId;
    private String subscriberInsId;
    private String startTime;
    private String endTime;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getMgmtDistrict() {
        return mgmtDistrict;
    }

    public void setMgmtDistrict(String mgmtDistrict) {
        this.mgmtDistrict = mgmtDistrict;
    }

    public String getOfferId() {
        return offerId;
    }

    public void setOfferId(String offerId) {
        this.offerId = offerId;
    }

    public String getOfferInsId() {
        return offerInsId;
    }

    public void setOfferInsId(String offerInsId) {
        this.offerInsId = offerInsId;
    }

    public String getRelationTradeId() {
        return relationTradeId;
    }

    public void setRelationTradeId(String relationTradeId) {
        this.relationTradeId = relationTradeId;
    }

    public String getSubscriberInsId() {
        return subscriberInsId;
    }

    public void setSubscriberInsId(String subscriberInsId) {
        this.subscriberInsId = subscriberInsId;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

}
