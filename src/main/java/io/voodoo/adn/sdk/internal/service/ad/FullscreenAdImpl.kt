/*
 * Drives one fullscreen ad through request, load, show and close, connecting the public
 * AdnFullscreenAd API to a renderer built from the fetched ad data. load checks SDK initialisation
 * and request validity, then lets a RequestAdController fetch start only from NOT_LOADED or
 * CLOSED. On success the renderer is created and loaded with a timeout, and its callbacks set the
 * atomic state to LOADED, or back to NOT_LOADED on failure. show proceeds only from LOADED, and
 * onHide marks CLOSED, which makes isExpired true and permits a new load. Callbacks notify the
 * optional listener and analytics, and both a load failure and closing release the renderer and ad
 * data.
 */
package io.voodoo.adn.sdk.internal.service.ad

import android.app.Activity
import io.voodoo.adn.sdk.internal.domain.model.AdData
import io.voodoo.adn.sdk.internal.domain.model.AdError
import io.voodoo.adn.sdk.internal.domain.model.AdState
import io.voodoo.adn.sdk.internal.domain.model.toAdnAdError
import io.voodoo.adn.sdk.internal.service.ad.ui.fullscreenRenderingOptions
import io.voodoo.adn.sdk.internal.service.analytics.SdkAnalytics
import io.voodoo.adn.sdk.internal.service.controller.RequestAdController
import io.voodoo.adn.sdk.internal.service.injector.analyticsByInject
import io.voodoo.adn.sdk.internal.service.interfaces.RequestAdCallback
import io.voodoo.adn.sdk.internal.service.manager.SdkManager
import io.voodoo.adn.sdk.internal.service.utils.Constants
import io.voodoo.adn.sdk.open.AdnAd
import io.voodoo.adn.sdk.open.AdnAdListener
import io.voodoo.adn.sdk.open.AdnAdPlacement
import io.voodoo.adn.sdk.open.AdnAdRequest
import io.voodoo.adn.sdk.open.AdnFullscreenAd
import io.voodoo.adn.sdk.open.AdnFullscreenAdListener
import io.voodoo.adn.xenoss.AssetType
import io.voodoo.adn.xenoss.FullscreenAd
import io.voodoo.adn.xenoss.FullscreenAdListener
import io.voodoo.adn.xenoss.FullscreenAdOptions
import io.voodoo.adn.xenoss.FullscreenAd as createFullscreenAd
import java.util.concurrent.atomic.AtomicReference

internal class FullscreenAdImpl(
    private val activity: Activity,
    private val adPlacement: AdnAdPlacement,
    private val sdkManager: SdkManager = SdkManager,
    private val analytics: SdkAnalytics = analyticsByInject(),
) : AdnFullscreenAd, RequestAdCallback, FullscreenAdListener {

    private var listener: AdnFullscreenAdListener? = null
    private val adState: AtomicReference<AdState> = AtomicReference(AdState.NOT_LOADED)
    private var fullScreenAd: FullscreenAd<*, FullscreenAdOptions>? = null
    private var adData: AdData? = null
    private var loadStartTime: Long? = null
    private var showStartTime: Long? = null

    override fun setListener(adListener: AdnAdListener?) {
        listener = adListener as AdnFullscreenAdListener?
    }

    override fun isExpired(): Boolean {
        return adState.get() == AdState.CLOSED
    }

    override fun canShow(): Boolean {
        return adState.get() == AdState.LOADED
    }

    override fun load(request: AdnAdRequest) {
        // This is recorded before the checks, so early failures still report a load duration to
        // analytics.
        loadStartTime = System.currentTimeMillis()
        if (!sdkManager.isInitialized()) {
            onLoadError(AdError.SDK_NOT_INIT)
            return
        }
        if (!request.isValid()) {
            onLoadError(AdError.EMPTY_RESPONSE)
            return
        }
        // Two compare-and-set calls admit a load only from NOT_LOADED or CLOSED. A load while
        // LOADING, LOADED or SHOWN is ignored and no callback fires.
        if (adState.compareAndSet(AdState.NOT_LOADED, AdState.LOADING) ||
            adState.compareAndSet(AdState.CLOSED, AdState.LOADING)
        ) {
            RequestAdController(request, this).execute()
        }
    }

    override fun onRequestAdSuccess(data: AdData) {
        this.adData = data
        // The renderer reports back through this object's listener methods, and its result arrives
        // as onLoad, onLoadTimeout or onLoadError.
        fullScreenAd = createFullscreenAd(activity, data.creativeType, data.adm, this).also { ad ->
            ad.load(Constants.LOAD_TIMEOUT)
        }
    }

    override fun onRequestAdFailed(error: AdError) {
        onLoadError(error)
    }

    override fun show() {
        this.showStartTime = System.currentTimeMillis()
        // The state changes before rendering, so a second show, or a show on an unloaded ad, does
        // nothing. A show error leaves the state at SHOWN.
        if (adState.compareAndSet(
                AdState.LOADED,
                AdState.SHOWN
            )
        ) {
            val options = fullscreenRenderingOptions(adPlacement, adData?.layoutConfig)
            fullScreenAd?.show(options)
        }
    }

    override fun destroy() {
        destroyAd()
    }

    private fun destroyAd() {
        fullScreenAd?.destroy()
        fullScreenAd = null
        adData = null
    }


    // Ad Listener

    override fun onLoad() {
        adState.set(AdState.LOADED)
        listener?.onAdLoaded(this)
        analytics.trackFullscreenAdLoaded(adPlacement, adData, loadStartTime)
    }

    override fun onLoadTimeout() {
        onLoadError(AdError.LOAD_TIMEOUT)
    }

    /**
     * This resets the state so load can be retried. For analytics it prefers a renderer-supplied
     * detail over the generic description. It releases the renderer last so adData is still
     * present for the tracking call.
     */
    private fun onLoadError(adError: AdError, errorDetail: String? = null) {
        adState.set(AdState.NOT_LOADED)
        listener?.onAdLoadFailed(this, adError.toAdnAdError())
        val message = if (errorDetail.isNullOrEmpty()) adError.desc else errorDetail
        analytics.trackFullscreenAdLoadError(adPlacement, adData, message, loadStartTime)
        destroyAd()
    }

    override fun onLoadError(error: String) {
        onLoadError(AdError.LOAD_AD_ERROR, error)
    }

    override fun onShow() {
        listener?.onAdShown(this)
    }

    override fun onShowError(assetType: AssetType) {
        analytics.trackFullscreenAdShowError(adPlacement, adData, AdError.SHOW_AD_ERROR.desc, assetType, showStartTime)
    }

    override fun onImpression() {
        listener?.onAdImpression(this)
        analytics.trackFullscreenAdShown(adPlacement, adData)
    }

    override fun onClick(assetType: AssetType) {
        listener?.onAdClicked(this)
        analytics.trackFullscreenAdClick(adPlacement, adData, assetType, showStartTime)
    }

    override fun onComplete() {
        // Only rewarded placements get onAdRewarded, but every placement reports a transition, as
        // onSkip also does.
        if (adPlacement == AdnAdPlacement.REWARDED) {
            listener?.onAdRewarded(this)
        }
        analytics.trackFullscreenAdTransition(adPlacement, adData, showStartTime)
    }

    override fun onHide() {
        adState.set(AdState.CLOSED)
        listener?.onAdClosed(this)
        analytics.trackFullscreenAdClose(adPlacement, adData, showStartTime)
        destroyAd()
    }

    override fun onSkip() {
        analytics.trackFullscreenAdTransition(adPlacement, adData, showStartTime)
    }
}
