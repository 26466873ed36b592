/*
 * Wraps an MRAID interstitial in the FullscreenAd contract: load and show are handed to an
 * anonymous MraidBaseAd subclass, and its callbacks become listener events. Three one-shot flags
 * let the show, impression and dismiss events fire at most once. The showCalled flag, set by show,
 * decides whether an error is reported as a load or a show failure.
 */
package io.voodoo.adn.xenoss.internal

import android.app.Activity

import io.voodoo.adn.xenoss.AssetType
import io.voodoo.adn.xenoss.FullscreenAd
import io.voodoo.adn.xenoss.internal.mraid.MraidActivity
import io.voodoo.adn.xenoss.internal.mraid.MraidBaseAd
import io.voodoo.adn.xenoss.internal.mraid.MraidPlacementType

import kotlin.time.Duration

import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull

internal class MraidFullscreenAdImpl(
    val activity: Activity,
    adm: String,
    override var listener: FullscreenAd.Listener?,
) : FullscreenAd<FullscreenAd.Listener, AdWebViewOptions> {
    /**
     * Never cleared once set, so every error after the first show() counts as a show error.
     */
    private var showCalled = false

    private val ad = object: MraidBaseAd(
        ctx = activity,
        adm = adm,
        placementType = MraidPlacementType.Interstitial,
        onAdLoaded = { listener?.onLoad() },
        onAdShowed = {
            if (needImpressionEvent) {
                // Clearing the flag before notifying means repeated show callbacks never report a
                // second impression.
                needImpressionEvent = false
                listener?.onImpression()
            }
        },
        onAdClicked = { listener?.onClick(AssetType.MRAID) },
        onAdError = { onError() },
        options = AdWebViewOptions(),
    ) {
        fun load(timeout: Duration) {
            scope.launch {
                // On timeout, withTimeoutOrNull cancels the load and yields null, which is then
                // reported as a load timeout, not a load error.
                val loaded = withTimeoutOrNull(timeout) { loadAndReadyMraid() }
                if (loaded == null) listener?.onLoadTimeout()
            }
        }

        fun show(options: AdWebViewOptions) {
            // A false result reports onShowError on every attempt, while a true result reports
            // onShow only the first time.
            if (MraidActivity.show(mraidFullscreenController, activity, options)) {
                if (needShowEvent) {
                    needShowEvent = false
                    listener?.onShow()
                }
            } else {
                listener?.onShowError(AssetType.MRAID)
            }
        }

        override fun closeFullscreenAdRepresentation() {
            super.closeFullscreenAdRepresentation()
            // The first close reports onComplete and then onHide; later closes only run the base
            // close.
            if (needDismissEvent) {
                needDismissEvent = false
                listener?.onComplete()
                listener?.onHide()
            }
        }
    }

    var needShowEvent = true
    var needImpressionEvent = true
    var needDismissEvent = true

    override fun load(timeout: Duration) = ad.load(timeout)

    override fun show(options: AdWebViewOptions) {
        showCalled = true
        ad.show(options)
    }

    /**
     * An error before show() gives onLoadError("MRAID error"); after it, onShowError for the MRAID
     * asset.
     */
    internal fun onError() {
        if (showCalled)
            listener?.onShowError(AssetType.MRAID)
        else
            listener?.onLoadError("MRAID error")
    }

    /**
     * Only the wrapped ad is destroyed; the event flags here are not reset.
     */
    override fun destroy() = ad.destroy()
}
