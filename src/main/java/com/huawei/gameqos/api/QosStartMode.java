/*
 * Pairs four start modes with fixed integer codes 0 to 3, exposed through getValue().
 */
package com.huawei.gameqos.api;

public enum  QosStartMode {

    DEFAULT(0),

    SERVICE(1),

    WORKER(2),

    JOB_SERVICE(3);

    private int mode;

    QosStartMode(int mode) {
        this.mode = mode;
    }

    public int getValue() {
        return mode;
    }
}
