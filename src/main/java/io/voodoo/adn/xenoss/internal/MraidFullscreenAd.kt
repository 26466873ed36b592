/*
 * Builds an MRAID fullscreen ad from an activity and ad markup, exposing it only through the
 * FullscreenAd interface.
 */
package io.voodoo.adn.xenoss.internal

import android.app.Activity

import io.voodoo.adn.xenoss.FullscreenAd

internal fun MraidFullscreenAd(
    activity: Activity,
    adm: String,
    listener: FullscreenAd.Listener?,
): FullscreenAd<FullscreenAd.Listener, AdWebViewOptions> =
    MraidFullscreenAdImpl(activity = activity, adm = adm, listener = listener)
