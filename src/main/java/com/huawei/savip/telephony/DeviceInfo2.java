package com.huawei.savip.telephony;

/**
 * The SIM cards of the device as a telephony helper finds them: per card its slot, state,
 * subscriber id, IMEI, operator and subscription id, and the slot that carries mobile data.
 */
public class DeviceInfo2 {
    private String platform;
    private int dataSlot = BaseTelephony.INVALID_SLOT;
    private int sim1Slot = BaseTelephony.INVALID_SLOT;
    private int sim2Slot = BaseTelephony.INVALID_SLOT;
    private int sim1State;
    private int sim2State;
    private String sim1SubscriberId;
    private String sim2SubscriberId;
    private String sim1Imei;
    private String sim2Imei;
    private String sim1Operator;
    private String sim2Operator;
    private int sim1SubId = -1;
    private int sim2SubId = -1;

    /** 1 with one usable card, 2 with two. */
    public int getCardType() {
        return sim2Slot != BaseTelephony.INVALID_SLOT ? 2 : 1;
    }

    /** The slot that carries mobile data. */
    public int getSlotInUse() {
        return dataSlot;
    }

    /** The operator (MCC+MNC) of the card in the slot, or null when no usable card is there. */
    public String getSimOperator(int slot) {
        if (slot == sim1Slot) {
            return sim1Operator;
        }
        return slot == sim2Slot ? sim2Operator : null;
    }

    /** The subscriber id (IMSI) of the card in the slot, or null when no usable card is there. */
    public String getSubscriberId(int slot) {
        if (slot == sim1Slot) {
            return sim1SubscriberId;
        }
        return slot == sim2Slot ? sim2SubscriberId : null;
    }

    public void setPlatform(String platform) { this.platform = platform; }
    public void setDataSlot(int dataSlot) { this.dataSlot = dataSlot; }
    public int getSim1State() { return sim1State; }
    public void setSim1State(int sim1State) { this.sim1State = sim1State; }
    public int getSim2State() { return sim2State; }
    public void setSim2State(int sim2State) { this.sim2State = sim2State; }
    public void setSim1Slot(int sim1Slot) { this.sim1Slot = sim1Slot; }
    public void setSim2Slot(int sim2Slot) { this.sim2Slot = sim2Slot; }
    public void setSim1SubscriberId(String id) { this.sim1SubscriberId = id; }
    public void setSim2SubscriberId(String id) { this.sim2SubscriberId = id; }
    public void setSim1Imei(String imei) { this.sim1Imei = imei; }
    public void setSim2Imei(String imei) { this.sim2Imei = imei; }
    public void setSim1Operator(String operator) { this.sim1Operator = operator; }
    public void setSim2Operator(String operator) { this.sim2Operator = operator; }
    public void setSim1SubId(int subId) { this.sim1SubId = subId; }
    public void setSim2SubId(int subId) { this.sim2SubId = subId; }

    @Override
    public String toString() {
        return "DeviceInfo2{platform=" + platform + ", dataSlot=" + dataSlot
                + ", sim1Slot=" + sim1Slot + ", sim1State=" + sim1State + ", sim1Operator=" + sim1Operator
                + ", sim1SubId=" + sim1SubId + ", sim2Slot=" + sim2Slot + ", sim2State=" + sim2State
                + ", sim2Operator=" + sim2Operator + ", sim2SubId=" + sim2SubId + "}";
    }
}
