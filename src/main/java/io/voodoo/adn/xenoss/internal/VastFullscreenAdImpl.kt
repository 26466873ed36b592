/*
 * Loads a VAST ad from the markup string under a timeout and keeps it until show passes it to
 * VastActivity together with an event callback. Load and show run as coroutines on one main-thread
 * scope, so the stored ad, the once-only flags and every listener call are handled on the main
 * thread. Show relies on a successful earlier load, and destroy ends that scope.
 */
package io.voodoo.adn.xenoss.internal

import android.app.Activity
import io.voodoo.adn.xenoss.AssetType
import io.voodoo.adn.xenoss.FullscreenAd
import io.voodoo.adn.xenoss.internal.utils.Result
import io.voodoo.adn.xenoss.internal.vast.VastActivity
import io.voodoo.adn.xenoss.internal.vast.VastAdLoader
import io.voodoo.adn.xenoss.internal.vast.render.Ad
import io.voodoo.adn.xenoss.internal.vast.render.ad.AdControllerEvent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Duration

internal class VastFullscreenAdImpl(
    private val activity: Activity,
    internal val adm: String,
    override var listener: VastFullscreenAdListener?,
    internal val loadVast: VastAdLoader,
) : FullscreenAd<VastFullscreenAdListener, VastOptions> {
    /**
     * Coroutines launched here are cancelled by destroy, and a launch after that is cancelled
     * before its body runs.
     */
    private val scope = CoroutineScope(Dispatchers.Main)
    private var vastAd: Ad? = null

    /**
     * Each flag is cleared when its event is first delivered, so repeated events, or a second show
     * of the same instance, don't notify again; load never resets them.
     */
    private var needShowEvent = true
    internal var needImpressionEvent = true
    internal var needCompleteEvent = true
    internal var needSkipEvent = true
    internal var needDismissEvent = true
    internal var needLinearErrorEvent = true
    internal var needCompanionErrorEvent = true

    override fun load(timeout: Duration) {
        scope.launch {
            // Clearing the ad first means that, after a failed or timed-out reload, show reports
            // an error instead of replaying the previous ad.
            vastAd = null

            // A null result means only that the timeout elapsed; a loader failure arrives as
            // Result.Failure and is reported through onLoadError with its text.
            val res = withTimeoutOrNull(timeout) { loadVast(adm) }

            when (res) {
                null -> listener?.onLoadTimeout()
                is Result.Failure -> listener?.onLoadError(res.value.toString())
                is Result.Success -> {
                    vastAd = res.value
                    listener?.onLoad()
                }
            }
        }
    }

    override fun show(options: VastOptions) {
        scope.launch {
            // With no loaded ad, the elvis branch at the end reports onShowError(MAIN) and no
            // activity is started.
            vastAd
                ?.let { ad ->
                    if (needShowEvent) {
                        needShowEvent = false
                        listener?.onShow()
                    }

                    // Linear failures map to AssetType.MAIN and companion failures map to
                    // AssetType.COMPANION, so the listener can tell which asset failed.
                    val callback: (AdControllerEvent) -> Unit = { event ->
                        when (event) {
                            AdControllerEvent.Impression -> {
                                if (needImpressionEvent) {
                                    needImpressionEvent = false
                                    listener?.onImpression()
                                }
                            }

                            AdControllerEvent.Skip -> {
                                if (needSkipEvent) {
                                    needSkipEvent = false
                                    listener?.onSkip()
                                }
                            }

                            AdControllerEvent.LinearError -> {
                                if (needLinearErrorEvent) {
                                    needLinearErrorEvent = false
                                    listener?.onShowError(AssetType.MAIN)
                                }
                            }

                            AdControllerEvent.CompanionError -> {
                                if (needCompanionErrorEvent) {
                                    needCompanionErrorEvent = false
                                    listener?.onShowError(AssetType.COMPANION)
                                }
                            }

                            AdControllerEvent.Complete -> {
                                if (needCompleteEvent) {
                                    needCompleteEvent = false
                                    listener?.onComplete()
                                }
                            }

                            AdControllerEvent.Dismiss -> {
                                if (needDismissEvent) {
                                    needDismissEvent = false
                                    listener?.onHide()
                                }
                            }

                            // Clicks have no flag, so every click-through is forwarded, unlike the
                            // once-only lifecycle events above.
                            AdControllerEvent.LinearClickThrough -> listener?.onClick(AssetType.MAIN)
                            AdControllerEvent.CompanionClickThrough -> listener?.onClick(AssetType.COMPANION)
                            else -> { /* do nothing for others */ }
                        }
                    }

                    VastActivity.showAd(ad, activity, options, callback)
                }
                ?: listener?.onShowError(AssetType.MAIN)
        }
    }

    /**
     * The listener stays set, but later load and show calls do nothing because their coroutines
     * never run.
     */
    override fun destroy() {
        scope.cancel()
    }
}
