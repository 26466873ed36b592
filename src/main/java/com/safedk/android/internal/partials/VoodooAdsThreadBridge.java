/*
 * Sends a thread report under the com.bridano key through ThreadBridge, then starts the given
 * thread, so the report always comes first.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.utils.Logger;

public class VoodooAdsThreadBridge {

    public static void threadStart(Thread thread)
    {
        Logger.d("HostAdsThread|SafeDK: Partial-Thread> Lcom/safedk/android/internal/partials/VoodooAdsThreadBridge;->threadStart(Ljava/lang/Thread;)V");
        ThreadBridge.sendThreadReport("com.bridano");
        thread.start();
    }
}
