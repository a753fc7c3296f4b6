/*
 * Accumulates per-packet samples through addSample, keeping the total and average delay, the
 * packet and loss counts, the count of packets slower than delayThreshold, the peak receive and
 * send rates, and the first and last timestamps. isQualityBad then judges the totals against
 * lostLimit and sampleLimit and records which of the two limits was reached in status. The
 * counters only grow; the setters are the only way to reset or seed them.
 */
package com.huawei.gameqos.statistics;

import com.huawei.gameqos.packet.PacketPayload;

public class QualityCounter implements QosThresholds
{
    /**
     * Delay above this value counts a packet as delayed in addSample; the delayLimit field is not
     * consulted there.
     */
    public static final long delayThreshold = 80;

    // rtt
    private long totalDelay = 0;

    private double avgDelay = 0.0;

    private long packetCount = 0;

    private long lostCount = 0;

    /**
     * Serves both as the packet count needed by hasEnoughSamples and as the delayed-packet count
     * that marks delay as bad; at the default 0 both tests hold from the first call.
     */
    private long sampleLimit = 0;

    private long delayBadCount = 0;

    private long delayLimit = 80;

    private long firstTime;

    private long lastTime;

    private long maxRxRate;

    private long maxTxRate;

    /**
     * Stays Other until isQualityBad finds a limit reached.
     */
    private EventType status = EventType.Other;

    private int sliceIndex = 0;

    private int lostLimit = 2;                // 主动上报丢包阈值  单位个

    /**
     * Compared with maxRxRate times 8 in isQualityBad; rateThresholdB below is compared with
     * maxTxRate times 8.
     */
    private long rateThresholdA = 2000000000L;

    private long rateThresholdB = 1410065408L;

    public long getFirstTime()
    {
        return firstTime;
    }

    public void setFirstTime(long firstTime)
    {
        this.firstTime = firstTime;
    }

    public EventType getStatus()
    {
        return status;
    }

    public void setStatus(EventType status)
    {
        this.status = status;
    }

    public double getAvgDelay()
    {
        return avgDelay;
    }

    /**
     * Stores a whole-number average as the double field.
     */
    public void setAvgDelayLong(long avgDelay)
    {
        this.avgDelay = avgDelay;
    }

    public void setAvgDelay(double avgDelay)
    {
        this.avgDelay = avgDelay;
    }

    public boolean hasEnoughSamples()
    {
        return packetCount >= sampleLimit;
    }

    public QualityCounter()
    {
    }

    public long getTotalDelay()
    {
        return totalDelay;
    }

    public void setTotalDelay(long totalDelay)
    {
        this.totalDelay = totalDelay;
    }

    public long getPacketCount()
    {
        return packetCount;
    }

    public void setPacketCount(long packetCount)
    {
        this.packetCount = packetCount;
    }

    public long getLostCount()
    {
        return lostCount;
    }

    public void setLostCount(long lostCount)
    {
        this.lostCount = lostCount;
    }

    public long getSampleLimit()
    {
        return sampleLimit;
    }

    public void setSampleLimit(long sampleLimit)
    {
        this.sampleLimit = sampleLimit;
    }

    /**
     * Lost packets still add their duration to totalDelay, but the average divides only by
     * successful packets: with 4 packets, 1 lost and a total of 200, avgDelay is 200 / 3, about
     * 66.7.
     */
    public void addSample(PacketPayload payload)
    {
        long delay = payload.getDuration();
        // maxRxRate keeps the largest receive rate seen and maxTxRate the largest send
        // rate.
        if (payload.getRxRate() > maxRxRate)
        {
            maxRxRate = payload.getRxRate();
        }
        if (payload.getTxRate() > maxTxRate)
        {
            maxTxRate = payload.getTxRate();
        }
        totalDelay += delay;
        packetCount++;
        if (packetCount == 1L)
        {
            // Only the first sample sets the start time; later samples move only lastTime.
            firstTime = payload.getSendStart();
        }
        // 更新结束时间
        lastTime = payload.getEnd();
        // A payload with end 0 falls back to its send start, so lastTime still advances.
        if (lastTime == 0L)
        {
            lastTime = payload.getSendStart();
        }
        if (!payload.isSuccess())
        {
            lostCount++;
        }
        if (delay > delayThreshold)
        {
            delayBadCount++;
        }
        long successCnt = packetCount - lostCount;
        // While every packet so far is lost, avgDelay keeps its previous value and no division by
        // zero occurs.
        if (successCnt > 0)
        {
            avgDelay = (double)totalDelay / successCnt;
        }
    }

    /**
     * @return 丢包数或高延迟包数达到阈值，且两个峰值速率未同时达到阈值时为 true
     */
    public boolean isQualityBad()
    {
        // When both limits are reached, the delay check runs second, so status ends as
        // DELAY_QUALITY_BAD.
        boolean bad = false;

        if (lostCount >= lostLimit)
        {
            bad = true;
            status = EventType.LOST_PACKAGE_BAD;
        }
        if (delayBadCount >= sampleLimit)
        {
            bad = true;
            status = EventType.DELAY_QUALITY_BAD;
        }
        if (bad)
        {
            // Both peak rates are scaled by 8 before comparison; only when both reach their
            // thresholds is the result cleared to false, and status keeps the type set above.
            long localRxRate = (maxRxRate * 8);
            long localTxRate = (maxTxRate * 8);
            if (localRxRate >= rateThresholdA && localTxRate >= rateThresholdB)
            {
                bad = false;
            }
        }
        return bad;
    }

    public int getSliceIndex()
    {
        return sliceIndex;
    }

    public void setSliceIndex(int sliceIndex)
    {
        this.sliceIndex = sliceIndex;
    }

    public long getDelayBadCount()
    {
        return delayBadCount;
    }

    public void setDelayBadCount(long delayBadCount)
    {
        this.delayBadCount = delayBadCount;
    }

    public int getLostLimit()
    {
        return lostLimit;
    }

    public void setLostLimit(int lostLimit)
    {
        this.lostLimit = lostLimit;
    }

    public long getLastTime()
    {
        return lastTime;
    }

    public void setLastTime(long lastTime)
    {
        this.lastTime = lastTime;
    }

    public long getDelayLimit()
    {
        return delayLimit;
    }

    public void setDelayLimit(long delayLimit)
    {
        this.delayLimit = delayLimit;
    }

    public long getMaxRxRate()
    {
        return maxRxRate;
    }

    public void setMaxRxRate(long maxRxRate)
    {
        this.maxRxRate = maxRxRate;
    }

    public long getMaxTxRate()
    {
        return maxTxRate;
    }

    public void setMaxTxRate(long maxTxRate)
    {
        this.maxTxRate = maxTxRate;
    }

    public long getRateThresholdA()
    {
        return rateThresholdA;
    }

    public void setRateThresholdA(long rateThresholdA)
    {
        this.rateThresholdA = rateThresholdA;
    }

    public long getRateThresholdB()
    {
        return rateThresholdB;
    }

    public void setRateThresholdB(long rateThresholdB)
    {
        this.rateThresholdB = rateThresholdB;
    }

}
