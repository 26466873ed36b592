/*
 * Loads a 320x50 banner in two steps. First it asks the Amazon SDK for an ad response, then it
 * places a MoPub banner whose request carries the keywords from that response. loadBanner builds a
 * DTBAdRequest, gives it one DTBAdSize and starts the load with a callback. On failure the
 * callback reports onBannerFailed with INTERNAL_ERROR; on success it builds and loads a MoPubView
 * and hands it to the listener. Each Amazon call passes through a static wrapper that logs, skips
 * the call when DexBridge reports the Amazon SDK disabled, and otherwise measures it with
 * StartTimeStats.
 */
package com.mopub.amazon;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.amazon.device.ads.AdError;
import com.amazon.device.ads.DTBAdCallback;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdResponse;
import com.amazon.device.ads.DTBAdSize;
import com.mopub.mobileads.CustomEventBanner;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.Map;

public class DTBBannerCustomEvent extends CustomEventBanner {

    private static final String MOPUB_AD_UNIT_ID = "MOPUB_AD_UNIT_ID_PLACEHOLDER";
    private static final String SLOT_UUID = "AMAZON_APP_ID_PLACEHOLDER";

    /**
     * The context and listener parameters are captured by the anonymous callback. With the SDK
     * disabled, the request and size come back null and setSizes and loadAd return early. Neither
     * callback then fires, so the listener is never told of success or failure.
     */
    @Override
    protected void loadBanner(Context context, final CustomEventBannerListener customEventBannerListener, Map<String, Object> localExtras, Map<String, String> serverExtras) {
        DTBAdRequest loader = safedk_DTBAdRequest_init_21a30cd56bd8ca14487ffc1ab4451e2a();
        // The array holds exactly one size, 320 wide by 50 high, tied to SLOT_UUID.
        safedk_DTBAdRequest_setSizes_7e534a9b86bbb5863b63d87d736ddf3c(loader,
                new DTBAdSize[]{safedk_DTBAdSize_init_7410915a1464eaa656a6cb8dc05f9ce5(320, 50, SLOT_UUID)});


        safedk_DTBAdRequest_loadAd_230b47e480812dbbeb3ed08f06d076a4(loader, new DTBAdCallback() {
            @Override
            public void onFailure(@NonNull AdError adError) {
                // Only the error message is logged; the AdError detail does not reach MoPub, which
                // receives INTERNAL_ERROR for every failure.
                Log.e( "APP", "Failed to load the ad"+safedk_AdError_getMessage_b2187618ceebc8e0ff89a7fa25736de4(adError));
                customEventBannerListener.onBannerFailed(MoPubErrorCode.INTERNAL_ERROR);
            }

            @Override
            public void onSuccess(@NonNull DTBAdResponse dtbAdResponse) {
                // A new MoPubView is built on every success, using the context passed to
                // loadBanner.
                MoPubView moPubView = new MoPubView(context);
                moPubView.setAdUnitId(MOPUB_AD_UNIT_ID);
                // Keywords from the Amazon response are set before loadAd below, so they go out
                // with that load.
                moPubView.setKeywords(safedk_DTBAdResponse_getMoPubKeywords_72353bfc4424b2ead9983c6c43291ef5(dtbAdResponse));
                // With autorefresh off, the view performs only the load below and does not reload
                // on a timer with these same keywords.
                moPubView.setAutorefreshEnabled(false);
                moPubView.loadAd();
                // The view is reported as loaded right after loadAd is called, without waiting for
                // any result from the MoPub load.
                customEventBannerListener.onBannerLoaded(moPubView);
            }

            public static String safedk_AdError_getMessage_b2187618ceebc8e0ff89a7fa25736de4(AdError adError) {
                Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/AdError;->getMessage()Ljava/lang/String;");
                // Same gate as the outer wrappers; when disabled, the message is whatever
                // DexBridge.generateEmptyObject produces for the String descriptor.
                if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
                    return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
                }
                StartTimeStats startTimeStats = StartTimeStats.getInstance();
                startTimeStats.startMeasure("com.amazon.device.ads",
                        "Lcom/amazon/device/ads/AdError;->getMessage()Ljava/lang/String;");
                String message = adError.getMessage();
                startTimeStats.stopMeasure("Lcom/amazon/device/ads/AdError;->getMessage()Ljava/lang/String;");
                return message;
            }

            public static String safedk_DTBAdResponse_getMoPubKeywords_72353bfc4424b2ead9983c6c43291ef5(DTBAdResponse dtbAdResponse) {
                Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/DTBAdResponse;->getMoPubKeywords()Ljava/lang/String;");
                if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
                    return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
                }
                StartTimeStats startTimeStats = StartTimeStats.getInstance();
                startTimeStats.startMeasure("com.amazon.device.ads",
                        "Lcom/amazon/device/ads/DTBAdResponse;->getMoPubKeywords()Ljava/lang/String;");
                // Runs between startMeasure and stopMeasure; if this call throws, stopMeasure is
                // skipped and the exception propagates.
                String moPubKeywords = dtbAdResponse.getMoPubKeywords();
                startTimeStats.stopMeasure("Lcom/amazon/device/ads/DTBAdResponse;->getMoPubKeywords()Ljava/lang/String;");
                return moPubKeywords;
            }
        });
    }

    // SafeDK wrappers: each call is skipped while the Amazon SDK is disabled
    public static DTBAdRequest safedk_DTBAdRequest_init_21a30cd56bd8ca14487ffc1ab4451e2a() {
        Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/DTBAdRequest;-><init>()V");
        // Returns null when disabled. loadBanner passes that null into the setSizes and loadAd
        // wrappers, which also return before touching it.
        if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
            return null;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.amazon.device.ads", "Lcom/amazon/device/ads/DTBAdRequest;-><init>()V");
        DTBAdRequest request = new DTBAdRequest();
        startTimeStats.stopMeasure("Lcom/amazon/device/ads/DTBAdRequest;-><init>()V");
        return request;
    }

    public static void safedk_DTBAdRequest_loadAd_230b47e480812dbbeb3ed08f06d076a4(DTBAdRequest request, DTBAdCallback callback) {
        Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/DTBAdRequest;->loadAd(Lcom/amazon/device/ads/DTBAdCallback;)V");
        if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.amazon.device.ads",
                "Lcom/amazon/device/ads/DTBAdRequest;->loadAd(Lcom/amazon/device/ads/DTBAdCallback;)V");
        // Starts the Amazon load; the result arrives only through the callback passed in.
        request.loadAd(callback);
        startTimeStats.stopMeasure("Lcom/amazon/device/ads/DTBAdRequest;->loadAd(Lcom/amazon/device/ads/DTBAdCallback;)V");
    }

    public static void safedk_DTBAdRequest_setSizes_7e534a9b86bbb5863b63d87d736ddf3c(DTBAdRequest request, DTBAdSize[] sizes) {
        Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/DTBAdRequest;->setSizes([Lcom/amazon/device/ads/DTBAdSize;)V");
        if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
            return;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.amazon.device.ads",
                "Lcom/amazon/device/ads/DTBAdRequest;->setSizes([Lcom/amazon/device/ads/DTBAdSize;)V");
        request.setSizes(sizes);
        startTimeStats.stopMeasure("Lcom/amazon/device/ads/DTBAdRequest;->setSizes([Lcom/amazon/device/ads/DTBAdSize;)V");
    }

    public static DTBAdSize safedk_DTBAdSize_init_7410915a1464eaa656a6cb8dc05f9ce5(int width, int height, String slotUuid) {
        Logger.d("AmazonAds|SafeDK: Call> Lcom/amazon/device/ads/DTBAdSize;-><init>(IILjava/lang/String;)V");
        // The disabled path gives null, which then becomes the single element of the sizes array
        // in loadBanner.
        if (!DexBridge.isSDKEnabled("com.amazon.device.ads")) {
            return null;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("com.amazon.device.ads",
                "Lcom/amazon/device/ads/DTBAdSize;-><init>(IILjava/lang/String;)V");
        DTBAdSize size = new DTBAdSize(width, height, slotUuid);
        startTimeStats.stopMeasure("Lcom/amazon/device/ads/DTBAdSize;-><init>(IILjava/lang/String;)V");
        return size;
    }

    /**
     * Nothing is released here: the class keeps no reference to the request or to the MoPubView it
     * creates.
     */
    @Override
    protected void onInvalidate() {

    }


}
