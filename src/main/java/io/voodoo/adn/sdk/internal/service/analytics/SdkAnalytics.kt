/*
 * Tracks full-screen ad lifecycle events per placement. Load events take the load start time, and
 * show-phase events take the show start time. Both are currentTimeMillis values that the
 * implementation turns into elapsed milliseconds. A null adData leaves the bid fields empty.
 */
package io.voodoo.adn.sdk.internal.service.analytics

import io.voodoo.adn.sdk.internal.domain.model.AdData
import io.voodoo.adn.sdk.open.AdnAdPlacement
import io.voodoo.adn.xenoss.AssetType

internal interface SdkAnalytics {
    fun trackFullscreenAdLoaded(adPlacement: AdnAdPlacement, adData: AdData?, loadStartTime: Long?)

    fun trackFullscreenAdLoadError(adPlacement: AdnAdPlacement, adData: AdData?, message: String, loadStartTime: Long?)

    fun trackFullscreenAdShowError(
        adPlacement: AdnAdPlacement, adData: AdData?, error: String, assetType: AssetType, showStartTime: Long?
    )

    fun trackFullscreenAdShown(adPlacement: AdnAdPlacement, adData: AdData?)

    fun trackFullscreenAdClick(adPlacement: AdnAdPlacement, adData: AdData?, assetType: AssetType, showStartTime: Long?)

    fun trackFullscreenAdTransition(adPlacement: AdnAdPlacement, adData: AdData?, showStartTime: Long?)

    fun trackFullscreenAdClose(adPlacement: AdnAdPlacement, adData: AdData?, showStartTime: Long?)
}
