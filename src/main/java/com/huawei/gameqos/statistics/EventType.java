/*
 * Enumerates statistics events, each paired with a fixed integer code from getCode; Other uses -1,
 * outside the numbered range.
 */
package com.huawei.gameqos.statistics;

/**
 * 事件定义
 */
public enum EventType
{
    START(1), END(2), DELAY_QUALITY_BAD(3), LOST_PACKAGE_BAD(4), QUALITY_RESTORE(5), QOS_REQ(6), NETWORK_CHANGE(7), PKT_WATER(
            8), IP_CHANGE(9), TX_WATER(10), Other(-1);

    int code;

    EventType(int code)
    {
        this.code = code;
    }

    public int getCode()
    {
        return code;
    }

}
