/*
 * Adds a close callback; onAdRewarded does nothing by default, so overriding it is optional.
 */
package io.voodoo.adn.sdk.open

interface AdnFullscreenAdListener : AdnAdListener {

    fun onAdClosed(ad: AdnAd)

    fun onAdRewarded(ad: AdnAd) {}
}
