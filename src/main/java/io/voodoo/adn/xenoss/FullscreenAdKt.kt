@file:JvmName("FullscreenAdKt")

package io.voodoo.adn.xenoss

import android.app.Activity

/**
 * The full-screen ad that renders [adm] for its [creativeType], shown with the matching part of
 * [FullscreenAdOptions]; null when no renderer for that creative type is in the build.
 */
internal fun FullscreenAd(
    activity: Activity,
    creativeType: CreativeType,
    adm: String,
    listener: FullscreenAdListener?,
): FullscreenAd<*, FullscreenAdOptions>? = when (creativeType) {
    // MraidFullscreenAd(activity, adm, listener), shown with options.playableEndCardOptions: not in the build yet
    CreativeType.MRAID -> null
    // VastFullscreenAd(activity, adm, listener), shown with options.vastOptions: not in the build yet
    CreativeType.VAST -> null
}
