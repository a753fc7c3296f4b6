package com.huawei.radio.cell.network.util;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

/**
 * Looks up SIM subscriptions.
 */
public final class SubscriptionUtil {
    private SubscriptionUtil() {
    }

    /**
     * The subscription id of the SIM in the given slot, or -1 when the slot is empty or the
     * subscriptions can't be read (no permission).
     */
    public static int getSubIdForSlot(Context context, int slotIndex) {
        if (context == null) {
            return -1;
        }
        try {
            SubscriptionManager manager = (SubscriptionManager) context
                    .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            if (manager == null) {
                return -1;
            }
            SubscriptionInfo info = manager.getActiveSubscriptionInfoForSimSlotIndex(slotIndex);
            return info == null ? -1 : info.getSubscriptionId();
        } catch (SecurityException e) {
            return -1;
        }
    }
}
