package com.bridano.sdkandroid;

import android.widget.ProgressBar;

/** The video completed: the guaranteed part ends if no tick ended it, and the progress bar is full. */
class CompletionUpdateTask implements Runnable {
    private final PlayerFragment fragment;

    CompletionUpdateTask(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ProgressBar progressBar = PlayerFragment.getProgressBar(fragment);
        progressBar.setProgress(progressBar.getMax());
        // Guard so completion does not report the guaranteed end again after a tick already did.
        if (!PlayerFragment.isGuaranteedEnded(fragment)) {
            // Reported at the guaranteed end, for example 15 s gives 15000 ms, not at the video's
            // real end.
            PlayerFragment.onGuaranteedEnded(fragment, PlayerFragment.readCampaign(fragment).getGuaranteedDuration() * 1000);
        }
    }
}
