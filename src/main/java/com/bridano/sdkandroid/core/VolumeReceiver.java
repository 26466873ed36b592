/*
 * Turns system volume-change broadcasts into ad tracking events for the campaign and settings
 * given at construction. Only the music stream counts. A drop from a positive level to 0 is
 * tracked as a mute, and a rise from 0 is tracked as an unmute. A change between two nonzero
 * levels is ignored.
 */
package com.bridano.sdkandroid.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/** Registered by the player for "android.media.VOLUME_CHANGED_ACTION": tracks the music stream going to 0 and back. */
public class VolumeReceiver extends BroadcastReceiver {
    private final Campaign campaign;
    private final AppSettings settings;

    public VolumeReceiver(Campaign campaign, AppSettings settings) {
        this.campaign = campaign;
        this.settings = settings;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A broadcast without the stream-type extra reads as -1, so it returns here as well.
        if (intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) != AudioManager.STREAM_MUSIC) {
            return;
        }
        int volume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", -1);
        int previous = intent.getIntExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", -1);
        // A missing value extra reads as -1, which fails both tests, so nothing is tracked.
        if (volume == 0 && previous > 0) {
            EventTracker.track(AdTracking.getInstance(), campaign, Campaign.TrackingEvent.AdVideoVolumeMute, null, settings, "VolumeReceiver");
        } else if (volume > 0 && previous == 0) {
            EventTracker.track(AdTracking.getInstance(), campaign, Campaign.TrackingEvent.AdVideoVolumeUnmute, null, settings, "VolumeReceiver");
        }
    }
}
