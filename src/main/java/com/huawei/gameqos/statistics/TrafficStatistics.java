/*
 * Samples the device's cumulative receive and transmit byte counters from TrafficStats and groups
 * the readings into batches for observers. initBaseline sets a reference reading. Each addSample
 * call then stores the counter change since the previous reading, and once a batch reaches
 * batchSize its observers get a copy and the lists are cleared. mode chooses mobile-only or
 * all-interface counters. snapshot stops sampling and returns a copy, and fillJson writes each
 * direction as an array of baseBytes followed by each sample's change times eight.
 */
package com.huawei.gameqos.statistics;

import android.net.TrafficStats;

import com.huawei.gameqos.config.GameQosContext.NetworkMode;
import com.huawei.gameqos.dependency.Clock;
import com.huawei.gameqos.packet.PacketPayload;
import com.huawei.logging.Logger2;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * TrafficStatistics
 * 统计网络流量，根据配置在一定时间内
 */
public final class TrafficStatistics extends StatisticsRecord {
    private static TrafficStatistics instance = null;
    /**
     * Zero by default, in which case every addSample call completes a batch.
     */
    private int batchSize = 0;
    private static String tag = "traffic-x";
    /**
     * Raw value of the current batch's first sample; it stays 0 after a reset, and with batchSize
     * 1 it is never set.
     */
    private long baseBytes;
    private int sampleCount = 0;
    private List<Sample> downloadSamples = new ArrayList<>();
    private List<Sample> uploadSamples = new ArrayList<>();
    /**
     * End time of the last successful payload, or the send start time when the payload failed.
     */
    private long lastSample;
    /**
     * Set by snapshot and cleared by initBaseline; while it is true addSample records nothing.
     */
    private boolean stopped;
    /**
     * Only Mobile and HYBRID read counters; any other mode leaves every reading at 0.
     */
    private NetworkMode mode = NetworkMode.HYBRID;

    /**
     * Used only while a batch list is empty; set by initBaseline and replaced on each addSample,
     * so it holds the latest reading.
     */
    private Sample lastRxSample = null;
    private Sample lastTxSample = null;

    private TrafficStatistics() {
    }

    public static TrafficStatistics getInstance() {
        synchronized (TrafficStatistics.class) {
            if (instance == null) {
                instance = new TrafficStatistics();
            }
            return instance;
        }
    }

    /**
     * Same array fillJson writes under DOWNLOAD_LINK_WATER; for example, baseBytes 5 with changes
     * 100 and 250 gives [5, 800, 2000].
     */
    public JSONArray getDownloadWater() {
        JSONArray water = new JSONArray();
        //first sample is base
        water.put(baseBytes);
        for (int i = 0; i < downloadSamples.size(); i++) {
            Sample sample = downloadSamples.get(i);
            water.put(sample.getBps() * 8);
        }
        return water;
    }

    public JSONArray getUploadWater() {
        JSONArray water = new JSONArray();
        //first sample is base
        water.put(baseBytes);
        for (int i = 0; i < uploadSamples.size(); i++) {
            Sample sample = uploadSamples.get(i);
            water.put(sample.getBps() * 8);
        }

        return water;
    }

    public int getBatchSize() {
        return batchSize;
    }

    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    /**
     * Call this before sampling starts. It re-enables sampling, clears the batch and records a
     * reference reading with id 0, so the first addSample measures from here and gets id 1.
     */
    public void initBaseline() {
        stopped = false;

        reset();

        long rxBytes = 0;

        if (NetworkMode.Mobile == mode) {
            rxBytes = TrafficStats.getMobileRxBytes();
        } else if (NetworkMode.HYBRID == mode) {
            rxBytes = TrafficStats.getTotalRxBytes();
        }

        // TrafficStats returns -1 when a counter is unsupported; no reference is made from such a
        // reading.
        if (rxBytes != -1) {
            lastRxSample = new Sample(Clock.getInstance().now());
            lastRxSample.setBytes(rxBytes);
            lastRxSample.setBps(0L);
            lastRxSample.setId(0L);
        }

        long txBytes = 0;

        if (NetworkMode.Mobile == mode) {
            txBytes = TrafficStats.getMobileTxBytes();
        } else if (NetworkMode.HYBRID == mode) {
            txBytes = TrafficStats.getTotalTxBytes();
        }

        if (txBytes != -1) {
            lastTxSample = new Sample(Clock.getInstance().now());
            lastTxSample.setBytes(txBytes);
            lastTxSample.setBps(0L);
            lastTxSample.setId(0L);
        }

        // This fallback runs only when no earlier reference exists; it stores the -1 reading so
        // that addSample still has a previous sample.
        if (lastRxSample == null) {
            lastRxSample = new Sample(Clock.getInstance().now());
            lastRxSample.setBytes(rxBytes);
            lastRxSample.setId(0L);
        }
        if (lastTxSample == null) {
            lastTxSample = new Sample(Clock.getInstance().now());
            lastTxSample.setBytes(txBytes);
            lastTxSample.setId(0L);
        }
    }

