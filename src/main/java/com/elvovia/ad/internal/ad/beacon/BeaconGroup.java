/*
 * Bundles one beacon event type with the condition that triggers it and the list of key-value
 * beacon parameters, all stored as passed, with no copy or validation.
 */
package com.elvovia.ad.internal.ad.beacon;

import androidx.annotation.NonNull;
import java.util.List;

/**
 * A beacon event type with its condition and beacon parameters.
 */
public class BeaconGroup {

    @NonNull
    public final BeaconEventType type;

    @NonNull
    public final BeaconCondition condition;

    @NonNull
    public final List<BeaconParam> beacons;

    public BeaconGroup(
            @NonNull BeaconEventType type,
            @NonNull BeaconCondition condition,
            @NonNull List<BeaconParam> beacons) {
        this.type = type;
        this.condition = condition;
        this.beacons = beacons;
    }
}
