package com.bridano.sdkandroid;

import android.view.View;
import android.widget.ImageView;

/** Posted for the campaign's autoCloseDelay when the end card shows: then the way back to the game (and Back) opens. */
class AutoCloseRunnable implements Runnable {
    private final LandingFragment fragment;

    AutoCloseRunnable(LandingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        ImageView landingTopImage = LandingFragment.getLandingTopImage(fragment);
        if (landingTopImage != null) {
            landingTopImage.setVisibility(View.VISIBLE);
        }
    }
}
