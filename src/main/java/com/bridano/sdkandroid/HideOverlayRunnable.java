package com.bridano.sdkandroid;

/** Posted for the overlay delay while the overlay shows: then it hides it. */
class HideOverlayRunnable implements Runnable {
    private final PlayerFragment fragment;

    HideOverlayRunnable(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The overlay may already be hidden by the time the delay runs out; then this does
        // nothing.
        if (!PlayerFragment.isOverlayHidden(fragment)) {
            PlayerFragment.updateOverlays(fragment, 0);
        }
    }
}
