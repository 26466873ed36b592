package com.bridano.sdkandroid;

/**
 * A playback tick within the guaranteed part: the progress bar, the seconds left, the guaranteed trackers, and the
 * end of the guaranteed part once it is reached.
 */
class ProgressUpdateTask implements Runnable {
    private final PlayerFragment fragment;
    private final int msec;

    ProgressUpdateTask(PlayerFragment fragment, int msec) {
        this.fragment = fragment;
        this.msec = msec;
    }

    @Override
    public void run() {
        int guaranteed = PlayerFragment.getCampaign(fragment).getGuaranteedDuration() * 1000;
        PlayerFragment.getProgressBar(fragment).setProgress(msec);
        // Example: guaranteed 15000 ms at 12300 ms shows ceil(2.7) = "3". At 15500 ms it shows
        // "0", and at 16100 ms it shows "-1".
        PlayerFragment.getTimeLeftTextView(fragment).setText(String.valueOf((int) Math.ceil((guaranteed - msec) / 1000.0)));
        PlayerFragment.checkGuaranteedDuration(fragment, msec);
        // The first tick at or past the end ends the part; the guard keeps later ticks from
        // repeating it.
        if (msec >= guaranteed && !PlayerFragment.isGuaranteedEnded(fragment)) {
            PlayerFragment.onGuaranteedEnded(fragment, msec);
        }
    }
}
