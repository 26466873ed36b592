package com.bridano.sdkandroid;

import android.view.View;

/** The toolbar's back arrow: back, as the Back key. */
class NavigationClickListener implements View.OnClickListener {
    private final WebViewActivity activity;

    NavigationClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
