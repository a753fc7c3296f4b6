/*
 * Collects probe packets for one host and port, folds them into totals with accumulate(), and
 * exports the totals as JSON. addPacket() counts and stores each non-null packet. accumulate()
 * then walks the stored list to count failures, sum per-packet durations and derive the average,
 * so packets must be added before it runs. duration, avg and lostPackets stay zero until
 * accumulate() runs, unless they are set directly, and toJson() and toString() only read the
 * current values.
 */
package com.huawei.gameqos.measure;

import com.huawei.gameqos.api.GameQosAware;
import com.huawei.gameqos.packet.PacketPayload;
import com.huawei.logging.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MeasureStatistics implements GameQosAware {

    public static final String TAG = "measure";
    protected String host;
    protected int port;
    protected int packetCount;
    protected long duration;
    protected long avg;
    protected int lostPackets;
    /**
     * Packets in the order they were added; packetCount grows alongside this list, so the two
     * agree unless setPacketCount is used.
     */
    protected List<PacketPayload> packets = new ArrayList<PacketPayload>();
    private boolean accFlag;

    public MeasureStatistics() {

    }

    public MeasureStatistics(String host, int port) {
        this.host = host;
        this.port = port;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public int getPacketCount() {
        return packetCount;
    }

    public void setPacketCount(int packetCount) {
        this.packetCount = packetCount;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public long getAvg() {
        return avg;
    }

    public void setAvg(long avg) {
        this.avg = avg;
    }

    public int getLostPackets() {
        return lostPackets;
    }

    public void setLostPackets(int lostPackets) {
        this.lostPackets = lostPackets;
    }

    /**
     * Adds to the existing lostPackets and duration rather than resetting them, and recomputes avg
     * as integer duration / packetCount after each packet, so after the last packet avg is the
     * total over the count: durations 30, 50 and 41 with three packets give duration 121 and avg
     * 40.
     */
    public void accumulate() {
        for (PacketPayload packet: packets) {
            if (!packet.isSuccess()) {
                lostPackets++;
            }
            duration += packet.getDuration();
            avg = duration / packetCount;
        }
    }

    /**
     * Null packets are dropped without being counted.
     */
    public void addPacket(PacketPayload packet) {
        if (packet != null) {
            packetCount++;
            packets.add(packet);
        }
    }

    @Override
    public String toString() {
        return "MeasureStatistics{" +
                "host='" + host + '\'' +
                ", port=" + port +
                ", numberOfPackets=" + packetCount +
                ", duration=" + duration +
                ", avg=" + avg +
                ", numberOfLostPackets=" + lostPackets +
                ", accFlag=" + accFlag +
                '}';
    }

    public boolean isAccFlag() {
        return accFlag;
    }

    public void setAccFlag(boolean accFlag) {
        this.accFlag = accFlag;
    }

    public JSONObject toJson() {
        JSONObject object = new JSONObject();
        putJson(object, "K_STAT_HOST", this.host + ":" + port);
        putJson(object, "STAT_ACC_FLAG", this.accFlag);
        putJson(object, "AVG_RTT", this.avg);
        // The loss rate is a fraction, not a percent: 2 lost of 8 gives 0.25, and with no packets
        // it is 0.0 rather than a division by zero.
        putJson(object, "TOTAL_PACKET_LOST_RATE", this.packetCount > 0 ? (double)this.lostPackets / this.packetCount : 0.0);
        putJson(object, "DURATION_ALL", this.duration);
        putJson(object, "NUMBER_OF_PACKETS", this.packetCount);
        putJson(object, "NUMBER_OF_LOST_PACKETS", this.lostPackets);
        return object;
    }

    /**
     * Returns false only when JSONObject.put rejects the value, for example a non-finite double,
     * after logging the key and value; a null key is skipped and still reported as true.
     */
    public boolean putJson(JSONObject object, String key, Object value) {
        if (key != null) {
            try {
                object.put(key, value);
            } catch (JSONException e) {
                Logger2.debug(TAG, "key = " + key + " value = " + value + " " + e.toString());
                return false;
            }
        }
        return true;
    }
}
