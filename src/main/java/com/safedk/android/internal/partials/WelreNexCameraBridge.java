/*
 * Logs a debug line naming this method, then starts the given intent from the given context
 * without any check.
 */
package com.safedk.android.internal.partials;

import android.content.Context;
import android.content.Intent;

import com.safedk.android.utils.Logger;

public class WelreNexCameraBridge {

    public static void activityStartActivity(Context context, Intent intent) {
        Logger.d("WelreNexCamera|SafeDK: Partial-Camera> Lcom/safedk/android/internal/partials/WelreNexCameraBridge;->activityStartActivity(Landroid/content/Context;Landroid/content/Intent;)V");
        context.startActivity(intent);
    }
}
