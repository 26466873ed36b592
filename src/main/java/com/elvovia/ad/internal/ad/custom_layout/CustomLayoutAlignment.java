/*
 * Three alignments whose codes start at 1, so each code is its ordinal plus one.
 */
package com.elvovia.ad.internal.ad.custom_layout;

public enum CustomLayoutAlignment {
    CENTER(1),
    START(2),
    END(3);
    public final int code;
    CustomLayoutAlignment(int code) {
        this.code = code;
    }
}
