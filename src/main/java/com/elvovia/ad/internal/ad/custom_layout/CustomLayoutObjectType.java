/*
 * Element kinds carried in CustomLayoutObject.type; codes run from 1 to 8, so each code is its
 * ordinal plus one.
 */
package com.elvovia.ad.internal.ad.custom_layout;

public enum CustomLayoutObjectType {
    TEXT(1),
    IMAGE(2),
    MOVIE(3),
    HTML(4),
    ANIMATED_IMAGE(5),
    PROGRESS_BAR(6),
    COUNT_CIRCLE(7),
    CAROUSEL(8);

    public final int code;

    CustomLayoutObjectType(int code) {
        this.code = code;
    }
}
