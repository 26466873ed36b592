/*
 * Holds the display settings that show passes unchanged to VastActivity.showAd. By default
 * skipping and closing are allowed after five seconds, and playback starts unmuted with a mute
 * control.
 */
package io.voodoo.adn.xenoss.internal

import io.voodoo.adn.xenoss.internal.vast.render.VastRenderer

class VastOptions(
    val skipEnabled: Boolean = true,
    val skipDelaySeconds: Int = 5,
    val closeDelaySeconds: Int = 5,
    val canMute: Boolean = true,
    val isMute: Boolean = false,
    val privacyUrl: String? = null,
    val progressBarEnabled: Boolean = true,
    val ctaEnabled: Boolean = true,
    val render: VastRenderer = VastRenderer(),
    val autoClose: Boolean = true,
    val cancelledOnBackPress: Boolean = false,
)
