/*
 * The placement types the bridge can report through setPlacementType.
 */
package io.voodoo.adn.xenoss.internal.mraid

/** What mraid.getPlacementType() answers. */
internal enum class MraidPlacementType(val value: String) {
    Interstitial("interstitial"),
    Inline("inline")
}
