/*
 * Kinds of time range, coded 1 to 5, so each code is its ordinal plus one.
 */
package com.elvovia.ad.internal.ad.custom_layout;

public enum TimeRangeType {
    ALL_TIME(1),
    AFTER_VIEW_THROUGH(2),
    BEFORE_VIEW_THROUGH(3),
    START_END(4),
    START_MS_TO_BEFORE_VIEW_THROUGH(5);

    public final int code;
    TimeRangeType(int code) {
        this.code = code;
    }
}
