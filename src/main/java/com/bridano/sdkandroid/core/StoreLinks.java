package com.bridano.sdkandroid.core;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Store links: market:// or the web store's app pages, with an "id" query. The web store's address is the system
 * property {@value #STORE_PROPERTY}.
 */
public class StoreLinks {
    public static final String STORE_PROPERTY = "bridano.store";
    public static final String PRODUCTION_STORE = "https://play.google.com/store/apps/details";

    public static boolean isStoreUri(Uri uri) {
        if (uri == null || uri.getScheme() == null || uri.isOpaque() || uri.getQueryParameter("id") == null) {
            return false;
        }
        String web = System.getProperty(STORE_PROPERTY, PRODUCTION_STORE);
        return uri.getScheme().equals("market") || uri.toString().startsWith(web + "?");
    }

    /** Opens the app's page in the store app, else in the web store. */
    public static void openStore(Activity activity, String packageId) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + Uri.encode(packageId)));
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent.setData(Uri.parse(System.getProperty(STORE_PROPERTY, PRODUCTION_STORE) + "?id=" + Uri.encode(packageId)));
        }
        activity.startActivity(intent);
    }
}
