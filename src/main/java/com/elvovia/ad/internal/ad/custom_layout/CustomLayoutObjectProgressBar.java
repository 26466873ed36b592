/*
 * Holds two required images, one for the foreground and one for the background of a progress bar
 * element, stored as passed. There is no equals or hashCode, so two bars with the same images
 * remain distinct objects.
 */
package com.elvovia.ad.internal.ad.custom_layout;

import androidx.annotation.NonNull;
import com.elvovia.ad.internal.ad.AdImage;

public class CustomLayoutObjectProgressBar {
    @NonNull
    public final AdImage foregroundImage;
    @NonNull
    public final AdImage backgroundImage;

    public CustomLayoutObjectProgressBar(
        @NonNull AdImage foregroundImage,
        @NonNull AdImage backgroundImage) {
        this.foregroundImage = foregroundImage;
        this.backgroundImage = backgroundImage;
    }

    @NonNull
    @Override
    public String toString() {
        return "CustomLayoutObjectProgressBar{" +
                "foregroundImage=" + foregroundImage +
                ", backgroundImage=" + backgroundImage + '}';
    }
}
