// Stand-in for the SafeDK runtime (creative tracking): passes every stream through unchanged, reports nothing.
package com.safedk.android.analytics.brandsafety.creatives;

import android.media.MediaPlayer;
import android.webkit.WebView;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

import okio.BufferedSource;

public class CreativeInfoManager {
    public static FileOutputStream a(String sdk, String path, FileOutputStream fos) {
        return fos;
    }

    public static void a(String sdk, FileInputStream fis, String path) {
    }

    public static InputStream a(String sdk, String url, InputStream is, Map<String, List<String>> headers) {
        return is;
    }

    public static OutputStream a(String sdk, String url, OutputStream os) {
        return os;
    }

    public static BufferedSource a(String sdk, String url, BufferedSource source, int responseBodyId) {
        return source;
    }

    public static void a(String sdk, MediaPlayer mediaPlayer) {
    }

    public static void a(String urlOrBaseUrl, String sdkOrData, WebView webView, String sdk) {
    }

    /** No network is configured for creative discovery. */
    public static AdNetworkDiscovery f(String sdk) {
        return null;
    }

    public static void reportResponse(String sdk, String url) {
    }

    public static void reportWebViewLoadData(String baseUrl, String data, String webViewToString, String sdk) {
    }
}
