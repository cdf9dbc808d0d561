// Stand-in for Google Play services' Fitness entry point (host service not available here). The Fit
// store is kept in memory: the step sensor is replaced by recordSteps(), which tests call, and the
// History API answers from what was recorded.
package com.google.android.gms.fitness;

import com.google.android.gms.common.api.Api;

import java.util.TreeMap;

public final class Fitness {
    public static final Api HISTORY_API = new Api("Fitness.HISTORY_API");
    public static final Api RECORDING_API = new Api("Fitness.RECORDING_API");

    public static final RecordingApi RecordingApi = new RecordingApi();
    public static final HistoryApi HistoryApi = new HistoryApi();

    // Step deltas by the time they were taken (epoch milliseconds).
    private static final TreeMap<Long, Integer> STEPS = new TreeMap<>();

    private Fitness() {
    }

    /** Test hook: the device counted {@code steps} steps at {@code timeMillis} (epoch ms). */
    public static void recordSteps(long timeMillis, int steps) {
        synchronized (STEPS) {
            Integer before = STEPS.get(timeMillis);
            STEPS.put(timeMillis, before == null ? steps : before + steps);
        }
    }

    /** Test hook: forgets every recorded step and subscription. */
    public static void clearRecordedSteps() {
        synchronized (STEPS) {
            STEPS.clear();
        }
        RecordingApi.clear();
    }

    static TreeMap<Long, Integer> stepsSnapshot() {
        synchronized (STEPS) {
            return new TreeMap<>(STEPS);
        }
    }
}
