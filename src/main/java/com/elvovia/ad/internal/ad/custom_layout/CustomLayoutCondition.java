/*
 * Gathers the conditions attached to a layout placement: a time range, a sound condition and a
 * playback condition.
 */
package com.elvovia.ad.internal.ad.custom_layout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class CustomLayoutCondition {

    /**
     * Stored as passed; unlike the other two fields, the constructor neither defaults nor checks
     * it for null.
     */
    public final TimeRange timeRange;

    @NonNull
    public final SoundCondition soundCondition;

    @NonNull
    public final PlaybackCondition playbackCondition;

    public CustomLayoutCondition(
            TimeRange timeRange,
            @Nullable SoundCondition soundCondition,
            @Nullable PlaybackCondition playbackCondition) {
        this.timeRange = timeRange;

        // A null sound or playback condition falls back to ALWAYS, so both fields are non-null
        // after construction and readers need no null check on them.
        if (soundCondition != null) {
            this.soundCondition = soundCondition;
        } else {
            this.soundCondition = SoundCondition.ALWAYS;
        }

        if (playbackCondition != null) {
            this.playbackCondition = playbackCondition;
        } else {
            this.playbackCondition = PlaybackCondition.ALWAYS;
        }
    }

    @Override
    public String toString() {
        return "CustomLayoutCondition{" +
                "timeRange=" + timeRange +
                ", soundCondition=" + soundCondition +
                ", playbackCondition=" + playbackCondition +
                '}';
    }
}
