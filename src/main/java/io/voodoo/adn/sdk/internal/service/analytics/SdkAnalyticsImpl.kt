/*
 * Turns each lifecycle callback into a TrackingEvent and hands it to the AnalyticsTracker queue,
 * so none of these calls wait on the network. The shared track helper fills in a random UUID, the
 * UTC time from utcNow, the placement's value and the bid fields from adData. Each callback passes
 * only the fields its event uses, and the others stay null.
 */
package io.voodoo.adn.sdk.internal.service.analytics

import io.voodoo.adn.sdk.internal.data.utils.utcNow
import io.voodoo.adn.sdk.internal.domain.model.AdData
import io.voodoo.adn.sdk.internal.domain.model.TrackingEvent
import io.voodoo.adn.sdk.internal.domain.model.TrackingEventName
import io.voodoo.adn.sdk.open.AdnAdPlacement
import io.voodoo.adn.xenoss.AssetType
import java.util.UUID

internal class SdkAnalyticsImpl(
    private val tracker: AnalyticsTracker
) : SdkAnalytics {

    /**
     * loadingTime is the time elapsed since the load started, or null when no start time was
     * given.
     */
    override fun trackFullscreenAdLoaded(adPlacement: AdnAdPlacement, adData: AdData?, loadStartTime: Long?) =
        track(TrackingEventName.FULLSCREEN_AD_LOADED, adPlacement, adData, loadingTime = since(loadStartTime))

    /**
     * The failure message goes into the event's error field.
     */
    override fun trackFullscreenAdLoadError(
        adPlacement: AdnAdPlacement, adData: AdData?, message: String, loadStartTime: Long?
    ) = track(TrackingEventName.FULLSCREEN_AD_LOAD_ERROR, adPlacement, adData, message, loadingTime = since(loadStartTime))

    /**
     * The error text goes into the error field, and the failing asset type is recorded with it.
     */
    override fun trackFullscreenAdShowError(
        adPlacement: AdnAdPlacement, adData: AdData?, error: String, assetType: AssetType, showStartTime: Long?
    ) = track(
        TrackingEventName.FULLSCREEN_AD_SHOW_ERROR, adPlacement, adData, error,
        timeSinceShown = since(showStartTime), assetType = assetType
    )

    /**
     * A shown event carries no timing.
     */
    override fun trackFullscreenAdShown(adPlacement: AdnAdPlacement, adData: AdData?) =
        track(TrackingEventName.FULLSCREEN_AD_SHOWN, adPlacement, adData)

    override fun trackFullscreenAdClick(
        adPlacement: AdnAdPlacement, adData: AdData?, assetType: AssetType, showStartTime: Long?
    ) = track(
        TrackingEventName.FULLSCREEN_AD_CLICK, adPlacement, adData,
        timeSinceShown = since(showStartTime), assetType = assetType
    )

    override fun trackFullscreenAdTransition(adPlacement: AdnAdPlacement, adData: AdData?, showStartTime: Long?) =
        track(TrackingEventName.FULLSCREEN_AD_TRANSITION, adPlacement, adData, timeSinceShown = since(showStartTime))

    override fun trackFullscreenAdClose(adPlacement: AdnAdPlacement, adData: AdData?, showStartTime: Long?) =
        track(TrackingEventName.FULLSCREEN_AD_CLOSE, adPlacement, adData, timeSinceShown = since(showStartTime))

    /**
     * Every optional field defaults to null. assetType is stored as the enum name, for example
     * "MAIN".
     */
    private fun track(
        name: TrackingEventName,
        adPlacement: AdnAdPlacement,
        adData: AdData?,
        error: String? = null,
        loadingTime: Long? = null,
        timeSinceShown: Long? = null,
        assetType: AssetType? = null
    ) = tracker.track(
        TrackingEvent(
            id = UUID.randomUUID().toString(),
            creationDate = utcNow(),
            name = name,
            adPlacement = adPlacement.value,
            bidId = adData?.bidId,
            bidToken = adData?.bidToken,
            bpeextra = adData?.bpeExtra,
            error = error,
            loadingTime = loadingTime,
            timeSinceShown = timeSinceShown,
            assetType = assetType?.name
        )
    )

    /**
     * For example, a start of 1,000 and a current time of 4,500 give 3,500 ms; a null start gives
     * null.
     */
    private fun since(startTime: Long?): Long? = startTime?.let { System.currentTimeMillis() - it }
}
