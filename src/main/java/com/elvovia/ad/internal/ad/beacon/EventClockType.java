/*
 * Clock kinds for beacon conditions; BeaconCondition.hashCode mixes in code, not the ordinal.
 */
package com.elvovia.ad.internal.ad.beacon;

public enum EventClockType {
    MOVIE(1),
    REAL(2);

    public final int code;
    EventClockType(int code) {
        this.code = code;
    }
}
