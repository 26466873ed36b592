package com.bridano.sdkandroid;

import android.widget.ProgressBar;

/** The first playback tick past the guaranteed part, when no tick fell on its end: the guaranteed part ends there. */
class GuaranteedEndUpdateTask implements Runnable {
    private final PlayerFragment fragment;

    GuaranteedEndUpdateTask(PlayerFragment fragment, int msec) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // A tick that landed on the end, or completion, may already have ended the guaranteed
        // part.
        if (!PlayerFragment.isGuaranteedEnded(fragment)) {
            ProgressBar progressBar = PlayerFragment.getProgressBar(fragment);
            progressBar.setProgress(progressBar.getMax());
            // Reported at the guaranteed end, for example 10 s gives 10000, rather than at the
            // later tick position.
            PlayerFragment.onGuaranteedEnded(fragment, PlayerFragment.campaignOf(fragment).getGuaranteedDuration() * 1000);
        }
    }
}
