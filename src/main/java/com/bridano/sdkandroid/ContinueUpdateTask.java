package com.bridano.sdkandroid;

import android.widget.ProgressBar;

/** A playback tick after the guaranteed part: the progress bar stays full while "continue" is offered. */
class ContinueUpdateTask implements Runnable {
    private final PlayerFragment fragment;

    ContinueUpdateTask(PlayerFragment fragment, int msec) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ProgressBar progressBar = PlayerFragment.getProgressBar(fragment);
        // Whatever the position, the bar stays at its maximum once the guaranteed part is over.
        progressBar.setProgress(progressBar.getMax());
    }
}
