// Stand-in for the SafeDK runtime (its WebView JavaScript interface): adds nothing to the page.
package com.safedk.android.internal;

import android.webkit.WebView;

public class SafeDKWebAppInterface {
    public static void a(String sdk, WebView webView, String urlOrData) {
    }
}