    @Override
    protected void fillJson(JSONObject object) {
        // Takes the same lock as snapshot while it builds the same two arrays as the water
        // getters.
        synchronized (this) {

            JSONArray water = new JSONArray();
            //first sample is base
            water.put(baseBytes);
            for (int i = 0; i < downloadSamples.size(); i++) {
                Sample sample = downloadSamples.get(i);
                water.put(sample.getBps() * 8);
            }
            putJson(object, "DOWNLOAD_LINK_WATER", water);

            water = new JSONArray();
            //first sample is base
            water.put(baseBytes);
            for (int i = 0; i < uploadSamples.size(); i++) {
                Sample sample = uploadSamples.get(i);
                water.put(sample.getBps() * 8);
            }
            putJson(object, "UP_LINK_WATER", water);
        }
    }

    public boolean addSample(PacketPayload payload) {
        // Always returns true; after snapshot sets stopped, calls return without taking a reading.
        if (stopped) {
            Logger2.debug(tag, "end #### ");
            return true;
        }

        long rxBytes = 0;
        //get last sampleRx
        Sample lastSampleRx = null;
        // The previous sample is the last one in this batch. After reset it is the last reading of
        // the previous batch, or the initBaseline reading, and ids carry on from it.
        if (downloadSamples.size() > 0) {
            lastSampleRx = downloadSamples.get(downloadSamples.size() - 1);
        } else {
            lastSampleRx = lastRxSample;
        }
        //get last sampleTx
        Sample lastSampleTx = null;
        if (uploadSamples.size() > 0) {
            lastSampleTx = uploadSamples.get(uploadSamples.size() - 1);
        } else {
            lastSampleTx = lastTxSample;
        }

        if (NetworkMode.Mobile == mode) {
            rxBytes = TrafficStats.getMobileRxBytes();
        } else if (NetworkMode.HYBRID == mode) {
            rxBytes = TrafficStats.getTotalRxBytes();
        }

        Sample sampleRx = null;
        if (rxBytes != -1) {
            sampleRx = new Sample(Clock.getInstance().now());
            sampleRx.setBytes(rxBytes);
            if (lastSampleRx != null) {
                // The change in the cumulative counter since the previous reading, not divided by
                // elapsed time; for example, 10,000 then 12,500 bytes gives 2,500.
                sampleRx.setBps(rxBytes - lastSampleRx.getBytes());
                // Ids keep counting across batches, because the previous sample carries over after
                // a reset.
                sampleRx.setId(lastSampleRx.getId() + 1);
            } else {
                sampleRx.setBps(0L);
                sampleRx.setId(0L);
            }
        }

        long txBytes = 0;
        if (NetworkMode.Mobile == mode) {
            txBytes = TrafficStats.getMobileTxBytes();
        } else if (NetworkMode.HYBRID == mode) {
            txBytes = TrafficStats.getTotalTxBytes();
        }
        Sample sampleTx = null;
        if (txBytes != -1) {
            sampleTx = new Sample(Clock.getInstance().now());
            sampleTx.setBytes(txBytes);
            if (lastSampleTx != null) {
                sampleTx.setBps(txBytes - lastSampleTx.getBytes());
                sampleTx.setId(lastSampleTx.getId() + 1);
            } else {
                sampleTx.setBps(0L);
                sampleTx.setId(0L);
            }
        }

        // An unsupported counter still yields a sample with bytes -1, id 0 and a change of 0, so
        // both lists keep the same length.
        if (sampleRx == null) {
            sampleRx = new Sample(Clock.getInstance().now());
            sampleRx.setBytes(rxBytes);
            sampleRx.setId(0L);
        }

        if (sampleTx == null) {
            sampleTx = new Sample(Clock.getInstance().now());
            sampleTx.setBytes(txBytes);
            sampleTx.setId(0L);
        }

        if (payload != null) {
            // The payload gets the same per-interval changes that are stored in the lists.
            payload.setRxRate(sampleRx.getBps());
            payload.setTxRate(sampleTx.getBps());
        }

        downloadSamples.add(sampleRx);
        uploadSamples.add(sampleTx);
        lastRxSample = sampleRx;
        lastTxSample = sampleTx;

        sampleCount++;

        if (payload != null) {
            // This assignment is always overwritten by the success check just below it.
            lastSample = payload.getEnd();
            if (payload.isSuccess()) {
                lastSample = payload.getEnd();
            } else {
                lastSample = payload.getSendStart();
            }
        }

        Logger2.debug(tag, "in:" + sampleRx.format(Unit.kbps));
        //notify observers
        if (sampleCount >= this.batchSize) {
            // The batch is complete, so observers get a clone whose sample lists are separate
            // copies, and the reset below does not empty them. With batchSize 3, for example, the
            // third call notifies with three samples.
            try {
                super.setChanged();
                super.notifyObservers(clone());
                //reset for next batch.
                reset();
            } catch (CloneNotSupportedException e) {
                // If cloning fails, the batch is dropped without notifying anyone.
                Logger2.error("statistics", e.toString());
                reset();
            }
        } else {
            // baseBytes is taken from a batch's first sample only when batchSize is above 1;
            // otherwise the notify branch runs first.
            if (sampleCount == 1) {
                //set baseline
                baseBytes = sampleRx.getRawBytes();
            }
        }
        return true;
    }

