/*
 * Positions one layout object on the layout with x, y, width, height and a z-index, and attaches
 * its CustomLayoutCondition and a dismiss reason.
 */
package com.elvovia.ad.internal.ad.custom_layout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CustomLayoutPlacement {

    /**
     * Nullable, so a placement may exist with no object; its coordinates, condition and dismiss
     * reason are still set, and readers must check for null before using it.
     */
    @Nullable
    public final CustomLayoutObject object;

    final public int x;
    final public int y;
    final public int width;
    final public int height;

    final public int zIndex;

    @NonNull
    final public CustomLayoutCondition condition;

    @NonNull
    final public DismissReason dismissReason;

    public CustomLayoutPlacement(
            @Nullable CustomLayoutObject object,
            int x,
            int y,
            int width,
            int height,
            int zIndex,
            @NonNull CustomLayoutCondition condition,
            @NonNull DismissReason dismissReason) {
        this.object = object;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.zIndex = zIndex;
        this.condition = condition;
        this.dismissReason = dismissReason;
    }
}
