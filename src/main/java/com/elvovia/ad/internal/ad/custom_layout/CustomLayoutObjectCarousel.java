/*
 * Holds the images for a carousel element and an optional background colour string, which stays
 * null when absent and then prints as "null" in toString.
 */
package com.elvovia.ad.internal.ad.custom_layout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.elvovia.ad.internal.ad.AdImage;
import java.util.List;

public class CustomLayoutObjectCarousel {
    @NonNull
    public final List<AdImage> images;
    @Nullable
    public final String backgroundColor;

    public CustomLayoutObjectCarousel(
        @NonNull List<AdImage> images,
        @Nullable String backgroundColor) {
        this.images = images;
        this.backgroundColor = backgroundColor;
    }

    @NonNull
    @Override
    public String toString() {
        // No space follows the comma here, unlike the other toString methods.
        return "CustomLayoutObjectCarousel{images=" + images + ",backgroundColor=" + backgroundColor + '}';
    }
}
