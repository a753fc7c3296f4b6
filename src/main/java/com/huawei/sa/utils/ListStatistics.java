package com.huawei.sa.utils;

import java.util.List;
import java.util.Locale;

/**
 * Sums over the latencies of a ping run (1000 ms stands for a failed probe).
 */
public final class ListStatistics {
    private static final int FAILED = 1000;

    private ListStatistics() {
    }

    /** The mean latency; 1000 for an empty list. */
    public static int getAverage(List<Integer> latencies) {
        if (latencies == null || latencies.isEmpty()) {
            return FAILED;
        }
        long sum = 0;
        for (Integer latency : latencies) {
            sum += latency;
        }
        return (int) (sum / latencies.size());
    }

    /** The share of probes that answered, as a percentage with two decimals ("95.00"). */
    public static String getOkRate(List<Integer> latencies) {
        if (latencies == null || latencies.isEmpty()) {
            return "0.00";
        }
        int ok = 0;
        for (Integer latency : latencies) {
            if (latency < FAILED) {
                ok++;
            }
        }
        return String.format(Locale.US, "%.2f", ok * 100.0 / latencies.size());
    }

    /** How much lower after is than before, in percent of before (0 when before is not above 0). */
    public static long getDropPercent(int before, int after) {
        if (before <= 0) {
            return 0;
        }
        return (long) (before - after) * 100 / before;
    }
}
