/*
 * Holds the image list for an animated image element, a repeat flag and a period in milliseconds,
 * all stored exactly as passed; the constructor does not check that images is non-empty or that
 * periodMs is positive.
 */
package com.elvovia.ad.internal.ad.custom_layout;

import androidx.annotation.NonNull;
import com.elvovia.ad.internal.ad.AdImage;
import java.util.List;

public class CustomLayoutObjectAnimatedImage {
    public final boolean repeated;
    @NonNull
    public final List<AdImage> images;
    public final int periodMs;
    
    public CustomLayoutObjectAnimatedImage(
        boolean repeated,
        @NonNull List<AdImage> images,
        int periodMs) {
        this.repeated = repeated;
        this.images = images;
        this.periodMs = periodMs;
    }

    @NonNull
    @Override
    public String toString() {
        return "CustomLayoutObjectAnimatedImage{" +
                "repeated=" + repeated +
                ", images=" + images +
                ", periodMs=" + periodMs + '}';
    }
}
