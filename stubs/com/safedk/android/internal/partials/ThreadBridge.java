// Stand-in for the SafeDK runtime (thread reports): logs which SDK started work on another thread.
package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

public class ThreadBridge {
    public static void sendThreadReport(String sdk) {
        Logger.d("SafeDKThread", "thread started by " + sdk + " on " + Thread.currentThread().getName());
    }
}
