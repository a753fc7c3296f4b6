/*
 * Collects per-packet delays into batches. addPacket appends each duration to samples and updates
 * the counts; once count reaches batchSize it computes the average delay, sends a clone of itself
 * to observers and resets for the next batch. Both JSON forms list baseTime, the first packet's
 * send start, followed by the samples. Most accessors lock on the instance, the same monitor that
 * addPacket, snapshot and the JSON methods use, and snapshot returns a copy of the unfinished
 * batch.
 */
package com.huawei.gameqos.statistics;

import com.huawei.gameqos.packet.PacketPayload;
import com.huawei.logging.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WaterLevelRecord extends StatisticsRecord {
    private long baseTime;
    private long lastTime;
    /**
     * With the no-argument constructor batchSize stays 0, so the first packet already meets count
     * >= batchSize and every packet becomes a batch of its own.
     */
    private int batchSize = 0;
    private int count = 0;
    private long goodCount;
    private long delaySum;
    private long avgDelay;
    private List<Long> samples = new ArrayList<>();
    /**
     * Set by snapshot while it copies the record; addPacket returns at once whenever it finds the
     * flag set.
     */
    private boolean shapshoting;

    public WaterLevelRecord() {
        super();
    }

    public WaterLevelRecord(int batchSize) {
        super();
        synchronized (this) {
            this.batchSize = batchSize;
        }
    }

    @Override
    protected void fillJson(JSONObject jsonObject) {
        synchronized (this) {
            JSONArray jsonArray = new JSONArray();
            // baseTime comes first, then each delay in arrival order. For example, base 5000 with
            // delays 12 and 15 gives [5000, 12, 15].
            jsonArray.put(baseTime);
            for (int i = 0; i < samples.size(); i++) {
                jsonArray.put(samples.get(i));
            }

            putJson(jsonObject, "PKT_WATER", jsonArray);
        }
    }

    @Override
    protected void fillJsonArray(JSONArray jsonArray) {
        synchronized (this) {
            jsonArray.put(baseTime);
            for (int i = 0; i < samples.size(); i++) {
                jsonArray.put(samples.get(i));
            }
        }
    }

    public long getBaseTime() {
        return baseTime;
    }

    public void setBaseTime(long baseTime) {
        synchronized (this) {
            this.baseTime = baseTime;
        }
    }

    public List<Long> getSamples() {
        synchronized (this) {
            // Returns the live list, not a copy, so later addPacket calls and reset change what
            // the caller holds.
            return samples;
        }
    }

    public void setSamples(List<Long> samples) {
        synchronized (this) {
            this.samples = samples;
        }
    }

    public boolean addPacket(PacketPayload payload) {
        synchronized (this) {
            boolean batchFired = false;
            if (shapshoting) {
                return true;
            }

            // The duration of every packet is recorded, failed ones included, but only successes
            // raise goodCount. The average therefore divides a sum over all packets by the number
            // of successes: delays 10, 20 and 30 with one failure give 60 / 2 = 30.
            long delay = payload.getDuration();
            // A delay under 5 is logged and then recorded like any other.
            if (delay < 5) {
                Logger2.debug(TAG, payload.toString());
            }

            samples.add(delay);

            count++;
            delaySum += delay;
            //a successful delivery
            if (payload.isSuccess()) {
                goodCount++;
            }
            lastTime = payload.getEnd();

            // For a success lastTime is the packet's end; for a failure it is the send start,
            // which overrides the assignment just above.
            if (payload.isSuccess()) {
                lastTime = payload.getEnd();
            } else {
                lastTime = payload.getSendStart();
            }

            // Example with batchSize 3: the third packet fires the batch. Observers get a clone
            // holding all three samples, the live record is emptied, and the method returns true.
            if (count >= batchSize) {
                try {
                    // With no successes, avgDelay keeps what it holds, which is 0 after a reset.
                    if (goodCount > 0) {
                        avgDelay = delaySum / goodCount;
                    }
                    setChanged();
                    // Observers get a copy because reset, just below, clears this instance's
                    // samples straight away.
                    notifyObservers(clone());
                    reset();
                } catch (CloneNotSupportedException ce) {
                    Logger2.error(TAG, ce.toString());
                    // If cloning fails, the batch is dropped without notifying anyone but is still
                    // reported as fired.
                    reset();
                }
                batchFired = true;
            } else if (count == 1) {
                // Each batch takes its baseTime from its first packet. When batchSize is 1 or
                // less, that packet fires the batch before reaching this branch, so the batch
                // carries baseTime 0 from the previous reset.
                baseTime = payload.getSendStart();
            }
            return batchFired;
        }
    }

    /**
     * Runs from addPacket with the lock held. It empties the list in place and keeps batchSize.
     */
    private void reset() {
        goodCount = 0;
        delaySum = 0;
        avgDelay = 0;
        count = 0;
        baseTime = 0;
        lastTime = 0;
        samples.clear();
        shapshoting = false;
    }

    public boolean isBatchReady() {
        synchronized (this) {
            // Uses the same comparison as addPacket, so with batchSize 0 it is true before any
            // packet arrives.
            return count >= batchSize;
        }
    }

    public int getBatchSize() {
        return batchSize;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public long getLastTime() {
        synchronized (this) {
            return lastTime;
        }
    }

    public void setLastTime(long lastTime) {
        synchronized (this) {
            this.lastTime = lastTime;
        }
    }

    public int getCount() {
        synchronized (this) {
            return count;
        }
    }

    public void setCount(int count) {
        synchronized (this) {
            this.count = count;
        }
    }

    public long getGoodCount() {
        synchronized (this) {
            return goodCount;
        }
    }

    public void setGoodCount(long goodCount) {
        synchronized (this) {
            this.goodCount = goodCount;
        }
    }

    public long getDelaySum() {
        return delaySum;
    }

    public void setDelaySum(long delaySum) {
        synchronized (this) {
            this.delaySum = delaySum;
        }
    }

    public long getAvgDelay() {
        synchronized (this) {
            return avgDelay;
        }
    }

    public void setAvgDelay(long avgDelay) {
        synchronized (this) {
            this.avgDelay = avgDelay;
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // super.clone copies the fields shallowly, so the samples list is replaced with a new
        // ArrayList; otherwise the clear in reset would also empty the copy sent to observers. The
        // setters lock the clone, not this instance.
        WaterLevelRecord clone = (WaterLevelRecord) super.clone();
        clone.setBatchSize(batchSize);
        clone.setBaseTime(baseTime);
        clone.setLastTime(lastTime);
        clone.setCount(count);
        clone.setGoodCount(goodCount);
        clone.setDelaySum(delaySum);
        clone.setAvgDelay(avgDelay);
        clone.setSamples(new ArrayList<>(samples));
        return clone;
    }

    /**
     * Sets snapshotting while the copy is taken and clears it again before returning, so addPacket
     * goes on collecting afterwards. Returns null if cloning fails.
     */
    public WaterLevelRecord snapshot() {
        // Holding the lock means no addPacket call can run between setting the flag, copying and
        // clearing the flag.
        synchronized (this) {
            shapshoting = true;
            WaterLevelRecord clone = null;
            try {
                clone = (WaterLevelRecord) clone();
            } catch (CloneNotSupportedException ce) {
                ce.printStackTrace();
            }
            shapshoting = false;
            return clone;
        }
    }

}
