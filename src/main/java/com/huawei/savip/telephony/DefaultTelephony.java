/*
 * Fills a DeviceInfo2 for devices without vendor-specific handling, using only the generic lookups
 * inherited from BaseTelephony. A single lazily created instance is reached through getInstance.
 * populate records both slots' SIM states and the default data slot, then fills identifiers only
 * for usable cards. A lone usable card in slot 1 is reported through the sim1 fields.
 */
package com.huawei.savip.telephony;

import android.content.Context;
import android.telephony.TelephonyManager;

public final class DefaultTelephony extends BaseTelephony {

    @Override
    public BaseTelephony populate(Context context) {
        return populateDefault(context);
    }

    /**
     * The holder class is initialised on the first call, so the instance is created lazily and
     * exactly once under the JVM's class-initialisation lock.
     */
    static DefaultTelephony getInstance() {
        return DefaultInstanceHolder.INSTANCE;
    }

    private DefaultTelephony() {
        super();
    }

    /**
     * Replaces info on every call. A card counts as usable unless its state is unknown, absent,
     * permanently disabled or card I/O error, so states such as PIN_REQUIRED still count as
     * usable.
     */
    public DefaultTelephony populateDefault(Context context) {
        this.info = new DeviceInfo2();
        this.info.setPlatform("unknown");
        this.info.setSim1State(getSimStateForSlot(SLOT_FIRST));
        this.info.setSim2State(getSimStateForSlot(SLOT_SECOND));
        this.info.setDataSlot(getDefaultDataSlot(context));

        int card1State = this.info.getSim1State();
        int card2State = this.info.getSim2State();

        // unknown, absent, disabled and faulty cards are not usable
        boolean validCard1 = card1State != TelephonyManager.SIM_STATE_UNKNOWN
                && card1State != TelephonyManager.SIM_STATE_ABSENT
                && card1State != TelephonyManager.SIM_STATE_PERM_DISABLED
                && card1State != TelephonyManager.SIM_STATE_CARD_IO_ERROR;
        if (validCard1) {
            this.info.setSim1Slot(SLOT_FIRST);
            this.info.setSim1SubscriberId(getSubscriberIdForSlot(SLOT_FIRST));
            this.info.setSim1Imei(getImeiForSlot(SLOT_FIRST));
            this.info.setSim1Operator(getSimOperatorForSlot(SLOT_FIRST));
            this.info.setSim1SubId(getSubIdForSlot(null, SLOT_FIRST));

            boolean validSecond = card2State != TelephonyManager.SIM_STATE_UNKNOWN
                    && card2State != TelephonyManager.SIM_STATE_ABSENT
                    && card2State != TelephonyManager.SIM_STATE_PERM_DISABLED
                    && card2State != TelephonyManager.SIM_STATE_CARD_IO_ERROR;
            if (validSecond) {
                this.info.setSim2Slot(SLOT_SECOND);
                this.info.setSim2SubscriberId(getSubscriberIdForSlot(SLOT_SECOND));
                this.info.setSim2Imei(getImeiForSlot(SLOT_SECOND));
                this.info.setSim2Operator(getSimOperatorForSlot(SLOT_SECOND));
                this.info.setSim2SubId(getSubIdForSlot(null, SLOT_SECOND));
            } else {
                // When only slot 0 is usable, the data slot is forced to it, overriding the value
                // from getDefaultDataSlot.
                this.info.setDataSlot(SLOT_FIRST);
            }
        } else {
            boolean validSecond = card2State != TelephonyManager.SIM_STATE_UNKNOWN
                    && card2State != TelephonyManager.SIM_STATE_ABSENT
                    && card2State != TelephonyManager.SIM_STATE_PERM_DISABLED
                    && card2State != TelephonyManager.SIM_STATE_CARD_IO_ERROR;
            if (validSecond) {
                // only the second card is usable: report it as the first one
                this.info.setSim1State(this.info.getSim2State());
                this.info.setSim1Slot(SLOT_SECOND);
                this.info.setDataSlot(SLOT_SECOND);
                this.info.setSim1SubscriberId(getSubscriberIdForSlot(SLOT_SECOND));
                this.info.setSim1Imei(getImeiForSlot(SLOT_SECOND));
                this.info.setSim1Operator(getSimOperatorForSlot(SLOT_SECOND));
                this.info.setSim1SubId(getSubIdForSlot(null, SLOT_SECOND));
                this.info.setSim2State(TelephonyManager.SIM_STATE_ABSENT);
            }
        }
        return this;
    }

    private static class DefaultInstanceHolder {
        private static final DefaultTelephony INSTANCE = new DefaultTelephony();
    }
}
