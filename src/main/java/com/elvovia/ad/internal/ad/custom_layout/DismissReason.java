/*
 * Dismiss reasons with codes 0 to 3, each code equal to its ordinal.
 */
package com.elvovia.ad.internal.ad.custom_layout;

public enum DismissReason {
    MEDIA_CONTROLS(0),
    CLOSE_AD(1),
    NOT_VISIBLE(2),
    OTHER(3);

    public final int code;
    DismissReason(int code) {
        this.code = code;
    }
}
