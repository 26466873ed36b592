package com.bridano.sdkandroid;

import android.widget.ProgressBar;

/** The first playback tick past the guaranteed part, when no tick fell on its end: the guaranteed part ends there. */
class OverlayUpdateTask implements Runnable {
    private final PlayerFragment fragment;

    OverlayUpdateTask(PlayerFragment fragment, int msec) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (!PlayerFragment.isVideoEnded(fragment)) {
            ProgressBar progressBar = PlayerFragment.getProgressBar(fragment);
            progressBar.setProgress(progressBar.getMax());
            PlayerFragment.onVideoEnded(fragment, PlayerFragment.campaignOf(fragment).getGuaranteedDuration() * 1000);
        }
    }
}
