package com.huawei.gameqos.dependency;

/**
 * The engine's clock: this device's time corrected by the offset to the server's time (device time
 * minus server time), so that reports carry the server's time.
 */
public final class Clock {
    private static final Clock INSTANCE = new Clock();

    private volatile long timeOffset;

    private Clock() {
    }

    public static Clock getInstance() {
        return INSTANCE;
    }

    public void setTimeOffset(long timeOffset) {
        this.timeOffset = timeOffset;
    }

    /** Server time in milliseconds. */
    public long now() {
        return System.currentTimeMillis() - timeOffset;
    }

    /** The time a record is made at, in server milliseconds. */
    public long getTime() {
        return now();
    }
}
