// Stand-in for the SafeDK runtime (class "f", a stream that follows an HttpURLConnection).
package com.safedk.android.internal;

import java.io.FilterInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

public class f extends FilterInputStream {
    public f(InputStream in) {
        super(in);
    }

    public void a(HttpURLConnection connection) {
    }

    public void a() {
    }
}
