/*
 * ALWAYS, code 0, is what CustomLayoutCondition stores when passed a null sound condition.
 */
package com.elvovia.ad.internal.ad.custom_layout;

public enum SoundCondition {
    ALWAYS(0),
    ONLY_WHEN_ENABLED(1),
    ONLY_WHEN_DISABLED(2);

    public final int code;
    SoundCondition(int code) {
        this.code = code;
    }

}
