/*
 * Shares QoS limit constants as implicitly public static final interface fields; QosControl reads
 * longInterval, and QualityCounter implements this interface.
 */
package com.huawei.gameqos.statistics;

public interface QosThresholds
{
    int shortInterval = 30;

    int mediumInterval = 60;

    int longInterval = 120;

    int minLostCount = 2;

    double ratioHigh = 4;

    double ratioMid = 5;

    int maxLostCount = 4;

    double latencyLow = 60;

    double latencyMid = 160;

    double latencyHigh = 260;

    double latencyMax = 400;

    int minLevel = 1;

    double ratioLow = 3;

    int maxLevel = 5;
}
