package com.bridano.sdkandroid.core;

import android.util.Log;

/** The SDK's own log (tag "BridaNo"): errors and forced lines always, dev lines once the verbose tag is set. */
public class SdkLog {
    public enum LogLevel { LOG_DEV, LOG_ERROR }

    public static void log(boolean force, String tag, String message, LogLevel level) {
        boolean error = level == LogLevel.LOG_ERROR;
        if (force || error || AdTracking.getInstance().isVerboseTag()) {
            Log.println(error ? Log.ERROR : Log.DEBUG, "BridaNo", tag + ": " + message);
        }
    }
}
