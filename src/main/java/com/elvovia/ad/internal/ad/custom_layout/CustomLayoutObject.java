/*
 * Describes one layout element as a type tag plus optional payloads for text, an image, a format,
 * an animated image, a progress bar, a count circle or a carousel. The constructor stores the tag
 * and payloads as given and does not check that they agree, so callers decide which payload goes
 * with which type. createMovie builds the MOVIE case, which carries no payload.
 */
package com.elvovia.ad.internal.ad.custom_layout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.elvovia.ad.internal.ad.AdImage;
import com.elvovia.ad.internal.ad.format_config.FormatConfig;

public class CustomLayoutObject {

    @NonNull
    public final CustomLayoutObjectType type;

    @Nullable
    public final TextStyle text;

    @Nullable
    public final AdImage image;

    /**
     * Exposed as format, although the constructor parameter is named formatConfig.
     */
    @Nullable
    public final FormatConfig format;

    @Nullable
    public final CustomLayoutObjectAnimatedImage animatedImage;

    @Nullable
    public final CustomLayoutObjectProgressBar progressBar;

    @Nullable
    public final CustomLayoutCountCircle countCircle;

    @Nullable
    public final CustomLayoutObjectCarousel carousel;

    public CustomLayoutObject(
            @NonNull CustomLayoutObjectType type,
            @Nullable TextStyle text,
            @Nullable final AdImage image,
            @Nullable final CustomLayoutContext customLayoutContext,
            @Nullable final FormatConfig formatConfig,
            @Nullable CustomLayoutObjectAnimatedImage animatedImage,
            @Nullable CustomLayoutObjectProgressBar progressBar,
            @Nullable CustomLayoutCountCircle countCircle,
            @Nullable CustomLayoutObjectCarousel carousel) {
        this.type = type;
        this.text = text;
        this.image = image;
        this.format = formatConfig;
        this.animatedImage = animatedImage;
        this.progressBar = progressBar;
        this.countCircle = countCircle;
        this.carousel = carousel;
    }

    /**
     * Every payload field of the result is null, so code reading a MOVIE object gets no text,
     * image or other content from it.
     */
    static public CustomLayoutObject createMovie(
            @NonNull final CustomLayoutContext customLayoutContext) {
        return new CustomLayoutObject(
                CustomLayoutObjectType.MOVIE,
                null,
                null,
                customLayoutContext,
                null,
                null,
                null,
                null,
                null);
    }
    
}
