/*
 * Chooses the renderer the FullscreenAd factory builds: MRAID or VAST.
 */
package io.voodoo.adn.xenoss

enum class CreativeType {
    MRAID,
    VAST
}
