package com.huawei.sa.telephony;

/**
 * The SIM cards of the device as a telephony helper finds them: the state of each slot, the slot
 * that carries mobile data, and for the first usable card (and a second one, if any) its slot,
 * subscriber id, device id, operator and subscription id.
 */
public class SimInfo {
    private static final int NO_SLOT = -1;

    private String platform;
    private int slot0State;
    private int slot1State;
    private int dataSlot = NO_SLOT;
    private int subscriberSlot = NO_SLOT;
    private String subscriberId;
    private String deviceId;
    private String simOperator;
    private int subId = -1;
    private int secondSubscriberSlot = NO_SLOT;
    private String secondSubscriberId;
    private String secondDeviceId;
    private String secondSimOperator;
    private int secondSubId = -1;

    /** 1 with one usable card, 2 with two. */
    public int getSimMode() {
        return secondSubscriberSlot != NO_SLOT ? 2 : 1;
    }

    /** The slot that carries mobile data. */
    public int getDefaultSlot() {
        return dataSlot;
    }

    /** The subscriber id (IMSI) of the card in the slot, or null when no usable card is there. */
    public String getImsi(int slot) {
        if (slot == subscriberSlot) {
            return subscriberId;
        }
        return slot == secondSubscriberSlot ? secondSubscriberId : null;
    }

    /** The operator (MCC+MNC) of the card in the slot, or null when no usable card is there. */
    public String getOperator(int slot) {
        if (slot == subscriberSlot) {
            return simOperator;
        }
        return slot == secondSubscriberSlot ? secondSimOperator : null;
    }

    public void setPlatform(String platform) { this.platform = platform; }
    /** The state of slot 0 (TelephonyManager.SIM_STATE_*). */
    public void setSlot0State(int slot0State) { this.slot0State = slot0State; }
    public int getSlot0State() { return slot0State; }
    /** The state of slot 1 (TelephonyManager.SIM_STATE_*). */
    public void setSlot1State(int slot1State) { this.slot1State = slot1State; }
    public int getSlot1State() { return slot1State; }
    public void setDataSlot(int dataSlot) { this.dataSlot = dataSlot; }
    public void setSubscriberSlot(int subscriberSlot) { this.subscriberSlot = subscriberSlot; }
    public void setSubscriberId(String subscriberId) { this.subscriberId = subscriberId; }
    public void setDeviceId(String deviceId) { this.deviceId = deviceId; }
    public void setSimOperator(String simOperator) { this.simOperator = simOperator; }
    /** The subscription id of the first card. */
    public void setSubId(int subId) { this.subId = subId; }
    public void setSecondSubscriberSlot(int slot) { this.secondSubscriberSlot = slot; }
    public void setSecondSubscriberId(String id) { this.secondSubscriberId = id; }
    public void setSecondDeviceId(String id) { this.secondDeviceId = id; }
    public void setSecondSimOperator(String operator) { this.secondSimOperator = operator; }
    /** The subscription id of the second card. */
    public void setSecondSubId(int subId) { this.secondSubId = subId; }

    @Override
    public String toString() {
        return "SimInfo{platform=" + platform + ", slot0State=" + slot0State + ", slot1State=" + slot1State
                + ", dataSlot=" + dataSlot + ", subscriberSlot=" + subscriberSlot + ", simOperator=" + simOperator
                + ", subId=" + subId + ", secondSubscriberSlot=" + secondSubscriberSlot
                + ", secondSimOperator=" + secondSimOperator + ", secondSubId=" + secondSubId + "}";
    }
}
