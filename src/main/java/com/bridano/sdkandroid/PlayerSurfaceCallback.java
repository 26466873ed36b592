/*
 * Attaches the worker's MediaPlayer to the surface when the surface is created, and detaches it
 * when the surface is destroyed. The player is read from the worker on every call, so the callback
 * follows whichever player the worker holds at that moment.
 */
package com.bridano.sdkandroid;

import android.media.MediaPlayer;
import android.view.SurfaceHolder;

/** Shows the worker's video on the player's surface while the surface exists. */
class PlayerSurfaceCallback implements SurfaceHolder.Callback {
    private final PlayerWorkerFragment worker;

    PlayerSurfaceCallback(PlayerWorkerFragment worker) {
        this.worker = worker;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        MediaPlayer mediaPlayer = PlayerWorkerFragment.getMediaPlayer(worker);
        // With no player yet, or after it is released, there is nothing to attach.
        if (mediaPlayer != null) {
            mediaPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        MediaPlayer mediaPlayer = PlayerWorkerFragment.getMediaPlayer(worker);
        if (mediaPlayer != null) {
            // Detaching here keeps the player from holding on to a surface that is going away.
            mediaPlayer.setDisplay(null);
        }
    }
}
