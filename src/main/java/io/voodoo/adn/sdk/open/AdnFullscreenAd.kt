/*
 * Marker type for fullscreen ads, adding nothing beyond the AdnAd contract.
 */
package io.voodoo.adn.sdk.open

interface AdnFullscreenAd : AdnAd
