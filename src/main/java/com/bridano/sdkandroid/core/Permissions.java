/*
 * Checks whether the app, or its caller, holds a permission, and returns false for a null context.
 */
package com.bridano.sdkandroid.core;

import android.content.Context;
import android.content.pm.PackageManager;

public class Permissions {

    public static boolean isGranted(String permission, Context context) {
        return context != null && context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
