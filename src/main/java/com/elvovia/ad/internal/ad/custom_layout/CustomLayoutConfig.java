/*
 * Top-level description of a custom layout: its width and height, the placements to draw and the
 * click definitions, with both lists kept as the caller supplied them.
 */
package com.elvovia.ad.internal.ad.custom_layout;

import androidx.annotation.NonNull;
import java.util.List;

public class CustomLayoutConfig {
    final public int width;
    final public int height;

    @NonNull
    final public List<CustomLayoutPlacement> objects;

    @NonNull
    final public List<CustomLayoutClick> clicks;

    public CustomLayoutConfig(
            int width,
            int height,
            @NonNull List<CustomLayoutPlacement> objects,
            @NonNull List<CustomLayoutClick> clicks) {
        this.width = width;
        this.height = height;
        // The lists are stored by reference, so later changes the caller makes to them show
        // through here and in toString.
        this.objects = objects;
        this.clicks = clicks;
    }

    @NonNull
    @Override
    public String toString() {
        return "CustomLayoutConfig{"
                + "width=" + width
                + ", height=" + height
                + ", objects=" + objects
                + ", clicks=" + clicks
                + '}';
    }
}
