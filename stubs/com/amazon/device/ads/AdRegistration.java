// Stand-in for Amazon APS (com.amazon.device.ads.AdRegistration): registers the app id; logging, testing and the
// MRAID policy are accepted and have nothing to act on here.
package com.amazon.device.ads;

import android.content.Context;

public class AdRegistration {
    private static AdRegistration instance;
    private final String appId;

    private AdRegistration(String appId) {
        this.appId = appId;
    }

    public static AdRegistration getInstance(String appId, Context context) {
        if (instance == null || !instance.appId.equals(appId)) {
            instance = new AdRegistration(appId);
        }
        return instance;
    }

    public static boolean isInitialized() {
        return instance != null;
    }

    public static void enableLogging(boolean enabled) {
    }

    public static void enableTesting(boolean enabled) {
    }

    public static void setMRAIDPolicy(MRAIDPolicy policy) {
    }
}
