/*
 * Forwards activity start and stop events to the BridaNo singleton. Each static helper logs the
 * target method signature and returns early when DexBridge reports the com.bridano SDK disabled.
 * Otherwise it wraps the call in StartTimeStats start and stop measurements keyed by that same
 * signature string. The onStart and onStop overrides run the base listener first, then fetch the
 * instance and hand it to the matching helper.
 */
package com.mopub.mobileads;

import android.app.Activity;
import android.support.annotation.NonNull;

import com.mopub.common.BaseLifecycleListener;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;
import com.bridano.sdkandroid.BridaNo;

/**
 * Passes basic activity lifecycle events on to BridaNo.
 */
final class BridanoLifecycleListener extends BaseLifecycleListener {
    @Override
    public void onStart(@NonNull Activity activity) {
        super.onStart(activity);

        // The instance is fetched anew on each event. When the SDK is disabled it is a generated
        // empty object, and the helper's own enabled check returns before calling onStart on it.
        callBridaNoOnStart(getBridaNoInstance());
    }

    @Override
    public void onStop(@NonNull Activity activity) {
        super.onStop(activity);

        callBridaNoOnStop(getBridaNoInstance());
    }

    // Returns an empty BridaNo object when the SDK is disabled
    public static BridaNo getBridaNoInstance() {
        Logger.d("HostAds|SafeDK: Call> Lcom/bridano/sdkandroid/BridaNo;->getInstance()Lcom/bridano/sdkandroid/BridaNo;");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            return (BridaNo) DexBridge.generateEmptyObject("Lcom/bridano/sdkandroid/BridaNo;");
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        // The disabled case has already returned, so no timing is recorded for it. stopMeasure
        // takes only the signature, which must match the one given here.
        stats.startMeasure("com.bridano",
                "Lcom/bridano/sdkandroid/BridaNo;->getInstance()Lcom/bridano/sdkandroid/BridaNo;");
        BridaNo bridaNo = BridaNo.getInstance();
        stats.stopMeasure("Lcom/bridano/sdkandroid/BridaNo;->getInstance()Lcom/bridano/sdkandroid/BridaNo;");
        return bridaNo;
    }

    public static void callBridaNoOnStart(BridaNo bridaNo) {
        Logger.d("HostAds|SafeDK: Call> Lcom/bridano/sdkandroid/BridaNo;->onStart()V");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/BridaNo;->onStart()V");
        bridaNo.onStart();
        stats.stopMeasure("Lcom/bridano/sdkandroid/BridaNo;->onStart()V");
    }

    public static void callBridaNoOnStop(BridaNo bridaNo) {
        Logger.d("HostAds|SafeDK: Call> Lcom/bridano/sdkandroid/BridaNo;->onStop()V");
        if (!DexBridge.isSDKEnabled("com.bridano")) {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.bridano", "Lcom/bridano/sdkandroid/BridaNo;->onStop()V");
        bridaNo.onStop();
        stats.stopMeasure("Lcom/bridano/sdkandroid/BridaNo;->onStop()V");
    }
}
