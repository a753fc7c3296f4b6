/*
 * Maps the user interference mode to and from its integer code: AUTO is 0 and INTERRUPT is 1.
 */
package com.huawei.gameqos.api;

public enum  InterfereMode {
    AUTO(0),
    INTERRUPT(1);

    int mode;

    InterfereMode(int mode) {
        this.mode = mode;
    }

    /**
     * Scans the values in declaration order; any code without a match, such as 2 or -1, yields
     * AUTO.
     */
    public static InterfereMode from(int value) {
        InterfereMode ret = InterfereMode.AUTO;
        for (InterfereMode one : InterfereMode.values()) {
            if (one.mode == value) {
                ret = one;
                break;
            }
        }
        return ret;
    }


    public int getValue() {
        return mode;
    }

}
