/*
 * Copies each page title the web view reports into the activity's title field and shows it on the
 * activity's toolbar.
 */
package com.bridano.sdkandroid;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

/** The landing page's title goes to the toolbar. */
class ActivityWebChromeClient extends WebChromeClient {
    private final WebViewActivity activity;

    ActivityWebChromeClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        activity.title = title;
        activity.toolbar.setTitle(title);
    }
}
