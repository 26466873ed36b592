/*
 * Logs a debug line naming this method, then starts the given intent from the given context with
 * no check in between.
 */
package com.safedk.android.internal.partials;

import android.content.Context;
import android.content.Intent;

import com.safedk.android.utils.Logger;

public class VoodooAdsCameraBridge {

    public static void activityStartActivity(Context context, Intent intent) {
        Logger.d("HostAdsCamera|SafeDK: Partial-Camera> Lcom/safedk/android/internal/partials/VoodooAdsCameraBridge;->activityStartActivity(Landroid/content/Context;Landroid/content/Intent;)V");
        context.startActivity(intent);
    }
}
