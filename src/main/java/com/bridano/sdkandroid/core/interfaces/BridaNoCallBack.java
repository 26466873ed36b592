package com.bridano.sdkandroid.core.interfaces;

/** What the game hears from the SDK, on the main thread. */
public interface BridaNoCallBack {

    /** requestAdForPlacement: a campaign is cached and can be played. */
    void onAdAvailable(String placementId);

    /** requestAdForPlacement: nothing could be cached (unknown placement, no campaign, failed download). */
    void onAdUnavailable(String placementId, String reason);

    /** The end of an ad played for the placement: "OK", "CANCEL" or "ERROR". */
    void onAdResult(String placementId, String status);
}
