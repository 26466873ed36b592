package com.bridano.sdkandroid;

/** What the player's worker (PlayerWorkerFragment) tells the player screen (PlayerFragment). */
public interface PlayerListener {

    /** 1: playing, 0: paused. */
    void setPlayerState(int playerState);

    /**
     * Carries no detail; the screen gets no error code or position.
     */
    void onPlayerError();

    /** The overlay was tapped at this position of the video. */
    void onOverlayTouched(int currentPositionMillis);

    /**
     * Carries no position; completion is signalled apart from the progress ticks.
     */
    void onVideoCompleted();

    /** The position of the video while it plays. */
    void onPlaybackProgress(int progressMillis);

    /** Sent once the video is prepared. */
    void onMuteChanged(boolean muted);
}