    public int getSampleCount() {
        return sampleCount;
    }

    public void setSampleCount(int sampleCount) {
        this.sampleCount = sampleCount;
    }

    public long getBaseBytes() {
        return baseBytes;
    }

    public void setBaseBytes(long baseBytes) {
        this.baseBytes = baseBytes;
    }

    public long getLastSample() {
        return lastSample;
    }

    public void setLastSample(long lastSample) {
        this.lastSample = lastSample;
    }

    public List<Sample> getDownloadSamples() {
        return downloadSamples;
    }

    public void setDownloadSamples(List<Sample> downloadSamples) {
        this.downloadSamples = downloadSamples;
    }

    public List<Sample> getUploadSamples() {
        return uploadSamples;
    }

    public void setUploadSamples(List<Sample> uploadSamples) {
        this.uploadSamples = uploadSamples;
    }

    public boolean isStopped() {
        return stopped;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }

    enum Unit {
        bps, kbps, mbps;
    }

    /**
     * rawBytes holds the constructor argument, which every caller here takes from
     * Clock.getInstance().now(). The counter reading is kept in bytes and the interval change in
     * bytesPerSecond.
     */
    class Sample {

        private long id;
        private long rawBytes;
        private long bytesPerSecond;
        private Unit unit = Unit.bps;

        public Sample(long bytes) {
            this.rawBytes = bytes;
        }

        public long getRawBytes() {
            return rawBytes;
        }

        public void setRawBytes(long rawBytes) {
            this.rawBytes = rawBytes;
        }

        public long getBps() {
            return bytesPerSecond;
        }

        public void setBps(long bytesPerSecond) {
            this.bytesPerSecond = bytesPerSecond;
        }

        public String format(Unit unit) {
            String result = "";

            // bps prints the plain number. kbps and mbps need a positive value; zero or a negative
            // value prints the literal "###.##bps".
            if (Unit.bps == unit) {
                result += bytesPerSecond;
            } else if (Unit.kbps == unit && bytesPerSecond > 0) {
                //in kb
                DecimalFormat df = new DecimalFormat("###.##kbps");
                df.setRoundingMode(RoundingMode.HALF_UP);
                // Divides by 1000, so 2,500 prints "2.5kbps"; 1,500,000 reaches 1500 and is
                // printed as "1.5mbps" instead.
                float a = (float) bytesPerSecond / 1000;
                if (a < 1000) {
                    result += df.format(a);
                } else {
                    return format(Unit.mbps);
                }
            } else if (Unit.mbps == unit && bytesPerSecond > 0) {
                //in mb
                DecimalFormat df = new DecimalFormat("###.##mbps");
                // No rounding mode is set here, so DecimalFormat's default HALF_EVEN applies.
                float a = (float) bytesPerSecond / 1000000;
                result += df.format(a);
            } else {
                result += "###.##bps";
            }

            return result;
        }

        @Override
        public String toString() {
            return "id = " + id + " bps = " + bytesPerSecond;
        }

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        /**
         * The counter value lives in the field bytes, while getBps reads bytesPerSecond.
         */
        public long getBytes() {
            return bytes;
        }

        public void setBytes(long bytes) {
            this.bytes = bytes;
        }

        private long bytes;
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // The lists are replaced with new ArrayLists that hold the same Sample objects, so later
        // clears of this instance's lists leave the copy intact.
        final TrafficStatistics copy = (TrafficStatistics) super.clone();

        copy.setBaseBytes(this.baseBytes);
        copy.setLastSample(this.lastSample);
        copy.setSampleCount(this.sampleCount);
        copy.setDownloadSamples(new ArrayList<Sample>(this.downloadSamples));
        copy.setUploadSamples(new ArrayList<Sample>(this.uploadSamples));
        return copy;
    }

    public TrafficStatistics snapshot() {
        synchronized (this) {
            // Sampling stops before the copy is made, so the copy is the final batch; the method
            // returns null if cloning fails.
            this.stopped = true;
            TrafficStatistics copy = null;
            try {
                copy = (TrafficStatistics) clone();
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
            return copy;
        }
    }

    /**
     * Leaves lastRxSample and lastTxSample in place, so the next batch measures from the last
     * reading.
     */
    private void reset() {
        // Runs at the start of initBaseline and after each completed batch.
        Logger2.debug(tag, "reset traffix water ");
        sampleCount = 0;
        baseBytes = 0;
        lastSample = 0;
        downloadSamples.clear();
        uploadSamples.clear();
    }

    public NetworkMode getMode() {
        return mode;
    }

    public void setMode(NetworkMode mode) {
        this.mode = mode;
    }

}
