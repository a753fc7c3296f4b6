/*
 * Accumulates end-of-session quality figures from a stream of packet results and detects exception
 * windows among the accelerated packets. recordPacket updates the running average delay and loss
 * rate on every call. Accelerated packets are also counted into numbered slices, kept as
 * QualityCounter objects in a SparseArray keyed by slice index. Each full slice is bucketed by
 * average delay and by loss count, then passed to checkWindow, which opens, extends or closes a
 * window. emitWindow turns a range of slices into an ExceptionWindow, deletes those slices and
 * hands the window to observers. awaitEnd blocks until the expected packet total is reached or
 * about one second passes, and signalEnd wakes it.
 */
package com.huawei.gameqos.statistics;

import android.util.SparseArray;

import com.huawei.gameqos.config.GameQosContext;
import com.huawei.gameqos.packet.PacketPayload;
import com.huawei.logging.Logger2;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class EndRecord extends StatisticsRecord implements QosThresholds {
    public static final String EXCEPTION_TAG = "exception-window";
    private long avgRtt = 0;
    private double totalPlr = 0;
    private int rttTh1Count = 0;
    private int rttTh2Count = 0;
    private int rttTh3Count = 0;
    private int rttTh4Count = 0;
    private int rttTh5Count = 0;
    private int plrTh1Count = 0;
    private int plrTh2Count = 0;
    private int plrTh3Count = 0;
    private int plrTh4Count = 0;
    private int plrTh5Count = 0;
    /**
     * Samples per slice, filled by loadFrom from the context. While it is zero or negative,
     * inWindow always returns false, because it divides by this value only when it is positive.
     */
    private short sliceSizeShort = 0;
    /**
     * Running sum of getDuration over every recorded packet, lost ones included; avgRtt divides it
     * by the number of packets that were not lost.
     */
    private long duration;
    private long packetCount;
    private long lostCount;
    /**
     * Passed to each new slice as its lost limit; it is Integer.MAX_VALUE until it is set.
     */
    private int sliceLimit = Integer.MAX_VALUE;
    /**
     * recordPacket marks the record ended when packetCount equals this value; it is 0 until
     * setTotalPackets is called.
     */
    private int totalPackets;
    /**
     * Set when the expected packet total arrives, when the wait in awaitEnd returns or is
     * interrupted, or when setTotalPackets finds enough packets already counted.
     */
    private boolean ended;
    /**
     * Monitor used only by awaitEnd and signalEnd; the slice map uses its own monitor.
     */
    private Object lock = new Object();
    //exception detection
    private SparseArray slices = new SparseArray();
    /**
     * Index of the slice currently being filled. It starts at 1 and grows by one each time a slice
     * fills.
     */
    private int sliceIndex = 1;
    private int maxLossLimit = Integer.MIN_VALUE;
    /**
     * Position in spanForWindow's span sequence. 0 means no window has been emitted yet; it
     * becomes 1 when the first window opens, then grows by one each time a window continues,
     * capped at 4.
     */
    private int windowIndex;
    /**
     * First slice index of the open window. 0 at the start and -1 after a restore, and both mean
     * that no window is open.
     */
    private int exceptionStartSlice;
    /**
     * Multiplier applied to every span that spanForWindow returns.
     */
    private int slotScale = 1;
    /**
     * windowSpanA and windowSpanB become each new slice's rate thresholds A and B; loadFrom
     * replaces them with the context's max and min timestamps.
     */
    private long windowSpanA = (long) 2 * 1000 * 1000 * 1000;
    private long windowSpanB = 1410065408L;

    public void awaitEnd() {
        // Fast path that returns without taking the lock when the record has already ended.
        if (ended) {
            Logger2.debug(TAG, "not wait for end");
            return;
        }
        synchronized (lock) {
            // After any wake-up (a notify, the one-second timeout or a spurious return) ended is
            // set to true, so the loop body runs at most once and the whole wait is bounded by
            // about one second.
            while (!ended) {
                try {
                    Logger2.debug(TAG, "enter end wait max waint duraiton is 1 second");
                    lock.wait(TimeUnit.SECONDS.toMillis(1));
                    Logger2.debug(TAG, "exit end wait");
                    ended = true;
                } catch (InterruptedException ie) {
                    // An interruption also ends the wait, so the caller continues as if the
                    // session had ended.
                    ended = true;
                    Logger2.debug(TAG, "end wake up from interruption.");
                }
            }
        }
    }

    public void signalEnd() {
        // notify wakes a single waiter. A signal sent while no one is waiting is not remembered,
        // but because ended is set before the signal, later awaitEnd calls return at once.
        synchronized (lock) {
            lock.notify();
        }
    }

    public long getAvgRtt() {
        return avgRtt;
    }

    public void setAvgRtt(long avgRtt) {
        this.avgRtt = avgRtt;
    }

    public double getTotalPlr() {
        return totalPlr;
    }

    public void setTotalPlr(double totalPlr) {
        this.totalPlr = totalPlr;
    }

    public int getRttTh1Count() {
        return rttTh1Count;
    }

    public void setRttTh1Count(int rttTh1Count) {
        this.rttTh1Count = rttTh1Count;
    }

    public int getRttTh2Count() {
        return rttTh2Count;
    }

    public void setRttTh2Count(int rttTh2Count) {
        this.rttTh2Count = rttTh2Count;
    }

    public int getRttTh3Count() {
        return rttTh3Count;
    }

    public void setRttTh3Count(int rttTh3Count) {
        this.rttTh3Count = rttTh3Count;
    }

    public int getRttTh4Count() {
        return rttTh4Count;
    }

    public void setRttTh4Count(int rttTh4Count) {
        this.rttTh4Count = rttTh4Count;
    }

    public int getRttTh5Count() {
        return rttTh5Count;
    }

    public void setRttTh5Count(int rttTh5Count) {
        this.rttTh5Count = rttTh5Count;
    }

    public int getPlrTh1Count() {
        return plrTh1Count;
    }

    public void setPlrTh1Count(int plrTh1Count) {
        this.plrTh1Count = plrTh1Count;
    }

    public int getPlrTh2Count() {
        return plrTh2Count;
    }

    public void setPlrTh2Count(int plrTh2Count) {
        this.plrTh2Count = plrTh2Count;
    }

    public int getPlrTh3Count() {
        return plrTh3Count;
    }

    public void setPlrTh3Count(int plrTh3Count) {
        this.plrTh3Count = plrTh3Count;
    }

    public int getPlrTh4Count() {
        return plrTh4Count;
    }

    public void setPlrTh4Count(int plrTh4Count) {
        this.plrTh4Count = plrTh4Count;
    }

    public int getPlrTh5Count() {
        return plrTh5Count;
    }

    public void setPlrTh5Count(int plrTh5Count) {
        this.plrTh5Count = plrTh5Count;
    }

    @Override
    public String toString() {
        return "EndRecord{" + "avgRtt=" + avgRtt +
            ", totalPlr=" + totalPlr +
            ", rttTh1Num=" + rttTh1Count +
            ", rttTh2Num=" + rttTh2Count +
            ", rttTh3Num=" + rttTh3Count +
            ", rttTh4Num=" + rttTh4Count +
            ", rttTh5Num=" + rttTh5Count +
            ", plrTh1Num=" + plrTh1Count +
            ", plrTh2Num=" + plrTh2Count +
            ", plrTh3Num=" + plrTh3Count +
            ", plrTh4Num=" + plrTh4Count +
            ", plrTh5Num=" + plrTh5Count +
            '}';
    }

    @Override
    protected void fillJson(JSONObject jsonObject) {
        putJson(jsonObject, "AVG_RTT", avgRtt);
        putJson(jsonObject, "TOTAL_PLR", totalPlr);
        putJson(jsonObject, "RTT_TH1_NUM", rttTh1Count);
        putJson(jsonObject, "RTT_TH2_NUM", rttTh2Count);
        putJson(jsonObject, "RTT_TH3_NUM", rttTh3Count);
        putJson(jsonObject, "RTT_TH4_NUM", rttTh4Count);
        putJson(jsonObject, "RTT_TH5_NUM", rttTh5Count);
        putJson(jsonObject, "PLR_TH1_NUM", plrTh1Count);
        putJson(jsonObject, "PLR_TH2_NUM", plrTh2Count);
        putJson(jsonObject, "PLR_TH3_NUM", plrTh3Count);
        putJson(jsonObject, "PLR_TH4_NUM", plrTh4Count);
        putJson(jsonObject, "PLR_TH5_NUM", plrTh5Count);
    }

    public void recordPacket(PacketPayload payload) {
        // A null payload counts nothing but still reaches the end check below.
        if (payload == null) {
            Logger2.debug(TAG, "null packet");
        } else {
            payload.isAccFlag();
            packetCount++;
            // Every payload counts toward packetCount; only a failed one adds to lostCount.
            if (!payload.isSuccess()) {
                //for packet loss rate
                lostCount++;
            }

            // Example: 10 packets, 2 of them lost, with durations summing to 400, give avgRtt 400
            // / 8 = 50 and totalPlr 2 / 10 = 0.2. Here packetCount is at least 1, so the loss-rate
            // division never divides by zero.
            long effectivePacketCount = packetCount - lostCount;
            long delay = payload.getDuration();
            duration += delay;
            //rtt
            if (effectivePacketCount > 0) {
                // The quotient is truncated to a long, so 401 / 8 = 50.125 is stored as 50.
                avgRtt = (new Double(duration / ((double)(effectivePacketCount)))).longValue();
            } else {
                avgRtt = 0;
            }

            //packet loss rate
            totalPlr = new Double(lostCount / ((double)(packetCount)));

            //exception detection
            if (payload.isAccFlag()) {
                // Only accelerated packets feed the slices and exception detection; the averages
                // above cover every packet.
                updateSlice(payload);
            }
        }
        //end signal
        if (packetCount == totalPackets) {
            // The check is exact equality, so once packetCount goes past totalPackets no later
            // packet signals. With totalPackets 0, a first call with a null payload signals at
            // once, since 0 == 0.
            ended = true;
            signalEnd();
        }
    }

    /**
     * Adds the packet to the current slice. On first use the slice's counter is created with the
     * configured thresholds and with sliceIndex as its index. Once the slice has enough samples it
     * is bucketed, checked for exception windows, and the index moves on.
     */
    private void updateSlice(PacketPayload payload) {
        // Holding the slice map's monitor makes creating the counter, bucketing and checking
        // windows a single step for each packet.
        synchronized (slices) {
            QualityCounter qualityCounter = (QualityCounter)slices.get(sliceIndex);
            if (null == qualityCounter) {
                qualityCounter = new QualityCounter();
                qualityCounter.setRateThresholdA(windowSpanA);
                qualityCounter.setRateThresholdB(windowSpanB);
                qualityCounter.setLostLimit(sliceLimit);
                qualityCounter.setSliceIndex(sliceIndex);
                qualityCounter.setSampleLimit(sliceSizeShort);
                slices.put(sliceIndex, qualityCounter);
            }
            qualityCounter.addSample(payload);

            if (qualityCounter.hasEnoughSamples()) {
                Logger2.debug(EXCEPTION_TAG, "slice full " + sliceIndex);

                double avg = qualityCounter.getAvgDelay();
                // Average delay buckets: (0, 60] first, (60, 160] second, (160, 260] third, (260,
                // 400] fourth, above 400 fifth. For example, 150 increments rttTh2Count. An
                // average of 0 or below counts in no bucket.
                if (avg > 0) {
                    if (avg <= 60) {
                        rttTh1Count++;
                    } else if (avg <= 160) {
                        rttTh2Count++;
                    } else if (avg <= 260) {
                        rttTh3Count++;
                    } else if (avg <= 400) {
                        rttTh4Count++;
                    } else {
                        rttTh5Count++;
                    }
                }
                long lostCount = qualityCounter.getLostCount();
                // Slices are bucketed by lost packet count: 1, 2, 3 or 4 losses increment the
                // matching counter, and 5 or more the fifth. A slice with no loss counts in none.
                if (lostCount > 0) {
                    if (lostCount <= 1) {
                        plrTh1Count++;
                    } else if (lostCount <=2) {
                        plrTh2Count++;
                    } else if (lostCount <=3) {
                        plrTh3Count++;
                    } else if (lostCount <=4) {
                        plrTh4Count++;
                    } else {
                        plrTh5Count++;
                    }
                }


                // checkWindow runs before the removal below, so it still finds the full slice in
                // the map and may emit and delete it itself.
                checkWindow(qualityCounter);
                // With no window open, the full slice is dropped at once. While a window is open,
                // slices are kept so that a later emitWindow can total the whole range.
                if (exceptionStartSlice <= 0) {
                    Logger2.debug(TAG, "slice deleted number = " + sliceIndex);
                    slices.remove(sliceIndex);
                }
                // The index advances only when a slice fills, so the next accelerated packet
                // starts a new counter.
                sliceIndex++;
            }

        }
    }

    private void checkWindow(QualityCounter qualityCounter) {
        if (null == qualityCounter) {
            return;
        }
        if (!qualityCounter.hasEnoughSamples()) {
            return;
        }

        // A bad slice when windowIndex is 0 becomes a one-slice window, emitted at once with span
        // 5 * slotScale; the window then starts at the next index. For example, if slice 7 is bad,
        // it is emitted and deleted, windowIndex becomes 1 and exceptionStartSlice becomes 8.
        if (qualityCounter.isQualityBad() && windowIndex == 0) {
            Logger2.debug(EXCEPTION_TAG, "first exception time window created : slice number = " + sliceIndex + " window index = " + windowIndex);
            emitWindow(qualityCounter, qualityCounter, qualityCounter.getStatus());
            windowIndex = 1;
            exceptionStartSlice = qualityCounter.getSliceIndex() + 1;
            return;
        }

        // Past this point a window is open: exceptionStartSlice is 1 or more.
        if (exceptionStartSlice <= 0) {
            return;
        }

        // endSliceIndex is the slice that just filled, while this.sliceIndex still holds the same
        // value because updateSlice increments it only after this call.
        int endSliceIndex = qualityCounter.getSliceIndex();
        int startSliceIndex = exceptionStartSlice;
        // This local shadows the field and holds the start slice's counter. If that slice is not
        // in the map, it is null and emitWindow below does nothing.
        QualityCounter exceptionStartSlice = (QualityCounter) slices.get(startSliceIndex);
        // Whether the slice that just filled still lies within the open window's span.
        boolean inWindow = inWindow(qualityCounter);
        if (inWindow) {
            // Only one pair is tested, slices endSliceIndex - 1 and endSliceIndex. On the second
            // pass current is null, because the pre-increment has gone past endSliceIndex. If both
            // slices are stored and neither is bad, the window closes.
            int sliceIndex = endSliceIndex - 1;
            while (sliceIndex <= endSliceIndex) {
                QualityCounter previous = (QualityCounter) slices.get(sliceIndex);
                QualityCounter current = null;
                if (++sliceIndex <= endSliceIndex) {
                    current = (QualityCounter) slices.get(sliceIndex);
                }

                if (current != null && previous != null && !previous.isQualityBad() && !current.isQualityBad()) {
                    Logger2.debug(EXCEPTION_TAG, "exception window restore " + windowIndex + " start slice = " + previous.getSliceIndex() + " end slice = " + current.getSliceIndex());
                    // The report runs from the window's start slice to the current one, and
                    // emitWindow deletes those slices. Both window fields are then reset, so the
                    // next bad slice opens a fresh window with the shortest span.
                    emitWindow(exceptionStartSlice, current, EventType.QUALITY_RESTORE);
                    windowIndex = 0;
                    this.exceptionStartSlice = -1;
                    Logger2.debug(EXCEPTION_TAG, "exception window reset " + windowIndex + " start exception slice numer = " + this.exceptionStartSlice);
                    return;
                }
            }
        } else if (startSliceIndex < this.sliceIndex) {
            // Outside the span, the window so far is emitted up to the slice before this one, and
            // a new window continues from the current slice with the next larger span.
            boolean hasLoss = false;
            // Scans from the window start up to this.sliceIndex, the field rather than the
            // shadowing local. Any slice with status LOST_PACKAGE_BAD marks the whole window as a
            // loss window; otherwise it is reported as a delay window.
            for (int i = startSliceIndex; i < this.sliceIndex; i++) {
                QualityCounter counter = (QualityCounter) slices.get(i);
                if (counter.getStatus() == EventType.LOST_PACKAGE_BAD) {
                    hasLoss = true;
                    break;
                }
            }
            // The range ends at the slice before the current one. When that index is 0, nothing is
            // emitted and the window stays as it is.
            int previous = endSliceIndex - 1;
            if (previous > 0) {
                QualityCounter previousSlice = (QualityCounter) slices.get(previous);
                emitWindow(exceptionStartSlice, previousSlice, hasLoss ? EventType.LOST_PACKAGE_BAD : EventType.DELAY_QUALITY_BAD);
                // Example: windowIndex 1 becomes 2 (span 60 * slotScale), 3 becomes 4, and 4 stays
                // 4, which spanForWindow treats like 3. emitWindow has already run with the old
                // index, so the emitted window carries the old span.
                int currentWindowIndex = windowIndex + 1;
                if (currentWindowIndex < 4) {
                    windowIndex = currentWindowIndex;
                } else {
                    windowIndex = 4;
                }

                // The current slice has not been emitted yet and becomes the start of the next
                // window.
                this.exceptionStartSlice = endSliceIndex;
                Logger2.debug(EXCEPTION_TAG, "exception window continue window index = " + windowIndex + " start exception slice number = " + endSliceIndex);
            }


        }
    }

    private boolean inWindow(QualityCounter qualityCounter) {
        boolean inWindow = false;
        // Needs a start index of 0 or more and a positive slice size; otherwise the answer is
        // false.
        if (qualityCounter != null && this.exceptionStartSlice >= 0 && sliceSizeShort > 0) {
            int sliceIndex = qualityCounter.getSliceIndex();
            QualityCounter exceptionStartSliceCounter = (QualityCounter) slices.get(exceptionStartSlice);
            // The limit is the start index plus span / slice size, using integer division.
            // Example: windowIndex 1, slotScale 1 and slice size 10 give 30 / 10 = 3, so with the
            // window starting at slice 8, slices 8 to 10 are inside and 11 is not. A start slice
            // missing from the map gives false.
            if (exceptionStartSliceCounter != null
                    && sliceIndex < (exceptionStartSliceCounter.getSliceIndex() + spanForWindow(windowIndex)/sliceSizeShort)) {
                inWindow = true;
            }

        }
        if (!inWindow) {
            Logger2.debug(EXCEPTION_TAG, "current time slice index = " + qualityCounter.getSliceIndex() + " not in exception window index = " + windowIndex);
        }

        return inWindow;
    }

    private int spanForWindow(int windowIndex) {
        //exception window spans 5, 30, 60 and 120, scaled by slotScale
        int span;
        // Any index other than 0 to 3, including a negative one, gets the 120 span.
        switch (windowIndex) {
            case 0:
                span = 5 * slotScale;
                break;
            case 1:
                span = 30 * slotScale;
                break;
            case 2:
                span = 60 * slotScale;
                break;
            case 3:
                span = 120 * slotScale;
                break;
            default:
                span = 120 * slotScale;
                break;
        }
        return span;
    }

    private void emitWindow(QualityCounter first, QualityCounter last, EventType flag) {
        // With a missing start or end slice, nothing is emitted and no slice is deleted.
        if (first == null || last == null) {
            return;
        }
        Logger2.debug(EXCEPTION_TAG, " record flag = " + flag.name());
        Logger2.debug(EXCEPTION_TAG, "start slice = " + first.getSliceIndex() + " end slice = " + last.getSliceIndex());
        ExceptionWindow exceptionWindow = new ExceptionWindow();
        // The span comes from windowIndex as it stands at this moment, so a caller that changes
        // windowIndex afterwards has emitted a window with the old index's span.
        exceptionWindow.setSpan(spanForWindow(windowIndex));
        exceptionWindow.setStartSlice(first);
        exceptionWindow.setEndSlice(last);
        exceptionWindow.setStartTime(first.getFirstTime());
        exceptionWindow.setLastTime(last.getLastTime());
        exceptionWindow.setFirstTime(first.getFirstTime());
        // The end time is the first slice's first time plus the span, taken as seconds and
        // converted to milliseconds. For example, first time 1000 and span 30 give 31000.
        exceptionWindow.setEndTime(first.getFirstTime() + TimeUnit.SECONDS.toMillis(exceptionWindow.getSpan()));
        exceptionWindow.setFlag(flag);

        int startIndex = first.getSliceIndex();
        int endIndex = last.getSliceIndex();
        List<Integer> slis = new ArrayList<>();
        long packetCount = 0;
        long lostCount = 0;
        long rttSum = 0;
        // For a range, every stored slice from start to end inclusive is summed and missing ones
        // are skipped. When the start index is not below the end index, only the first slice is
        // counted.
        if (startIndex < endIndex) {
            for (; startIndex <= endIndex; startIndex++) {
                QualityCounter counter = (QualityCounter)slices.get(startIndex);
                if (counter != null) {
                    slis.add(startIndex);
                    packetCount += counter.getPacketCount();
                    lostCount += counter.getLostCount();
                    rttSum += counter.getTotalDelay();
                }

            }
        } else {
            slis.add(first.getSliceIndex());
            packetCount += first.getPacketCount();
            lostCount += first.getLostCount();
            rttSum += first.getTotalDelay();

        }
        // The reported slices are removed from the map so they cannot be counted in a later
        // window.
        for (Integer i : slis) {
            slices.delete(i);
        }


        exceptionWindow.setPacketCount(packetCount);
        exceptionWindow.setLostCount(lostCount);
        exceptionWindow.setRttSum(rttSum);
        Logger2.debug(EXCEPTION_TAG, "exception window observs count = " + countObservers());
        // Observable sends nothing unless setChanged is called first. Each observer receives the
        // ExceptionWindow as its argument.
        setChanged();
        notifyObservers(exceptionWindow);
    }

    public short getSliceSize() {
        return sliceSizeShort;
    }

    public void setSliceSize(short sliceSize) {
        this.sliceSizeShort = sliceSize;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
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

    public int getSliceLimit() {
        return sliceLimit;
    }

    public void setSliceLimit(int sliceLimit) {
        this.sliceLimit = sliceLimit;
    }

    public int getTotalPackets() {
        return totalPackets;
    }

    public void setTotalPackets(int totalPackets) {
        this.totalPackets = totalPackets;
        // This lets awaitEnd return at once if the target was already reached. It does not call
        // signalEnd, so a thread already waiting stays in its wait until notified or timed out.
        if (packetCount >= totalPackets) {
            ended = true;
        }
    }

    public int getMaxLossLimit() {
        return maxLossLimit;
    }

    public void setMaxLossLimit(int maxLossLimit) {
        this.maxLossLimit = maxLossLimit;
    }

    public void loadFrom(GameQosContext context) {
        // A null context changes nothing.
        if (null != context) {
            setSliceSize(context.getMaxSliceNumber());
            setSliceLimit(context.getLostPktValve());
            setMaxLossLimit(context.getRttPktValve());
            setMaxLossLimit(context.getUdpSendFrequency());
            setWindowSpanA(context.getMaxTimestamp());
            setWindowSpanB(context.getMinTimestamp());
        }
    }

    public int getSlotScale() {
        return slotScale;
    }

    public void setSlotScale(int slotScale) {
        this.slotScale = slotScale;
    }

    /**
     * Builds its own JSON object of session totals, separate from fillJson, and writes accFlag as
     * a JSON boolean.
     */
    public JSONObject toJsonSummary(boolean accFlag) {
        JSONObject jsonObject = new JSONObject();
        
        putJson(jsonObject, "STAT_ACC_FLAG", accFlag);
        putJson(jsonObject, "AVG_RTT", avgRtt);
        putJson(jsonObject, "TOTAL_PACKET_LOST_RATE", totalPlr);
        putJson(jsonObject, "DURATION_ALL", duration);
        putJson(jsonObject, "NUMBER_OF_PACKETS", packetCount);
        putJson(jsonObject, "NUMBER_OF_LOST_PACKETS", lostCount);
        
        return jsonObject;
    }

    public long getWindowSpanA() {
        return windowSpanA;
    }

    public void setWindowSpanA(long windowSpanA) {
        this.windowSpanA = windowSpanA;
    }

    public long getWindowSpanB() {
        return windowSpanB;
    }

    public void setWindowSpanB(long windowSpanB) {
        this.windowSpanB = windowSpanB;
    }
}
