package com.bridano.sdkandroid;

import android.media.MediaPlayer;

/**
 * The worker's progress loop, started when the video is prepared: while the video plays, its position goes to the
 * listener every {@value #INTERVAL_MS} ms. It ends when the player is released or a newer preparation started its own.
 */
class PlaybackRunnable implements Runnable {
    static final int INTERVAL_MS = 50;

    private final PlayerWorkerFragment worker;

    PlaybackRunnable(PlayerWorkerFragment worker) {
        this.worker = worker;
    }

    @Override
    public void run() {
        MediaPlayer mediaPlayer = PlayerWorkerFragment.getMediaPlayer(worker);
        // A null player after release, or a newer preparation's runnable, stops this loop: it is
        // not posted again.
        if (mediaPlayer == null || PlayerWorkerFragment.getProgressRunnable(worker) != this) {
            return;
        }
        PlayerListener listener = PlayerWorkerFragment.getListener(worker);
        // While paused nothing is reported, but the loop keeps polling.
        if (listener != null && mediaPlayer.isPlaying()) {
            listener.onPlaybackProgress(mediaPlayer.getCurrentPosition());
        }
        // About 20 ticks a second, each one read from the player's current position.
        PlayerWorkerFragment.getHandler(worker).postDelayed(this, INTERVAL_MS);
    }
}
