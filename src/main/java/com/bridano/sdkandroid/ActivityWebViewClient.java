package com.bridano.sdkandroid;

import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bridano.sdkandroid.core.StoreLinks;

/** The landing page's links open in the web view, but store links open the store. */
class ActivityWebViewClient extends WebViewClient {
    private final WebViewActivity activity;

    ActivityWebViewClient(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        Uri uri = request.getUrl();
        if (StoreLinks.isStoreUri(uri)) {
            StoreLinks.openStore(activity, uri.getQueryParameter("id"));
            return true;
        }
        return false;
    }
}
