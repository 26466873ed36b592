/*
 * Creates a fullscreen ad from adm by passing every argument unchanged to VastFullscreenAdImpl.
 */
package io.voodoo.adn.xenoss.internal

import android.app.Activity
import io.voodoo.adn.xenoss.FullscreenAd
import io.voodoo.adn.xenoss.internal.vast.VastAdLoader

/**
 * If no loadVast is given, a VastAdLoader is built from the same activity.
 */
fun VastFullscreenAd(
    activity: Activity,
    adm: String,
    listener: VastFullscreenAdListener?,
    loadVast: VastAdLoader = VastAdLoader(activity),
): FullscreenAd<VastFullscreenAdListener, VastOptions> = VastFullscreenAdImpl(activity, adm, listener, loadVast)
