package com.bridano.sdkandroid.core;

import android.app.Fragment;

/** The ad screens' fragments: what they show, and leaving for the game. */
public class BaseFragment extends Fragment {
    protected Placement placement;
    protected Campaign campaign;
    protected AppSettings appSettings;

    /** Back pressed on the ad screen: by default, going back to the game. */
    public void onUserCancel() {
        backToGame();
    }

    public void backToGame() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
