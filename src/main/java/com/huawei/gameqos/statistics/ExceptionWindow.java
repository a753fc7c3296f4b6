/*
 * Holds one reported stretch of slices: its time range, first and last slice counters, packet,
 * loss and delay totals, span and event flag. EndRecord fills it through the setters and passes it
 * to observers, while accumulate builds the same totals one packet at a time.
 */
package com.huawei.gameqos.statistics;

import com.huawei.gameqos.packet.PacketPayload;

public class ExceptionWindow {
    private long startTime;
    private long lastTime;
    private QualityCounter startSlice;
    private QualityCounter endSlice;
    private long packetCount;
    private long lostCount;
    private long rttSum;
    private long firstTime;
    private int span;
    private long endTime;
    /**
     * Remains DELAY_QUALITY_BAD when setFlag is never called.
     */
    private EventType flag = EventType.DELAY_QUALITY_BAD;

    public ExceptionWindow() {
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getLastTime() {
        return lastTime;
    }

    public void setLastTime(long lastTime) {
        this.lastTime = lastTime;
    }

    public QualityCounter getStartSlice() {
        return startSlice;
    }

    public void setStartSlice(QualityCounter startSlice) {
        this.startSlice = startSlice;
    }

    public QualityCounter getEndSlice() {
        return endSlice;
    }

    public void setEndSlice(QualityCounter endSlice) {
        this.endSlice = endSlice;
    }

    public long getPacketCount() {
        return packetCount;
    }

    public void setPacketCount(long packetCount) {
        this.packetCount = packetCount;
    }

    public long getLostCount() {
        return lostCount;
    }

    public void setLostCount(long lostCount) {
        this.lostCount = lostCount;
    }

    public long getRttSum() {
        return rttSum;
    }

    public void setRttSum(long rttSum) {
        this.rttSum = rttSum;
    }

    public long getFirstTime() {
        return firstTime;
    }

    public void setFirstTime(long firstTime) {
        this.firstTime = firstTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getSpan() {
        return span;
    }

    public void setSpan(int span) {
        this.span = span;
    }

    public EventType getFlag() {
        return flag;
    }

    public void setFlag(EventType flag) {
        this.flag = flag;
    }

    /**
     * The first packet fixes startTime and firstTime from its send start. Every packet moves
     * lastTime to its end and adds its duration to rttSum, so a lost packet adds to both rttSum
     * and lostCount. For example, durations 10, 20 and 30 with one failure give packetCount 3,
     * lostCount 1 and rttSum 60.
     */
    public void accumulate(PacketPayload payload) {
        packetCount++;
        if (packetCount == 1) {
            startTime = payload.getSendStart();
            firstTime = startTime;

        }
        if (!payload.isSuccess()) {
            lostCount++;
        }
        rttSum += payload.getDuration();
        lastTime = payload.getEnd();
    }
}
