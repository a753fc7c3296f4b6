/*
 * Maps subscription levels to the integer codes used by the subscription JSON key: DEFAULT is 0
 * and VIP is 5.
 */
package com.huawei.gameqos.api;

public enum SubscriptionMode {
    DEFAULT(0),
    VIP(5);

    private int mode;

    SubscriptionMode(int mode) {
        this.mode = mode;
    }

    public int getValue() {
        return mode;
    }

    /**
     * Unmatched codes fall back to DEFAULT; for example, 5 gives VIP while 1 gives DEFAULT.
     */
    public static SubscriptionMode from(int mode) {
        SubscriptionMode ret = SubscriptionMode.DEFAULT;
        for (SubscriptionMode one : SubscriptionMode.values()) {
            if ( one.getValue() == mode) {
                ret = one;
                break;
            }
        }
        return ret;
    }
}
