// Stand-in for the SafeDK runtime (com.safedk.android.analytics.StartTimeStats): times instrumented calls.
package com.safedk.android.analytics;

import com.safedk.android.utils.Logger;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class StartTimeStats {
    private static final StartTimeStats INSTANCE = new StartTimeStats();
    private final Map<String, Long> started = new ConcurrentHashMap<>();

    public static StartTimeStats getInstance() {
        return INSTANCE;
    }

    public void startMeasure(String sdkPackage, String signature) {
        started.put(signature, System.nanoTime());
    }

    /** Logs the time since the matching startMeasure; a stop without a start is ignored. */
    public void stopMeasure(String signature) {
        Long start = started.remove(signature);
        if (start != null) {
            Logger.d("SafeDKTiming", signature + " took " + (System.nanoTime() - start) / 1000 + " us");
        }
    }
}
