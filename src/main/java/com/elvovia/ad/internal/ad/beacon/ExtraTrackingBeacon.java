/*
 * Pairs an extra tracking event type with a URL string and the BeaconCondition attached to it. The
 * class defines no equals or hashCode, so two instances compare by identity even though their
 * conditions compare by value.
 */
package com.elvovia.ad.internal.ad.beacon;

import androidx.annotation.NonNull;

public class ExtraTrackingBeacon {

    @NonNull
    public final ExtraTrackingEventType extraTrackingEventType;

    @NonNull
    public final BeaconCondition beaconCondition;

    @NonNull
    public final String url;

    /**
     * The arguments come in the order type, url, condition, which differs from the field order.
     */
    public ExtraTrackingBeacon(
            @NonNull ExtraTrackingEventType type,
            @NonNull String url,
            @NonNull BeaconCondition beaconCondition) {
        this.extraTrackingEventType = type;
        this.url = url;
        this.beaconCondition = beaconCondition;
    }

    @NonNull
    @Override
    public String toString() {
        return "ExtraTrackingBeacon{" +
                "extraTrackingEventType=" + extraTrackingEventType +
                ", beaconCondition=" + beaconCondition +
                ", url='" + url + '\'' +
                '}';
    }
}
