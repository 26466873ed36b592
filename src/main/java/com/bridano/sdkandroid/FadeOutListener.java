/*
 * Hides the player's overlay views once their fade-out animation has ended. Each view and flag is
 * read through PlayerFragment's static accessors, so the state is checked at the end of the fade,
 * not when it started.
 */
package com.bridano.sdkandroid;

import android.view.View;
import android.view.animation.Animation;
import android.widget.FrameLayout;

/** When the overlay has faded out: its views stay hidden (the seconds left, or "continue" once the guaranteed part ended). */
class FadeOutListener implements Animation.AnimationListener {
    private final PlayerFragment fragment;

    FadeOutListener(PlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The overlay may have been shown again while the fade ran. In that case its views must
        // stay visible, so nothing is hidden.
        if (!PlayerFragment.isOverlayHidden(fragment)) {
            return;
        }
        PlayerFragment.getTopTextView(fragment).setVisibility(View.INVISIBLE);
        PlayerFragment.getPlayPauseButton(fragment).setVisibility(View.INVISIBLE);
        for (FrameLayout overlay : PlayerFragment.getGradientOverlays(fragment)) {
            overlay.setVisibility(View.INVISIBLE);
        }
        // Only one of the two status views is on screen at a time: the continue layout once the
        // guaranteed part has ended, and the seconds left before that.
        if (PlayerFragment.isGuaranteedEnded(fragment)) {
            PlayerFragment.getContinueLayout(fragment).setVisibility(View.INVISIBLE);
        } else {
            PlayerFragment.getTimeLeftTextView(fragment).setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
