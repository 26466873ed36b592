package com.bridano.sdkandroid.core;

import android.util.Log;

/** The SDK's messages to the game's developer (always logged, tag "BridaNo"). */
public class BridaNoLog {

    public static void log(String message) {
        Log.i("BridaNo", message);
    }
}
