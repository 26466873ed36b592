/*
 * Fullscreen ad formats, each paired with a fixed descriptive string.
 */
package io.voodoo.adn.sdk.open

enum class AdnAdPlacement(val value: String) {

    INTERSTITIAL("Fullscreen"),
    REWARDED("Rewarded Video")
}
