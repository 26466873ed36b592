// Stand-in for the SafeDK runtime (a stream that follows an HttpURLConnection).
package com.safedk.android.internal;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class HttpStreamTracker extends FilterInputStream {
    public HttpStreamTracker(InputStream in) {
        super(in);
    }

    public void attachConnection(HttpURLConnection connection) {
    }

    public void onConnectionDisconnected() {
    }
}
