package com.bridano.sdkandroid.core;

import com.safedk.android.internal.partials.VoodooAdsThreadBridge;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The SDK's link to the ad server: the app id, the verbose flag and the HTTP calls (settings, campaigns, files,
 * tracker pings, reports). The server's address is the system property {@value #SERVER_PROPERTY}; the URLs the
 * server sends may be absolute or relative to it.
 */
public class AdTracking {
    public static final String SERVER_PROPERTY = "bridano.server";
    public static final String PRODUCTION_SERVER = "https://api.bridano.com";

    /**
     * Created when the class loads; all callers share this one instance.
     */
    private static final AdTracking instance = new AdTracking();

    /**
     * volatile, so values set on one thread are seen by the send threads.
     */
    private volatile String appId;
    private volatile boolean verboseTag;

    public static AdTracking getInstance() {
        return instance;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public void setVerboseTag(boolean verboseTag) {
        this.verboseTag = verboseTag;
    }

    public boolean isVerboseTag() {
        return verboseTag;
    }

    /** The url itself when absolute, else the url on the ad server. */
    public String resolve(String url) {
        // Any scheme followed by "://" counts as absolute. "a/b" and "/a/b" both resolve to the
        // server plus "/a/b".
        if (url.matches("[a-zA-Z][a-zA-Z0-9+.-]*://.*")) {
            return url;
        }
        // Trailing slashes are stripped so there is never a double slash. The property is read on
        // every call, so a change applies to later requests.
        String server = System.getProperty(SERVER_PROPERTY, PRODUCTION_SERVER).replaceAll("/+$", "");
        return server + (url.startsWith("/") ? "" : "/") + url;
    }

    /** GETs the url into out (blocking); an IOException for any answer but 200. */
    public void get(String url, OutputStream out) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
        try {
            int status = connection.getResponseCode();
            // Any other success code, 204 for example, is treated as a failure too.
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status + " for " + url);
            }
            InputStream in = connection.getInputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the body.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            in.close();
        } finally {
            // Runs on errors as well as success.
            connection.disconnect();
        }
    }

    public String getText(String url) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        get(url, out);
        // Always decoded as UTF-8, whatever charset the response declares.
        return out.toString("UTF-8");
    }

    /** On a thread of its own: a GET of the url (a ping) when body is null, else a POST of the JSON body. */
    public void send(final String url, final String body) {
        // One new thread per call: sends are unordered, the caller never waits, and failures are
        // only logged.
        VoodooAdsThreadBridge.threadStart(new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(resolve(url)).openConnection();
                    try {
                        if (body != null) {
                            connection.setDoOutput(true);
                            connection.setRequestProperty("Content-Type", "application/json");
                            try (OutputStream out = connection.getOutputStream()) {
                                out.write(body.getBytes("UTF-8"));
                            }
                        }
                        // getResponseCode is what sends the request. Any status counts as sent; it
                        // is only logged.
                        SdkLog.log(false, "AdTracking", connection.getResponseCode() + " for " + url, SdkLog.LogLevel.LOG_DEV);
                    } finally {
                        connection.disconnect();
                    }
                } catch (IOException e) {
                    SdkLog.log(false, "AdTracking", "not sent: " + url + " (" + e + ")", SdkLog.LogLevel.LOG_ERROR);
                }
            }
        }, "BridaNo-send"));
    }
}
