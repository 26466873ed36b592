package io.voodoo.adn.xenoss.internal

import io.voodoo.adn.xenoss.FullscreenAd

interface VastFullscreenAdListener : FullscreenAd.Listener {
    /**
     * Indicates that the user skipped the ad.
     */
    fun onSkip()
}
