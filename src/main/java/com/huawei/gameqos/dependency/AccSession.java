package com.huawei.gameqos.dependency;

import android.os.Handler;

import com.huawei.gameqos.config.GameQosContext;
import com.huawei.gameqos.dependency.model.DependencyModel;
import com.huawei.gameqos.packet.PacketPayload;
import com.huawei.gameqos.statistics.EventType;
import com.huawei.gameqos.statistics.StatisticsRecord2;
import com.huawei.logging.Logger2;
import com.huawei.reflect.ObservableWorker;

/**
 * One measured session of a QoS run: the accelerated one, or the normal one beside it for
 * comparison. It collects the probe packets that the UDP accelerator hands it (work), and gives
 * the session record that is reported at its start and at its end.
 */
public class AccSession extends ObservableWorker<Object> {
    private static final String TAG = "acc-session";

    private final DependencyManager dependencyManager;
    private StatisticsRecord2 record;
    private boolean accelerated;
    private boolean vipMode;
    private Handler handler;
    /** Start time of the session, then its end time once stopped. */
    private long reference;
    private long stopReference;
    private volatile boolean running;

    public AccSession(DependencyManager dependencyManager) {
        this.dependencyManager = dependencyManager;
    }

    public void setAccelerated(boolean accelerated) {
        this.accelerated = accelerated;
    }

    public void setVipMode() {
        this.vipMode = true;
    }

    public boolean isVipMode() {
        return vipMode;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /** Opens a new session record, stamped now. */
    public synchronized void start() {
        GameQosContext config = dependencyManager != null ? dependencyManager.getContextProvider() : null;
        record = new StatisticsRecord2(config);
        record.setSessionEnabled(accelerated);
        reference = Clock.getInstance().now();
        stopReference = 0;
        record.getStartRecord().setStartTime(reference);
        record.onEvent(EventType.START);
        running = true;
        Logger2.debug(TAG, (accelerated ? "acc" : "no acc") + " session start " + reference);
    }

    /**
     * Ends the record: waits (at most a second) for the packets still on their way, then stamps
     * the end, at the stop reference when one was given.
     */
    public synchronized void stop() {
        if (record == null) {
            return;
        }
        running = false;
        record.getThroughputRecord().awaitEnd();
        record.onEvent(EventType.END);
        reference = stopReference > 0 ? stopReference : Clock.getInstance().now();
        Logger2.debug(TAG, (accelerated ? "acc" : "no acc") + " session stop " + reference);
    }

    /**
     * Puts the device, radio and location information into the record; null fetches it now.
     */
    public void setDependencyModel(DependencyModel dependencyModel) {
        DependencyModel model = dependencyModel;
        if (model == null && dependencyManager != null) {
            model = dependencyManager.getAllInfo();
        }
        StatisticsRecord2 current = record;
        if (current != null) {
            current.applyNetworkInfo(model);
        }
    }

    /** The session's start time while it runs, its end time once stopped. */
    public long getReference() {
        return reference;
    }

    /** Starts this session at the same time as another, so both start reports match. */
    public synchronized void setStartReference(long startReference) {
        this.reference = startReference;
        if (record != null) {
            record.getStartRecord().setStartTime(startReference);
            record.onEvent(EventType.START);
        }
    }

    public void setStopReference(long stopReference) {
        this.stopReference = stopReference;
    }

    /** The number of probe packets the accelerator sent in this run. */
    public void setPacketCount(int packetCount) {
        StatisticsRecord2 current = record;
        if (current != null) {
            current.getThroughputRecord().setTotalPackets(packetCount);
        }
    }

    /** Whether there is a session record to report. */
    public boolean isReportable() {
        return record != null;
    }

    public StatisticsRecord2 buildRecord() {
        return record;
    }

    /**
     * Counts one probe packet (delivered or lost) of this session.
     */
    @Override
    public Object work(Object param) {
        StatisticsRecord2 current = record;
        if (param instanceof PacketPayload && current != null && running) {
            current.getThroughputRecord().recordPacket((PacketPayload) param);
        }
        return param;
    }
}
