/*
 * ALWAYS, code 0, is the default that CustomLayoutCondition uses when given null.
 */
package com.elvovia.ad.internal.ad.custom_layout;

public enum PlaybackCondition {
    ALWAYS(0),
    ONLY_WHEN_PLAYING(1),
    ONLY_WHEN_PAUSED(2);

    public final int code;
    PlaybackCondition(int code) { this.code = code; }
}
