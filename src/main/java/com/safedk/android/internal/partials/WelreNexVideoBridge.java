/*
 * Reports a MediaPlayer start for the key "com.WelreNex" through CreativeInfoManager.a, logging
 * and discarding any Exception from that step, and then calls mp.start() whether or not the report
 * succeeded.
 */
package com.safedk.android.internal.partials;

import android.media.MediaPlayer;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.utils.Logger;

public class WelreNexVideoBridge {

    public static void MediaPlayerStart(MediaPlayer mp) throws IllegalStateException {
        Logger.d("WelreNexVideo|SafeDK: Partial-Video> Lcom/safedk/android/internal/partials/WelreNexVideoBridge;->MediaPlayerStart(Landroid/media/MediaPlayer;)V");
        try {
            Logger.d("VideoBridge", "MediaPlayerStart: " + mp);
            CreativeInfoManager.a("com.WelreNex", mp);
        } catch (Exception e) {
            Logger.d("VideoBridge", "exception in MediaPlayerStart: " + e.getMessage());
        }
        mp.start();

    }

}
