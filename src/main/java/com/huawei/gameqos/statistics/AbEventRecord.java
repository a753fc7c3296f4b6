/*
 * Holds the figures for one event (a time window, start and end times, packet totals and an RTT
 * total) and writes them under fixed keys into a JSON object when the base class serializes it.
 * Every field starts at -1, so a value that is never set appears as -1 in the output.
 */
package com.huawei.gameqos.statistics;

import org.json.JSONObject;

public class AbEventRecord extends StatisticsRecord {
    private long timeWindow = -1;
    private double eventStart = -1;
    private double eventEnd = -1;
    private long pktAll = -1;
    private long pktNotLost = -1;
    private long rttAll = -1;

    @Override
    protected void fillJson(JSONObject jsonObject) {
        // Keys are written in field order. The longs and doubles go in as JSON numbers, and a put
        // that throws is only logged by putJson; it does not stop the remaining keys.
        putJson(jsonObject, "AB_EVENT_TIME_WINDOW", timeWindow);
        putJson(jsonObject, "EVENT_START_TIME", eventStart);
        putJson(jsonObject, "EVENT_END_TIME", eventEnd);
        putJson(jsonObject, "PKT_ALL", pktAll);
        putJson(jsonObject, "PKT_NOT_LOST", pktNotLost);
        putJson(jsonObject, "RTT_ALL", rttAll);
    }

    public long getTimeWindow() {
        return timeWindow;
    }

    public void setTimeWindow(long timeWindow) {
        this.timeWindow = timeWindow;
    }

    public double getEventStart() {
        return eventStart;
    }

    public void setEventStart(double eventStart) {
        this.eventStart = eventStart;
    }

    public double getEventEnd() {
        return eventEnd;
    }

    public void setEventEnd(double eventEnd) {
        this.eventEnd = eventEnd;
    }

    public long getPktAll() {
        return pktAll;
    }

    public void setPktAll(long pktAll) {
        this.pktAll = pktAll;
    }

    public long getPktNotLost() {
        return pktNotLost;
    }

    public void setPktNotLost(long pktNotLost) {
        this.pktNotLost = pktNotLost;
    }

    public long getRttAll() {
        return rttAll;
    }

    public void setRttAll(long rttAll) {
        this.rttAll = rttAll;
    }
}
