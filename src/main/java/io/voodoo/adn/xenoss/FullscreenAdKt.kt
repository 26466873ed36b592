@file:JvmName("FullscreenAdKt")

package io.voodoo.adn.xenoss

import android.app.Activity
import io.voodoo.adn.xenoss.internal.MraidFullscreenAd
import io.voodoo.adn.xenoss.internal.VastFullscreenAd
import kotlin.time.Duration

/**
 * The full-screen ad that renders [adm] for its [creativeType], shown with the matching part of
 * [FullscreenAdOptions].
 */
internal fun FullscreenAd(
    activity: Activity,
    creativeType: CreativeType,
    adm: String,
    listener: FullscreenAdListener?,
): FullscreenAd<*, FullscreenAdOptions> = when (creativeType) {
    CreativeType.MRAID ->
        FullscreenAdOptionsAdapter(MraidFullscreenAd(activity, adm, listener)) { it.playableEndCardOptions }
    CreativeType.VAST -> FullscreenAdOptionsAdapter(VastFullscreenAd(activity, adm, listener)) { it.vastOptions }
}

/** [ad] as the factory hands it out: shown with the part of [FullscreenAdOptions] that [optionsOf] picks for it. */
private class FullscreenAdOptionsAdapter<L : FullscreenAd.Listener, O>(
    private val ad: FullscreenAd<L, O>,
    private val optionsOf: (FullscreenAdOptions) -> O,
) : FullscreenAd<L, FullscreenAdOptions> {
    override var listener: L? by ad::listener

    override fun load(timeout: Duration) = ad.load(timeout)

    override fun show(options: FullscreenAdOptions) = ad.show(optionsOf(options))

    override fun destroy() = ad.destroy()
}
