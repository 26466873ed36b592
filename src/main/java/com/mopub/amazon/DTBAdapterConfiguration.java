/*
 * Sets up the Amazon ad SDK for MoPub mediation and reports a fixed network name, adapter version
 * and SDK version. initializeNetwork registers the app id, turns logging and testing off, applies
 * the MOPUB MRAID policy and then tells MoPub that initialization succeeded. Each Amazon call goes
 * through a static wrapper. The wrapper logs the call and returns at once when DexBridge reports
 * the Amazon SDK disabled. Otherwise it wraps the real call in StartTimeStats startMeasure and
 * stopMeasure, keyed by the same method signature string.
 */
package com.mopub.amazon;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.MRAIDPolicy;
import com.mopub.common.BaseAdapterConfiguration;
import com.mopub.common.OnNetworkInitializationFinishedListener;
import com.mopub.mobileads.MoPubErrorCode;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.Map;

public class DTBAdapterConfiguration extends BaseAdapterConfiguration{
    /**
     * Returned unchanged by getAdapterVersion; it is a fixed string, not read from the SDK.
     */
    private static final String ADAPTER_VERSION = "1.0";
    private static final String MOPUB_NETWORK_NAME = "Amazon";
    /**
     * Only getNetworkSdkVersion reads this, and it returns the value as written here.
     */
    private static final String SDK_VERSION = "8.0.0";
    /**
     * App id passed to AdRegistration.getInstance during initializeNetwork.
     */
    private static final String APP_ID = "AMAZON_APP_ID_PLACEHOLDER";

    /**
     * Calls run in this order: register, logging off, testing off, MRAID policy, then the success
     * callback. When the Amazon SDK is disabled each wrapper returns early, so the listener still
     * receives ADAPTER_INITIALIZATION_SUCCESS even though no Amazon call ran.
     */
    @Override
    public void initializeNetwork(@NonNull Context context, @Nullable Map<String, String> configuration, @NonNull OnNetworkInitializationFinishedListener onNetworkInitializationFinishedListener) {

        // The returned AdRegistration is dropped, so the null the wrapper gives when the SDK is
        // disabled is never dereferenced here.
        safedk_AdRegistration_getInstance_bcfe3ca6933f431183a374d6abb97e4e(APP_ID, context.getApplicationContext());
        safedk_AdRegistration_enableLogging_0cfefb7f8e05e540b8660ea0d43a8bce(false);
        safedk_AdRegistration_enableTesting_dff4eef590e29d25a39fea6723cf3f7b(false);
        // The policy is read through its own wrapper first. When the SDK is disabled, that wrapper
        // returns DexBridge's generated object and the setter wrapper then returns without using
        // it.
        safedk_AdRegistration_setMRAIDPolicy_8a486c8f8b3068e9b0c69b454abf8c5f(safedk_getSField_MRAIDPolicy_MOPUB_1c1a7ce4628993fca3182f156422eb4d());
        onNetworkInitializationFinishedListener.onNetworkInitializationFinished(DTBAdapterConfiguration.class, MoPubErrorCode.ADAPTER_INITIALIZATION_SUCCESS);
    }

    // SafeDK wrappers: each call is skipped while the Amazon SDK is disabled
    public static void safedk_AdRegistration_enableLogging_0cfefb7f8e05e540b8660ea0d43a8bce(boolean enabled) {
        Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/AdRegistration;->enableLogging(Z)V");
        // Every wrapper shares this gate: with the SDK disabled, nothing is measured and the real
        // Amazon method is never reached.
        if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/AdRegistration;->enableLogging(Z)V");
        // No try or finally surrounds the call, so if it throws, stopMeasure is skipped and the
        // exception goes to the caller.
        AdRegistration.enableLogging(enabled);
        startTimeStats.stopMeasure("Lcom/amazon/device/ads/AdRegistration;->enableLogging(Z)V");
    }

    public static void safedk_AdRegistration_enableTesting_dff4eef590e29d25a39fea6723cf3f7b(boolean enabled) {
        Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/AdRegistration;->enableTesting(Z)V");
        if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/AdRegistration;->enableTesting(Z)V");
        AdRegistration.enableTesting(enabled);
        startTimeStats.stopMeasure("Lcom/amazon/device/ads/AdRegistration;->enableTesting(Z)V");
    }

    public static AdRegistration safedk_AdRegistration_getInstance_bcfe3ca6933f431183a374d6abb97e4e(String appId,
            Context context) {
        Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/AdRegistration;->getInstance(Ljava/lang/String;Landroid/content/Context;)Lcom/amazon/device/ads/AdRegistration;");
        if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
            // The disabled path yields null, so any caller that uses the result must check for it.
            return null;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.amazon.device.ads",
                "Lcom/amazon/device/ads/AdRegistration;->getInstance(Ljava/lang/String;Landroid/content/Context;)Lcom/amazon/device/ads/AdRegistration;");
        AdRegistration adRegistration = AdRegistration.getInstance(appId, context);
        startTimeStats.stopMeasure("Lcom/amazon/device/ads/AdRegistration;->getInstance(Ljava/lang/String;Landroid/content/Context;)Lcom/amazon/device/ads/AdRegistration;");
        return adRegistration;
    }

    public static void safedk_AdRegistration_setMRAIDPolicy_8a486c8f8b3068e9b0c69b454abf8c5f(MRAIDPolicy policy) {
        Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/AdRegistration;->setMRAIDPolicy(Lcom/amazon/device/ads/MRAIDPolicy;)V");
        if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.amazon.device.ads",
                "Lcom/amazon/device/ads/AdRegistration;->setMRAIDPolicy(Lcom/amazon/device/ads/MRAIDPolicy;)V");
        AdRegistration.setMRAIDPolicy(policy);
        startTimeStats.stopMeasure("Lcom/amazon/device/ads/AdRegistration;->setMRAIDPolicy(Lcom/amazon/device/ads/MRAIDPolicy;)V");
    }

    public static MRAIDPolicy safedk_getSField_MRAIDPolicy_MOPUB_1c1a7ce4628993fca3182f156422eb4d() {
        Logger.d("AmazonAds|SafeDK: SField> Lcom/amazon/device/ads/MRAIDPolicy;->MOPUB:Lcom/amazon/device/ads/MRAIDPolicy;");
        if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
            // Instead of reading MRAIDPolicy.MOPUB, asks DexBridge.generateEmptyObject for a value
            // matching the MRAIDPolicy type descriptor.
            return (MRAIDPolicy) DexBridge.generateEmptyObject("Lcom/amazon/device/ads/MRAIDPolicy;");
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.amazon.device.ads",
                "Lcom/amazon/device/ads/MRAIDPolicy;->MOPUB:Lcom/amazon/device/ads/MRAIDPolicy;");
        MRAIDPolicy policy = MRAIDPolicy.MOPUB;
        startTimeStats.stopMeasure("Lcom/amazon/device/ads/MRAIDPolicy;->MOPUB:Lcom/amazon/device/ads/MRAIDPolicy;");
        return policy;
    }

    @Override
    @Nullable
    public String getBiddingToken(@NonNull Context context) {
        // Returns null, which the Nullable annotation allows; this adapter supplies no bidding
        // token.
        return null;
    }

    @NonNull
    @Override
    public String getAdapterVersion() {
        return ADAPTER_VERSION;
    }

    @NonNull
    @Override
    public String getMoPubNetworkName() {
        // Network name MoPub sees for this adapter: the constant Amazon.
        return MOPUB_NETWORK_NAME;
    }

    @NonNull
    @Override
    public String getNetworkSdkVersion() {
        return SDK_VERSION;
    }


}
