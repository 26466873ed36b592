/*
 * Describes when a beacon fires: a clock type, a measurement strategy, a time threshold in
 * milliseconds and an area ratio threshold. The constructor also stores the ratio as an integer
 * count of millionths. equals and hashCode use that integer together with both enum values and the
 * millisecond threshold, so conditions that match under these rules can act as map or set keys.
 */
package com.elvovia.ad.internal.ad.beacon;

import androidx.annotation.NonNull;

public class BeaconCondition {
    /*
     * Specifies the clock time used to determine when this beacon should trigger.
     */
    @NonNull
    public final EventClockType eventClockType;

    /*
     * Specifies how the trigger thresholds are compared.
     */
    @NonNull
    public final MeasurementStrategy measurementStrategy;

    /**
     * Time threshold in milliseconds; hashCode folds in only its low 32 bits through an int cast,
     * while equals compares the full long.
     */
    public final long eventThresholdMs;

    public final double eventThresholdAreaRatio;

    /*
     * The area ratio in millionths. Equality and hashing use this integer value
     * rather than the floating-point ratio.
     *
     * e.g. eventThresholdAreaRatio = 0.501 -> eventThresholdAreaRatioMillionths = 501000
     */
    public final int eventThresholdAreaRatioMillionths;

    public BeaconCondition(
            @NonNull EventClockType eventClockType,
            @NonNull MeasurementStrategy measurementStrategy,
            long eventThresholdMs,
            double eventThresholdAreaRatio) {
        this.eventClockType = eventClockType;
        this.measurementStrategy = measurementStrategy;
        this.eventThresholdMs = eventThresholdMs;
        this.eventThresholdAreaRatio = eventThresholdAreaRatio;
        // The cast truncates toward zero, so any part finer than a millionth is dropped, and
        // ratios that differ only there become equal; for example, 0.25 gives 250000.
        this.eventThresholdAreaRatioMillionths = (int) (eventThresholdAreaRatio * 1e6);
    }

    @Override
    public boolean equals(final Object o) {
        // instanceof is false for null, so a null argument returns false without a separate check.
        if (! (o instanceof BeaconCondition)) {
            return false;
        }
        final BeaconCondition other = (BeaconCondition)o;
        return this.eventClockType == other.eventClockType
                && this.measurementStrategy == other.measurementStrategy
                && this.eventThresholdMs == other.eventThresholdMs
                && this.eventThresholdAreaRatioMillionths == other.eventThresholdAreaRatioMillionths;
    }

    @Override
    public int hashCode() {
        int result = 1;
        // Each step multiplies by 2969 and adds one field; with REAL (code 2), the first step
        // gives 2969 * 1 + 2 = 2971.
        result = 2969 * result + this.eventClockType.code;
        result = 2969 * result + this.measurementStrategy.code;
        result = 2969 * result + (int)this.eventThresholdMs;
        result = 2969 * result + this.eventThresholdAreaRatioMillionths;
        return result;
    }

    @NonNull
    @Override
    public String toString() {
        return "BeaconCondition{" +
                "eventClockType=" + eventClockType +
                ", measurementStrategy=" + measurementStrategy +
                ", eventThresholdMs=" + eventThresholdMs +
                ", eventThresholdAreaRatio=" + eventThresholdAreaRatio +
                '}';
    }
}
